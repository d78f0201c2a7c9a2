package unnamed;

import tobject.TObject;

/**
 * Opens an archive package, or a file space or folder in it, in {@link BackupContext}: loads its
 * objects into {@code archiveResults}. The package's code page is kept as {@code currentId}, which
 * the retrieve list sends with each object.
 */
class DetailsTask {
	final BackupContext owner;
	final TObject folder;

	DetailsTask(BackupContext owner, TObject folder) {
		this.owner = owner;
		this.folder = folder;
	}

	/** Loads the package or folder; false when the client refused, after showing why. */
	boolean execute() {
		TObject reply;
		// A row with FSID lies inside a package and is sent with the package's stored code page. A
		// package row sets that code page for later requests.
		if (folder.hasKey("FSID")) {
			// Works on a clone, so the folder row does not gain a CODEPAGE key.
			reply = owner.restClient.getFSArchive2(folder.clone().put("CODEPAGE", owner.currentId));
		} else {
			owner.currentId = folder.get("CODEPAGE");
			reply = owner.restClient.getFSArchive(folder);
		}
		if (!EditorTask.accepted(reply)) {
			return false;
		}
		// FSID also decides which list of the reply holds the objects.
		owner.archiveResults = folder.hasKey("FSID") ? reply.getResult("OBJECTLIST") : reply.getResult("ARCHIVEINFOLIST");
		owner.archivePath = folder.get("ARCHIVEDESCRIPTION") + " " + folder.get("PATH") + folder.get("NAME");
		return true;
	}
}
