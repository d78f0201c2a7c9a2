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
		boolean root = folder.hasKey("FILESYSTEMNAME");
		TObject request = new TObject()
			.put("FILESYSTEM", root ? folder.get("FILESYSTEMNAME") : folder.get("FILESYSTEM"))
			.put("PATH", root ? "" : folder.get("PATH") + folder.get("NAME"));
		TObject reply = owner.restClient.getFSLocal(request);
		if (reply.getInt("STATUSRC") != 0) {
			Notifier.showError(reply.get("STATUSMESSAGE"));
			return false;
		}
		owner.localResults = reply.getResult("OBJECTLIST");
		owner.folderName = request.get("FILESYSTEM") + request.get("PATH");
		return true;
	}
}
