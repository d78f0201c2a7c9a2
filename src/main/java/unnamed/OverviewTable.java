package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import tobject.TObject;
import tobject.TResult;

/**
 * A one-row table that sums up one object of {@link BackupContext}, such as a task; or a table of
 * given rows, such as the jobs of a task.
 */
@SuppressWarnings("rawtypes")
class OverviewTable extends BasePanel {
	final BackupContext owner;
	final TObject summary;
	private final TResult rows;

	OverviewTable(BackupContext owner, Composite parent, String[] columns, EnumSet options, TObject summary) {
		this.owner = owner;
		this.summary = summary;
		// Exactly one of summary and rows is set; getResult picks by rows.
		this.rows = null;
		super(parent, columns, options);
	}

	OverviewTable(BackupContext owner, Composite parent, String[] columns, EnumSet options, TResult rows) {
		this.owner = owner;
		// Table of given rows; summary stays null.
		this.summary = null;
		this.rows = rows;
		super(parent, columns, options);
	}

	/** A double click on a task or job shows its summary, as {@link BackupContext#updateDepth} decides. */
	@Override
	public void onOpen(TObject row) {
		owner.updateDepth(row);
	}

	@Override
	protected TResult getResult() {
		// A summary is cloned, so the table holds its own copy of the owner's object.
		return rows != null ? rows : new TResult().add(summary.clone());
	}
}
