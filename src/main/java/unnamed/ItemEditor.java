package unnamed;

import java.util.EnumSet;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

import app.results.AppSession;
import shop.CaptionedLabel;
import shop.HashAlgorithm;
import tobject.TObject;
import tobject.TResult;

/**
 * The nodes page of a session: its client nodes, each with a button that opens the node editor
 * ({@link EditorTabPage}) with the node as the model. On the page's bar, "Backup client" signs in
 * to the chosen node's backup-archive client ({@link SessionDialog}) and opens its backup,
 * archive, restore and retrieve tabs ({@link BackupContext}) in a tab of the main window;
 * "Profile" makes a filter profile ({@link ProfileFilterPanel}).
 */
public class ItemEditor {
	private static final String[] COLUMNS = { "NODE_NAME", "PLATFORM_NAME", "DOMAIN_NAME", "TCP_ADDRESS", "LASTACC_TIME" };
	final Session2 session;
	final RowEditor editor = new RowEditor();
	TResult result = new TResult();
	CaptionedLabel captionLabel;

	public ItemEditor(Session2 session) {
		this.session = session;
	}

	public void createContents(Composite item) {
		try {
			// On a read error the page still opens, with the rows it held before (empty at first).
			result = session.getItems(true).clone();
		} catch (DataException e) {
			shop.Notifier.showError(e.getMessage());
		}
		Composite body = MainWindow.layoutPage(item);
		ResourceComposite area = new ResourceComposite(this, body, SWT.NONE);
		area.setLayout(new GridLayout(1, false));
		area.setLayoutData(new GridData(GridData.FILL_BOTH));
		ItemEditorTab tab = new ItemEditorTab(this, area, COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT));
		MainWindow.button("Backup client", () -> openBackupClient(tab.getSelectedRow()));
		MainWindow.button("Profile", () -> new ProfileFilterPanel(session, tab).open());
		MainWindow.finishPage(item);
	}

	/** Signs in to the node's backup-archive client and shows it in a tab of the main window. */
	private void openBackupClient(TObject node) {
		// Nothing happens when no node is chosen.
		if (node == null) {
			return;
		}
		SessionDialog dialog = new SessionDialog(new AppContext(session, node, node.get("NODE_NAME")));
		// The tab is made only after the sign-in dialog returns OK.
		if (dialog.open() != Window.OK) {
			return;
		}
		CTabFolder folder = AppSession.getInstance().page.tabFolder;
		// The tab is named after the node and can be closed. It is selected, so it shows at once.
		CustomTabItem tab = new CustomTabItem(folder, TabKind.SESSION, node.get("NODE_NAME"));
		tab.setShowClose(true);
		tab.setControl(new BackupContext(dialog.client).buildTabFolder(folder));
		folder.setSelection(tab);
	}

	/** Called when the page goes: drops the caption on the bar and the rows. */
	void releaseResources() {
		// The caption may be unset, or already disposed along with the bar. Both cases are
		// skipped.
		if (captionLabel != null && !captionLabel.getControl().isDisposed()) {
			captionLabel.getControl().dispose();
		}
		// A fresh empty result takes the place of the rows, never null.
		result = new TResult();
	}

	/** Opens the node editor with a node of the page as the model. */
	final class RowEditor {
		void edit(TObject row) {
			try {
				new EditorTabPage(session, row.get("NODE_NAME")).open();
			} catch (DataException e) {
				shop.Notifier.showError(e.getMessage());
			}
		}
	}
}
