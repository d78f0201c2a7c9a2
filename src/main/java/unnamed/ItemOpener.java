package unnamed;

import tobject.TObject;

/**
 * Opens a local file system or folder in {@link ItemPickerPage2}: takes its path as the target
 * and lists its subfolders in the picker.
 */
class ItemOpener {
	final ItemPickerPage2 page;
	final TObject item;

	ItemOpener(ItemPickerPage2 page, TObject item) {
		this.page = page;
		this.item = item;
	}

	void openDialog() {
		// Only file systems and folders open; other items are ignored.
		if (!item.hasKey("FILESYSTEMNAME") && !item.getBool("DIR")) {
			return;
		}
		TObject request = EditorTask.request(item);
		// The target is set before the read, so it stays even when the read is not accepted.
		page.input.setText(request.get("FILESYSTEM") + request.get("PATH"));
		TObject reply = page.owner.restClient.getFSLocal(request);
		if (!EditorTask.accepted(reply)) {
			return;
		}
		page.fileList.clearRows();
		for (TObject child : reply.getResult("OBJECTLIST")) {
			// Only subfolders are listed.
			if (child.getBool("DIR")) {
				page.fileList.add(child);
			}
		}
	}
}
