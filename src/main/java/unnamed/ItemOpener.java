package unnamed;

import shop.Notifier;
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
		boolean root = item.hasKey("FILESYSTEMNAME");
		if (!root && !item.getBool("DIR")) {
			return;
		}
		TObject request = new TObject()
			.put("FILESYSTEM", root ? item.get("FILESYSTEMNAME") : item.get("FILESYSTEM"))
			.put("PATH", root ? "" : item.get("PATH") + item.get("NAME"));
		page.input.setText(request.get("FILESYSTEM") + request.get("PATH"));
		TObject reply = page.owner.restClient.getFSLocal(request);
		if (reply.getInt("STATUSRC") != 0) {
			Notifier.showError(reply.get("STATUSMESSAGE"));
			return;
		}
		page.fileList.clearRows();
		for (TObject child : reply.getResult("OBJECTLIST")) {
			if (child.getBool("DIR")) {
				page.fileList.add(child);
			}
		}
	}
}
