/*
 * Builds a dialog titled with the session's name that holds two tabs, each filled from the first
 * row that a detailed query command returns. A failed read shows the error and leaves that one tab
 * with an empty row, while the other tab is still built. The only button closes the dialog.
 */
package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import shop.BaseDialog;

import tobject.TObject;

/**
 * Shows the resources of a session's server: its database and its recovery log.
 */
class ResourceLoader2 extends BaseDialog {
	private final Session2 session;

	ResourceLoader2(Session2 session) {
		super(session.getName(), 700, 560);
		this.session = session;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// The area from the base dialog is the tab folder's parent, and filling both ways lets the
		// tabs take the dialog's 700 by 560 size.
		Composite area = (Composite) super.createDialogArea(parent);
		TabFolder folder = new TabFolder(area, SWT.NONE);
		folder.setLayoutData(new GridData(GridData.FILL_BOTH));
		addTab(folder, "Database", "query db format=detailed");
		addTab(folder, "Recovery log", "query log format=detailed");
		return area;
	}

	private void addTab(TabFolder folder, String title, String command) {
		TObject row;
		try {
			row = session.select(command).first();
		} catch (DataException e) {
			shop.Notifier.showError(e.getMessage());
			// The page is still built, with no values, so the dialog opens with both tabs.
			row = new TObject();
		}
		Composite page = new Composite(folder, SWT.NONE);
		page.setLayout(new GridLayout(1, false));
		ViewDialog.fillRows(page, row);
		// The tab shows the page only once setControl links it to the item.
		TabItem item = new TabItem(folder, SWT.NONE);
		item.setText(title);
		item.setControl(page);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The close button uses OK_ID and is the default, so closing goes through the dialog's OK
		// path.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.get().CLOSE_LABEL, true);
	}
}
