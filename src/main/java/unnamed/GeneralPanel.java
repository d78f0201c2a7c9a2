package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.TextField;

import tobject.TObject;
import tobject.TResult;

/**
 * The general tab of {@link SettingsTabs}: the settings of the context. The other tabs of SettingsTabs
 * extend it for its search over all columns and its details, a text for each column.
 */
class GeneralPanel extends BasePanel {
	final SettingsTabs tabs;

	GeneralPanel(SettingsTabs tabs, Composite parent, String[] columns) {
		// The field is set before super(...), so getResult can reach the tabs.
		this.tabs = tabs;
		super(parent, columns);
	}

	@Override
	protected TResult getResult() {
		return tabs.settings;
	}

	@Override
	protected void fillDetails(Composite parent, TObject row) {
		// One text field for each column, labelled with columnLabel and holding the row's value.
		for (String column : columns)
			new TextField(parent, columnLabel(column), row.get(column));
	}
}
