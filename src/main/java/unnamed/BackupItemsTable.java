package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import tobject.TObject;
import tobject.TResult;

/**
 * The backup list of {@link BackupContext}: the local objects chosen in the files tab. "Backup"
 * starts their backup, "Archive" archives them under a description, "Remove" takes them off.
 */
@SuppressWarnings("rawtypes")
class BackupItemsTable extends ArchiveTable {

	BackupItemsTable(BackupContext owner, Composite parent, String[] columns, EnumSet options) {
		super(owner, parent, columns, options);
	}

	@Override
	protected void createToolItems() {
		addToolItem("Backup").addListener(SWT.Selection, (Listener & Serializable) e -> startBackup());
		addToolItem("Archive").addListener(SWT.Selection, (Listener & Serializable) e -> {
			// An empty list opens no dialog, and autoRefresh is set only when the archive dialog
			// returns true.
			if (!getRows().isEmpty2() && new ArchiveCreatePage(owner, getRows()).openDialog()) {
				owner.autoRefresh = true;
			}
		});
		addRemoveItem();
	}

	/**
	 * The rows stay the owner's backup selection, so they are the same rows that Backup and
	 * Archive act on.
	 */
	@Override
	protected TResult getResult() {
		return owner.backupSelection;
	}

	/**
	 * With an empty list nothing is sent, and autoRefresh is set only when the reply is accepted.
	 */
	private void startBackup() {
		if (getRows().isEmpty2()) {
			return;
		}
		TObject reply = owner.restClient.startBackup(getRows());
		if (!EditorTask.accepted(reply)) {
			return;
		}
		owner.autoRefresh = true;
	}
}
