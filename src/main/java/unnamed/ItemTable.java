package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import tobject.TObject;
import tobject.TResult;

/**
 * The folder list of {@link ItemPickerPage2}: a double click takes the folder as the target and
 * shows its subfolders.
 */
@SuppressWarnings("rawtypes")
class ItemTable extends BasePanel {
	final ItemPickerPage2 owner;

	ItemTable(ItemPickerPage2 owner, Composite parent, String[] columns, EnumSet options) {
		this.owner = owner;
		super(parent, columns, options);
	}

	@Override
	protected TResult getResult() {
		return owner.fileList;
	}

	@Override
	public void onOpen(TObject row) {
		new ItemOpener(owner, row).openDialog();
		// Shown again after the open, so the list shows the new folder's subfolders.
		refresh(false);
	}
}
