package unnamed;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

import tobject.TResult;

/**
 * A list of rows: the session summary in the statistics tab of {@link SettingsTabs}, or the
 * values of one column in a {@link SettingsPage}.
 */
class ListPanel extends GeneralPanel {
	final TResult rows;

	ListPanel(SettingsTabs tabs, Composite parent, String[] columns) {
		// Set before super() like the second constructor, so getResult sees a final value during
		// construction.
		this.rows = null;
		super(tabs, parent, columns);
	}

	/**
	 * With no tabs, getResult always returns these rows.
	 */
	ListPanel(SettingsPage page, Composite parent, TResult rows, String column, int visibleRows) {
		this.rows = rows;
		super(null, parent, new String[] { column });
		((GridData) table.getLayoutData()).heightHint = visibleRows * table.getItemHeight();
	}

	@Override
	protected TResult getResult() {
		if (tabs == null)
			return rows;
		// Read once and kept in the tabs; a failed read is not kept, so the next call tries again.
		if (tabs.fallbackResult == null) {
			try {
				tabs.fallbackResult = tabs.data.getClosedEntries(true);
			} catch (DataException e) {
				shop.Notifier.showError(e.getMessage());
				return new TResult();
			}
		}
		return tabs.fallbackResult;
	}
}
