package unnamed;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.EnumSet;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.Notifier;
import tobject.TObject;
import tobject.TResult;

/**
 * The backups tab of {@link BackupContext}: the node's backed-up file spaces and objects. A double
 * click opens a file space or folder, "Up" goes back, "Search" lists the backed-up objects found
 * in the chosen file space or folder, and "Add to restore" puts the chosen objects, in their latest
 * version, on the restore list.
 */
@SuppressWarnings("rawtypes")
class SettingsTable extends BasePanel {
	final BackupContext owner;
	private final ArrayDeque<TResult> trail = new ArrayDeque<>();

	SettingsTable(BackupContext owner, Composite parent, String[] columns, EnumSet options) {
		this.owner = owner;
		super(parent, columns, options);
	}

	@Override
	protected void createToolItems() {
		addToolItem("Up").addListener(SWT.Selection, (Listener & Serializable) e -> goUp());
		addToolItem("Search").addListener(SWT.Selection, (Listener & Serializable) e -> searchFolder());
		addToolItem("Add to restore").addListener(SWT.Selection, (Listener & Serializable) e -> {
			for (TObject row : getSelectedRows()) {
				if (!row.hasKey("FILESPACETYPE")) {
					owner.restoreObject(row.clone());
				}
			}
		});
	}

	@Override
	protected TResult getResult() {
		return owner.backupResults;
	}

	@Override
	public void onOpen(TObject row) {
		if (!row.hasKey("FILESPACETYPE") && !row.getBool("ISDIR")) {
			return;
		}
		TResult previous = owner.backupResults;
		if (new ViewerTask(owner, row).execute()) {
			trail.push(previous);
			refresh(false);
		}
	}

	/**
	 * Searches the chosen file space or folder; "Up" goes back to the folder. A file space's code
	 * page is kept as {@code selectedId}, as when it is opened.
	 */
	private void searchFolder() {
		TObject row = getSelectedRow();
		if (row == null || !row.hasKey("FILESPACETYPE") && !row.getBool("ISDIR")) {
			Notifier.showError("Choose a file space or folder to search in.");
			return;
		}
		InputDialog input = new InputDialog(getOwnerShell(), "Search", "Name to search for", "", null);
		if (input.open() != Window.OK) {
			return;
		}
		boolean root = row.hasKey("FILESPACETYPE");
		if (root) {
			owner.selectedId = row.get("CODEPAGE");
		}
		TObject reply = owner.restClient.searchBackup(row.clone()
			.put("SEARCHSTRING", input.getValue().trim())
			.put("STARTPATH", root ? "" : row.get("PATH") + row.get("NAME"))
			.put("TYPE", "ALL"));
		if (!EditorTask.accepted(reply)) {
			return;
		}
		trail.push(owner.backupResults);
		owner.backupResults = reply.getResult("LIST");
		refresh(false);
	}

	private void goUp() {
		if (trail.isEmpty()) {
			return;
		}
		owner.backupResults = trail.pop();
		refresh(false);
	}
}
