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
 * The files tab of {@link BackupContext}: the client's local file systems. A double click opens a
 * file system or folder, "Up" goes back, and "Add to backup" puts the chosen objects on the
 * backup list.
 */
@SuppressWarnings("rawtypes")
class ProfileTable extends BasePanel {
	final BackupContext owner;
	private final ArrayDeque<TResult> trail = new ArrayDeque<>();

	ProfileTable(BackupContext owner, Composite parent, String[] columns, EnumSet options) {
		this.owner = owner;
		super(parent, columns, options);
	}

	@Override
	protected void createToolItems() {
		addToolItem("Up").addListener(SWT.Selection, (Listener & Serializable) e -> goUp());
		addToolItem("Add to backup").addListener(SWT.Selection, (Listener & Serializable) e -> {
			for (TObject row : getSelectedRows()) {
				owner.addEntry(row);
			}
		});
	}

	@Override
	protected TResult getResult() {
		return owner.localResults;
	}

	@Override
	public void onOpen(TObject row) {
		if (!row.hasKey("FILESYSTEMNAME") && !row.getBool("DIR")) {
			return;
		}
		TResult previous = owner.localResults;
		if (new EditorTask(owner, row).execute()) {
			trail.push(previous);
			refresh(false);
		}
	}

	private void goUp() {
		if (trail.isEmpty()) {
			return;
		}
		owner.localResults = trail.pop();
		refresh(false);
	}
}
