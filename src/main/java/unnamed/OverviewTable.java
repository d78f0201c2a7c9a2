package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import tobject.TObject;
import tobject.TResult;

/**
 * A one-row table that sums up one object of {@link BackupContext}, such as a task.
 */
@SuppressWarnings("rawtypes")
class OverviewTable extends BasePanel {
	final BackupContext owner;
	final TObject summary;

	OverviewTable(BackupContext owner, Composite parent, String[] columns, EnumSet options, TObject summary) {
		this.owner = owner;
		this.summary = summary;
		super(parent, columns, options);
	}

	@Override
	protected TResult getResult() {
		return new TResult().add(summary.clone());
	}
}
