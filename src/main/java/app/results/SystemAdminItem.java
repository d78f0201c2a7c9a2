package app.results;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

import unnamed.CustomTabItem;
import unnamed.ReportContext;
import unnamed.TabKind;

/**
 * Settings menu item for the system administrator: opens the reports of all servers in a tab of their own.
 */
class SystemAdminItem extends Action {
	private static final String TITLE = "Reports";

	SystemAdminItem() {
		super(TITLE);
	}

	@Override
	public void run() {
		TabPanel page = AppSession.getInstance().page;
		// An open Reports tab is reused rather than a second one added.
		CustomTabItem tab = page.findTab(TabKind.DASHBOARD, TITLE);
		if (tab == null) {
			tab = new CustomTabItem(page.tabFolder, TabKind.DASHBOARD, TITLE);
			tab.setShowClose(true);
			// Parented to the tab folder, as a CTabItem's control must be.
			Composite area = new Composite(page.tabFolder, SWT.NONE);
			new ReportContext().createContents(area);
			tab.setControl(area);
		}
		// Selected whether it was just created or found.
		page.tabFolder.setSelection(tab);
	}
}
