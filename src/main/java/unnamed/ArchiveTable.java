package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import tobject.TObject;
import tobject.TResult;

/**
 * The retrieve list of {@link BackupContext}: the archived objects chosen in the archives tab.
 * "Retrieve" opens the {@link RetrieveDialog} for them, "Remove" takes them off. The other lists of
 * BackupContext extend it for its owner and its "Remove" item.
 */
@SuppressWarnings("rawtypes")
class ArchiveTable extends BasePanel {
	final BackupContext owner;

	ArchiveTable(BackupContext owner, Composite parent, String[] columns, EnumSet options) {
		// Assigned before super(...), so createToolItems and getResult already see owner if they
		// run during construction.
		this.owner = owner;
		super(parent, columns, options);
	}

	@Override
	protected void createToolItems() {
		addToolItem("Retrieve").addListener(SWT.Selection, (Listener & Serializable) e -> {
			// An empty list opens no dialog.
			if (!getRows().isEmpty2()) {
				new RetrieveDialog(owner, getRows()).openDialog();
			}
		});
		addRemoveItem();
	}

	/** Adds "Remove", which takes the selected rows off the list. */
	protected void addRemoveItem() {
		addToolItem("Remove").addListener(SWT.Selection, (Listener & Serializable) e -> {
			for (TObject row : getSelectedRows()) {
				// Removes every selected row from the list itself, then refresh(false) redraws it.
				getRows().removeRow(row);
			}
			refresh(false);
		});
	}

	@Override
	protected TResult getResult() {
		// The list is owner.archiveSelection itself, so Remove changes the owner's selection too.
		return owner.archiveSelection;
	}
}
