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
 * The archives tab of {@link BackupContext}: the node's archive packages and their objects. A
 * double click opens a package, file space or folder, "Up" goes back, and "Add to retrieve" puts
 * the chosen objects on the retrieve list.
 */
@SuppressWarnings("rawtypes")
class RestoreTable extends BasePanel {
	final BackupContext owner;
	private final ArrayDeque<TResult> trail = new ArrayDeque<>();

	RestoreTable(BackupContext owner, Composite parent, String[] columns, EnumSet options) {
		this.owner = owner;
		super(parent, columns, options);
	}

	@Override
	protected void createToolItems() {
		addToolItem("Up").addListener(SWT.Selection, (Listener & Serializable) e -> goUp());
		addToolItem("Add to retrieve").addListener(SWT.Selection, (Listener & Serializable) e -> {
			for (TObject row : getSelectedRows()) {
				if (row.hasKey("ARCHIVEID")) {
					owner.addSelection(row.clone());
				}
			}
		});
	}

	@Override
	protected TResult getResult() {
		return owner.archiveResults;
	}

	@Override
	public void onOpen(TObject row) {
		if (row.hasKey("FSID") && !row.getBool("ISDIR")) {
			return;
		}
		TResult previous = owner.archiveResults;
		if (new DetailsTask(owner, row).execute()) {
			trail.push(previous);
			refresh(false);
		}
	}

	private void goUp() {
		if (trail.isEmpty()) {
			return;
		}
		owner.archiveResults = trail.pop();
		refresh(false);
	}
}
