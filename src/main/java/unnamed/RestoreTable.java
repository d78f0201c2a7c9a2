package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import tobject.TObject;
import tobject.TResult;

/**
 * The archives tab of {@link BackupContext}: the node's archive packages and their objects. A
 * double click opens a package, file space or folder, "Up" goes back, "Search" lists the archived
 * objects found in the chosen file space or folder, and "Add to retrieve" puts the chosen objects
 * on the retrieve list.
 */
@SuppressWarnings("rawtypes")
class RestoreTable extends BrowseTable {
	/** The file space last opened; the objects in it do not carry it. */
	private String fileSpace = "";

	RestoreTable(BackupContext owner, Composite parent, String[] columns, EnumSet options) {
		super(owner, parent, columns, options, "Add to retrieve", "Choose a file space or folder of a package to search in.");
	}

	@Override
	protected TResult getResult() {
		return owner.archiveResults;
	}

	@Override
	void putResult(TResult rows) {
		owner.archiveResults = rows;
	}

	@Override
	void take(TObject row) {
		// Only rows with an ARCHIVEID are archived objects; packages, file spaces and folders are
		// not taken.
		if (row.hasKey("ARCHIVEID")) {
			owner.addSelection(row.clone());
		}
	}

	@Override
	boolean searchable(TObject row) {
		// Only file spaces and folders can be searched, not single files.
		return row.hasKey("FSID") && row.getBool("ISDIR");
	}

	@Override
	boolean open(TObject row) {
		// && binds before ||: a file row never opens, and neither does any row whose details fail
		// to load.
		if (row.hasKey("FSID") && !row.getBool("ISDIR") || !new DetailsTask(owner, row).execute()) {
			return false;
		}
		// The file space is kept for searches in folders below it, whose rows lack FILESPACE.
		if (row.hasKey("FILESPACE")) {
			fileSpace = row.get("FILESPACE");
		}
		return true;
	}

	/** Searches the chosen file space or folder of a package. */
	@Override
	TObject searchIn(TObject row, String text) {
		TObject request = row.clone()
			.put("SEARCHSTRING", text)
			.put("STARTPATH", row.getBool("ISROOT") ? "" : row.get("PATH") + row.get("NAME"))
			.put("TYPE", "ALL");
		// A row's own file space wins over the one kept from the last opened row.
		if (!request.hasKey("FILESPACE")) {
			request.put("FILESPACE", fileSpace);
		}
		return owner.restClient.searchArchive(request);
	}
}
