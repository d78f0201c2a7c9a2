package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import tobject.TObject;
import tobject.TResult;

/**
 * The files tab of {@link BackupContext}: the client's local file systems. A double click opens a
 * file system or folder, "Up" goes back, "Search" lists the objects found in the chosen file
 * system or folder, and "Add to backup" puts the chosen objects on the backup list.
 */
@SuppressWarnings("rawtypes")
class ProfileTable extends BrowseTable {

	ProfileTable(BackupContext owner, Composite parent, String[] columns, EnumSet options) {
		super(owner, parent, columns, options, "Add to backup", "Choose a file system or folder to search in.");
	}

	@Override
	protected TResult getResult() {
		return owner.localResults;
	}

	@Override
	void putResult(TResult rows) {
		owner.localResults = rows;
	}

	@Override
	void take(TObject row) {
		owner.addEntry(row);
	}

	@Override
	boolean searchable(TObject row) {
		// A file system row (it has FILESYSTEMNAME) or a folder row (DIR true) can be searched;
		// any other row cannot.
		return row.hasKey("FILESYSTEMNAME") || row.getBool("DIR");
	}

	@Override
	boolean open(TObject row) {
		// Only a file system or a folder opens. For any other row no task runs and the result is
		// false.
		return searchable(row) && new EditorTask(owner, row).execute();
	}

	/** Searches the chosen file system or folder and its subfolders. */
	@Override
	TObject searchIn(TObject row, String text) {
		// The search covers one file system, from the folder's path down through every subfolder,
		// for every type of object.
		TObject folder = EditorTask.request(row);
		ArrayList<String> fileSystems = new ArrayList<>();
		fileSystems.add(folder.get("FILESYSTEM"));
		TObject request = new TObject()
			.putObject("FS", fileSystems)
			.put("SEARCHSTRING", text)
			.put("SUBDIR", true)
			.put("STARTPATH", folder.get("PATH"))
			.put("TYPE", "ALL");
		// Null when the search request is not accepted.
		return EditorTask.accepted(owner.restClient.searchLocal(request)) ? owner.restClient.getSearchLocal() : null;
	}
}
