package unnamed;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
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
 * The files tab of {@link BackupContext}: the client's local file systems. A double click opens a
 * file system or folder, "Up" goes back, "Search" lists the objects found in the chosen file
 * system or folder, and "Add to backup" puts the chosen objects on the backup list.
 */
@SuppressWarnings("rawtypes")
class ProfileTable extends BasePanel {
	final BackupContext owner;
	private final ArrayDeque<TResult> trail = new ArrayDeque<>();

	ProfileTable(BackupContext owner, Composite parent, String[] columns, EnumSet options) {
		this.owner = owner;
		super(parent, columns, options);
	}

	@Override
	protected void createToolItems() {
		addToolItem("Up").addListener(SWT.Selection, (Listener & Serializable) e -> goUp());
		addToolItem("Search").addListener(SWT.Selection, (Listener & Serializable) e -> searchFolder());
		addToolItem("Add to backup").addListener(SWT.Selection, (Listener & Serializable) e -> {
			for (TObject row : getSelectedRows()) {
				owner.addEntry(row);
			}
		});
	}

	@Override
	protected TResult getResult() {
		return owner.localResults;
	}

	@Override
	public void onOpen(TObject row) {
		if (!row.hasKey("FILESYSTEMNAME") && !row.getBool("DIR")) {
			return;
		}
		TResult previous = owner.localResults;
		if (new EditorTask(owner, row).execute()) {
			trail.push(previous);
			refresh(false);
		}
	}

	/** Searches the chosen file system or folder and its subfolders; "Up" goes back to the folder. */
	private void searchFolder() {
		TObject row = getSelectedRow();
		if (row == null || !row.hasKey("FILESYSTEMNAME") && !row.getBool("DIR")) {
			Notifier.showError("Choose a file system or folder to search in.");
			return;
		}
		InputDialog input = new InputDialog(getOwnerShell(), "Search", "Name to search for", "", null);
		if (input.open() != Window.OK) {
			return;
		}
		TObject folder = EditorTask.request(row);
		ArrayList<String> fileSystems = new ArrayList<>();
		fileSystems.add(folder.get("FILESYSTEM"));
		TObject request = new TObject()
			.putObject("FS", fileSystems)
			.put("SEARCHSTRING", input.getValue().trim())
			.put("SUBDIR", true)
			.put("STARTPATH", folder.get("PATH"))
			.put("TYPE", "ALL");
		if (!EditorTask.accepted(owner.restClient.searchLocal(request))) {
			return;
		}
		TObject reply = owner.restClient.getSearchLocal();
		if (!EditorTask.accepted(reply)) {
			return;
		}
		trail.push(owner.localResults);
		owner.localResults = reply.getResult("LIST");
		refresh(false);
	}

	private void goUp() {
		if (trail.isEmpty()) {
			return;
		}
		owner.localResults = trail.pop();
		refresh(false);
	}
}
