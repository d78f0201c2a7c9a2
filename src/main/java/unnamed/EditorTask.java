package unnamed;

import shop.Notifier;
import tobject.TObject;

/**
 * Opens a folder of the client's local file systems in the files tab of {@link BackupContext}:
 * loads the folder's objects into {@code localResults}.
 */
class EditorTask {
	final BackupContext owner;
	final TObject folder;

	EditorTask(BackupContext owner, TObject folder) {
		this.owner = owner;
		this.folder = folder;
	}

	/** Loads the folder; false when the client refused, after showing why. */
	boolean execute() {
		TObject request = request(folder);
		TObject reply = owner.restClient.getFSLocal(request);
		if (!accepted(reply)) {
			return false;
		}
		owner.localResults = reply.getResult("OBJECTLIST");
		// The folder name is the file system followed directly by the path.
		owner.folderName = request.get("FILESYSTEM") + request.get("PATH");
		return true;
	}

	/** The request for a local file system or folder: the file system and the path in it. */
	static TObject request(TObject folder) {
		// FILESYSTEMNAME marks a file system row, which is asked for with an empty path. For a
		// folder the path is the parent path plus its name: PATH "/docs/" and NAME "old" give
		// "/docs/old".
		boolean root = folder.hasKey("FILESYSTEMNAME");
		return new TObject()
			.put("FILESYSTEM", root ? folder.get("FILESYSTEMNAME") : folder.get("FILESYSTEM"))
			.put("PATH", root ? "" : folder.get("PATH") + folder.get("NAME"));
	}

	/** Whether the client did what was asked; when it refused, shows why. */
	static boolean accepted(TObject reply) {
		// Any nonzero STATUSRC counts as refused. DetailsTask uses this check too.
		if (reply.getInt("STATUSRC") != 0) {
			Notifier.showError(reply.get("STATUSMESSAGE"));
			return false;
		}
		return true;
	}
}
