package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import tobject.TResult;

/**
 * The restore list of {@link BackupContext}: the backed-up versions chosen in the backups tab.
 * "Restore" opens the {@link RestorePage} for them, "Remove" takes them off.
 */
@SuppressWarnings("rawtypes")
class HistoryTable extends ArchiveTable {

	HistoryTable(BackupContext owner, Composite parent, String[] columns, EnumSet options) {
		super(owner, parent, columns, options);
	}

	@Override
	protected void createToolItems() {
		addToolItem("Restore").addListener(SWT.Selection, (Listener & Serializable) e -> {
			// Nothing opens when no version is chosen.
			if (!getRows().isEmpty2()) {
				new RestorePage(owner, getRows()).openDialog();
			}
		});
		addRemoveItem();
	}

	@Override
	protected TResult getResult() {
		// The rows are the owner's historyResults, shared with the owner and not held by this
		// table.
		return owner.historyResults;
	}
}
