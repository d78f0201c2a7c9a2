package unnamed;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import tobject.TObject;
import tobject.TResult;

/**
 * The backups tab of {@link BackupContext}: the node's backed-up file spaces and objects. A double
 * click opens a file space or folder, "Up" goes back, and "Add to restore" puts the chosen
 * objects, in their latest version, on the restore list.
 */
@SuppressWarnings("rawtypes")
class SettingsTable extends BasePanel {
	final BackupContext owner;
	private final ArrayDeque<TResult> trail = new ArrayDeque<>();

	SettingsTable(BackupContext owner, Composite parent, String[] columns, EnumSet options) {
		this.owner = owner;
		super(parent, columns, options);
	}

	@Override
	protected void createToolItems() {
		addToolItem("Up").addListener(SWT.Selection, (Listener & Serializable) e -> goUp());
		addToolItem("Add to restore").addListener(SWT.Selection, (Listener & Serializable) e -> {
			for (TObject row : getSelectedRows()) {
				if (!row.hasKey("FILESPACETYPE")) {
					owner.restoreObject(row.clone());
				}
			}
		});
	}

	@Override
	protected TResult getResult() {
		return owner.backupResults;
	}

	@Override
	public void onOpen(TObject row) {
		if (!row.hasKey("FILESPACETYPE") && !row.getBool("ISDIR")) {
			return;
		}
		TResult previous = owner.backupResults;
		if (new ViewerTask(owner, row).execute()) {
			trail.push(previous);
			refresh(false);
		}
	}

	private void goUp() {
		if (trail.isEmpty()) {
			return;
		}
		owner.backupResults = trail.pop();
		refresh(false);
	}
}
