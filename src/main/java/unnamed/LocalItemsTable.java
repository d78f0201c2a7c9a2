package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.HashAlgorithm;
import tobject.TObject;
import tobject.TResult;

/**
 * The tasks tab of {@link BackupContext}: the client's backup, archive, restore and retrieve tasks,
 * reloaded by the {@link RefreshThread} while jobs run. The chosen task is shown in an
 * {@link OverviewTable} below the list, with the client's jobs of that task. "Stop" stops the
 * chosen task, "Delete" deletes it.
 */
@SuppressWarnings("rawtypes")
class LocalItemsTable extends BasePanel {
	/**
	 * The job columns shown in the overview below the chosen task.
	 */
	private static final String[] JOBS = { "JOBTYPE", "STATUS", "PERCENTCOMPLETE", "TOTALFILES", "TOTALFAILEDFILES",
		"STARTTIME_DISPLAY", "ENDTIME_DISPLAY" };
	private static final String STOP = "STOP";
	final BackupContext owner;

	LocalItemsTable(BackupContext owner, Composite parent, String[] columns, EnumSet options) {
		this.owner = owner;
		super(parent, columns, options);
	}

	@Override
	protected void createToolItems() {
		// The intersection cast makes the lambda serializable, as the listeners in this program
		// are.
		addToolItem("Stop").addListener(SWT.Selection, (Listener & Serializable) e -> {
			TObject task = getSelectedRow();
			if (task != null && EditorTask.accepted(owner.restClient.stopProc(task.get("TASKID"), STOP))) {
				// Only an accepted stop turns on autoRefresh, so the list keeps being reloaded
				// while the task stops.
				owner.autoRefresh = true;
			}
		});
		addToolItem("Delete").addListener(SWT.Selection, (Listener & Serializable) e -> {
			TObject task = getSelectedRow();
			if (task != null && EditorTask.accepted(owner.restClient.deleteTask(task.get("TASKID")))) {
				// An accepted delete reloads the list at once.
				reload(false);
			}
		});
	}

	@Override
	protected TResult getResult() {
		return owner.restClient.getTasks().getResult("TASKINFOLIST");
	}

	@Override
	protected void addFields(Composite parent, TObject row) {
		owner.createOverview(parent, row);
		// Only the jobs whose TASKID is the chosen task's are shown.
		new OverviewTable(owner, parent, JOBS,
			EnumSet.of(HashAlgorithm.T_NOMENU, HashAlgorithm.NO_DETAILS), jobs().filterEquals("TASKID", row.get("TASKID")));
	}

	/** The client's backup and archive, restore and retrieve jobs. */
	private TResult jobs() {
		// Restore and retrieve jobs are also read from BACKUPJOBINFOLIST. The three lists are read
		// afresh each time a task is chosen.
		return new TResult()
			.append(owner.restClient.getJobsLocal().getResult("BACKUPJOBINFOLIST"))
			.append(owner.restClient.getJobs("RESTORE").getResult("BACKUPJOBINFOLIST"))
			.append(owner.restClient.getJobs("RETRIEVE").getResult("BACKUPJOBINFOLIST"));
	}
}
