package unnamed;

import tobject.TObject;

/**
 * Opens a file space or folder of the backed-up objects in {@link BackupContext}: loads its
 * objects into {@code backupResults}. The file space's code page is kept as {@code selectedId},
 * which the restore list sends with each object.
 */
class ViewerTask {
	final BackupContext owner;
	final TObject folder;

	ViewerTask(BackupContext owner, TObject folder) {
		this.owner = owner;
		this.folder = folder;
	}

	/** Loads the folder; false when the client refused, after showing why. */
	boolean execute() {
		// A folder that has FILESPACETYPE is a file space root; its code page is then sent for it
		// and every folder opened below it.
		boolean root = folder.hasKey("FILESPACETYPE");
		if (root) {
			owner.selectedId = folder.get("CODEPAGE");
		}
		TObject request = folder.clone()
			.put("CODEPAGE", owner.selectedId)
			.put("PATH", root ? "" : folder.get("PATH") + folder.get("NAME"));
		TObject reply = owner.restClient.getFSBackup(request);
		// On refusal, backupResults and backupPath keep their earlier values.
		if (!EditorTask.accepted(reply)) {
			return false;
		}
		owner.backupResults = reply.getResult("OBJECTLIST");
		owner.backupPath = request.get("FILESPACE") + request.get("PATH");
		return true;
	}
}
