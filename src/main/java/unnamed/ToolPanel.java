/*
 * Works in one of two modes, chosen by the constructor. With a SettingsTabPage it lists the page's
 * tabResults, filters them by two combos it places on the page, and rebuilds the page's four entry
 * tabs when a row is chosen. With a session it lists per-pool totals from the occupancy query,
 * stays hidden until show(), and skips the combos and tab building. Every override first checks
 * page to tell the modes apart.
 */
package unnamed;

import java.io.Serializable;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import app.results.AppSession;
import shop.BasePanel;
import shop.ComboField2;
import shop.ResultBuilder;
import shop.ShapeSet;

import tobject.Fonts;
import tobject.TObject;
import tobject.TResult;

/**
 * The table of the entries of {@link SettingsTabPage}: choosing an entry opens its tabs (settings,
 * text, links and details) in the page's tab folder. Under the occupancy search
 * ({@link SettingsPanel4}) it shows the totals of each storage pool instead.
 */
class ToolPanel extends BasePanel {
	private static final String[] POOL_COLUMNS = { "STGPOOL_NAME", "NUM_FILES", "PHYSICAL_MB", "LOGICAL_MB" };
	/**
	 * Sums files, physical MB and logical MB per storage pool, one row per pool, under the
	 * POOL_COLUMNS names.
	 */
	private static final String POOL_TOTALS = "select stgpool_name, sum(num_files) as num_files,"
			+ " sum(physical_mb) as physical_mb, sum(logical_mb) as logical_mb from occupancy group by stgpool_name";

	final SettingsTabPage page;
	final TabFolder folder;
	final Session2 session;

	ToolPanel(SettingsTabPage page, Composite parent, ShapeSet shapeSet, TabFolder folder) {
		this.page = page;
		this.folder = folder;
		this.session = null;
		super(parent, shapeSet);
	}

	/** The pool totals under the search panel; hidden until {@link #show()}. */
	ToolPanel(SettingsPanel4 panel, Session2 session) {
		this.page = null;
		this.folder = null;
		this.session = session;
		super(panel.getComposite(), POOL_COLUMNS);
		// Hiding alone would still reserve the panel's space in the grid, so it is also excluded
		// from layout until show() reverses both.
		composite.setVisible(false);
		((GridData) composite.getLayoutData()).exclude = true;
	}

	@Override
	public void show() {
		// Runs only in pool-totals mode on a live composite; layout(true, true) then re-lays the
		// parent so the panel takes up its space.
		if (page != null || composite.isDisposed())
			return;
		composite.setVisible(true);
		((GridData) composite.getLayoutData()).exclude = false;
		parent.layout(true, true);
	}

	@Override
	protected void createControls() {
		if (page == null)
			return;
		// Both combos are stored on the page, where isVisible reads them, and any selection
		// re-filters the viewer's rows.
		page.connectionHandler = new ComboField2(optionBar.mainArea, new ResultBuilder(page.keyNames).setTitle(AppSession.translate("Key")));
		page.connectionHandler.addListener(SWT.Selection, (Listener & Serializable) e -> viewer.refresh());
		page.tableFormatter = new ComboField2(optionBar.mainArea, new ResultBuilder(page.extraArgs).setTitle(AppSession.translate("Argument")));
		page.tableFormatter.addListener(SWT.Selection, (Listener & Serializable) e -> viewer.refresh());
	}

	@Override
	protected TResult getResult() {
		if (page != null)
			return page.tabResults;
		// A failed query shows the error and yields an empty TResult, so the table shows no rows.
		try {
			return session.select(POOL_TOTALS);
		} catch (DataException e) {
			shop.Notifier.showError(e.getMessage());
			return new TResult();
		}
	}

	@Override
	protected boolean isVisible(TObject row) {
		if (page == null)
			return matchesAny(row, columns);
		// A row must pass both combo filters before the column text match applies.
		if (!isChosen(page.connectionHandler, row) || !isChosen(page.tableFormatter, row))
			return false;
		return matchesAny(row, columns);
	}

	/**
	 * A null or placeholder combo lets every row through. Otherwise one value of the row must
	 * equal the combo text, ignoring case: with the text "pool1", a row holding "POOL1" in any
	 * column passes.
	 */
	static boolean isChosen(ComboField2 filter, TObject row) {
		if (filter == null || filter.isPlaceholder())
			return true;
		for (Map.Entry<String, Fonts> entry : row) {
			if (row.get(entry.getKey()).equalsIgnoreCase(filter.getText()))
				return true;
		}
		return false;
	}

	@Override
	public void onRowSelected(TObject row) {
		if (page == null)
			return;
		page.currentItem = row;
		// Disposing a TabItem leaves its control in the folder, so each old control is disposed
		// first; tabs never created yet are null and skipped.
		for (TabItem item : new TabItem[] { page.settingsTab, page.textTab, page.linkTab, page.detailTab }) {
			if (item != null && !item.isDisposed()) {
				if (item.getControl() != null)
					item.getControl().dispose();
				item.dispose();
			}
		}
		// The four tabs are recreated in the fixed order settings, text, links, details, each
		// filled by the page for the chosen row.
		page.settingsTab = new TabItem(folder, SWT.NONE);
		page.settingsTab.setText(AppSession.translate("Settings"));
		page.settingsTab.setControl(page.buildEntryPanel(folder, row));
		page.textTab = new TabItem(folder, SWT.NONE);
		page.textTab.setText(AppSession.translate("Text"));
		page.textTab.setControl(page.buildTextPanel(folder, row));
		page.linkTab = new TabItem(folder, SWT.NONE);
		page.linkTab.setText(AppSession.translate("Links"));
		page.linkTab.setControl(page.buildLinkPanel(folder, row));
		page.detailTab = new TabItem(folder, SWT.NONE);
		page.detailTab.setText(AppSession.translate("Details"));
		page.detailTab.setControl(page.buildDetailPanel(folder, row));
	}
}
