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
 * The archives tab of {@link BackupContext}: the node's archive packages and their objects. A
 * double click opens a package, file space or folder, "Up" goes back, "Search" lists the archived
 * objects found in the chosen file space or folder, and "Add to retrieve" puts the chosen objects
 * on the retrieve list.
 */
@SuppressWarnings("rawtypes")
class RestoreTable extends BasePanel {
	final BackupContext owner;
	private final ArrayDeque<TResult> trail = new ArrayDeque<>();
	/** The file space last opened; the objects in it do not carry it. */
	private String fileSpace = "";

	RestoreTable(BackupContext owner, Composite parent, String[] columns, EnumSet options) {
		this.owner = owner;
		super(parent, columns, options);
	}

	@Override
	protected void createToolItems() {
		addToolItem("Up").addListener(SWT.Selection, (Listener & Serializable) e -> goUp());
		addToolItem("Search").addListener(SWT.Selection, (Listener & Serializable) e -> searchFolder());
		addToolItem("Add to retrieve").addListener(SWT.Selection, (Listener & Serializable) e -> {
			for (TObject row : getSelectedRows()) {
				if (row.hasKey("ARCHIVEID")) {
					owner.addSelection(row.clone());
				}
			}
		});
	}

	@Override
	protected TResult getResult() {
		return owner.archiveResults;
	}

	@Override
	public void onOpen(TObject row) {
		if (row.hasKey("FSID") && !row.getBool("ISDIR")) {
			return;
		}
		TResult previous = owner.archiveResults;
		if (new DetailsTask(owner, row).execute()) {
			if (row.hasKey("FILESPACE")) {
				fileSpace = row.get("FILESPACE");
			}
			trail.push(previous);
			refresh(false);
		}
	}

	/** Searches the chosen file space or folder of a package; "Up" goes back to the folder. */
	private void searchFolder() {
		TObject row = getSelectedRow();
		if (row == null || !row.hasKey("FSID") || !row.getBool("ISDIR")) {
			Notifier.showError("Choose a file space or folder of a package to search in.");
			return;
		}
		InputDialog input = new InputDialog(getOwnerShell(), "Search", "Name to search for", "", null);
		if (input.open() != Window.OK) {
			return;
		}
		TObject request = row.clone()
			.put("SEARCHSTRING", input.getValue().trim())
			.put("STARTPATH", row.getBool("ISROOT") ? "" : row.get("PATH") + row.get("NAME"))
			.put("TYPE", "ALL");
		if (!request.hasKey("FILESPACE")) {
			request.put("FILESPACE", fileSpace);
		}
		TObject reply = owner.restClient.searchArchive(request);
		if (!EditorTask.accepted(reply)) {
			return;
		}
		trail.push(owner.archiveResults);
		owner.archiveResults = reply.getResult("LIST");
		refresh(false);
	}

	private void goUp() {
		if (trail.isEmpty()) {
			return;
		}
		owner.archiveResults = trail.pop();
		refresh(false);
	}
}
