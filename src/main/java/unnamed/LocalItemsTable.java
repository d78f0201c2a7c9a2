package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.HashAlgorithm;
import tobject.TObject;
import tobject.TResult;

/**
 * The tasks tab of {@link BackupContext}: the client's backup, archive, restore and retrieve tasks,
 * reloaded by the {@link RefreshThread} while jobs run. The chosen task is shown in an
 * {@link OverviewTable} below the list.
 */
@SuppressWarnings("rawtypes")
class LocalItemsTable extends BasePanel {
	private static final String[] OVERVIEW = { "TASKNAME", "TASKSTATE", "BEGINTIME_DISPLAY", "ENDTIME_DISPLAY" };
	final BackupContext owner;

	LocalItemsTable(BackupContext owner, Composite parent, String[] columns, EnumSet options) {
		this.owner = owner;
		super(parent, columns, options);
	}

	@Override
	protected TResult getResult() {
		return owner.restClient.getTasks().getResult("TASKINFOLIST");
	}

	@Override
	protected void addFields(Composite parent, TObject row) {
		new OverviewTable(owner, parent, OVERVIEW,
			EnumSet.of(HashAlgorithm.T_NOMENU, HashAlgorithm.NO_HEADER, HashAlgorithm.NO_DETAILS), row);
	}
}
