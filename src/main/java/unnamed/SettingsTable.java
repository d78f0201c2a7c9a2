package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import tobject.TObject;
import tobject.TResult;

/**
 * The backups tab of {@link BackupContext}: the node's backed-up file spaces and objects. A double
 * click opens a file space or folder, "Up" goes back, "Search" lists the backed-up objects found
 * in the chosen file space or folder, and "Add to restore" puts the chosen objects, in their latest
 * version, on the restore list.
 */
@SuppressWarnings("rawtypes")
class SettingsTable extends BrowseTable {

	SettingsTable(BackupContext owner, Composite parent, String[] columns, EnumSet options) {
		super(owner, parent, columns, options, "Add to restore", "Choose a file space or folder to search in.");
	}

	@Override
	protected TResult getResult() {
		return owner.backupResults;
	}

	@Override
	void putResult(TResult rows) {
		owner.backupResults = rows;
	}

	@Override
	void take(TObject row) {
		// File space rows are never put on the restore list; only the objects in them are.
		if (!row.hasKey("FILESPACETYPE")) {
			owner.restoreObject(row.clone());
		}
	}

	@Override
	boolean searchable(TObject row) {
		// Only file spaces and folders can be searched or opened; plain files cannot.
		return row.hasKey("FILESPACETYPE") || row.getBool("ISDIR");
	}

	@Override
	boolean open(TObject row) {
		return searchable(row) && new ViewerTask(owner, row).execute();
	}

	/**
	 * Searches the chosen file space or folder. A file space's code page is kept as
	 * {@code selectedId}, as when it is opened.
	 */
	@Override
	TObject searchIn(TObject row, String text) {
		// In a file space the search starts at its top. In a folder it starts at PATH followed by
		// NAME, e.g. "/home/" and "docs" give "/home/docs".
		boolean root = row.hasKey("FILESPACETYPE");
		if (root) {
			owner.selectedId = row.get("CODEPAGE");
		}
		return owner.restClient.searchBackup(row.clone()
			.put("SEARCHSTRING", text)
			.put("STARTPATH", root ? "" : row.get("PATH") + row.get("NAME"))
			.put("TYPE", "ALL"));
	}
}
