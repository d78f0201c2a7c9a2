package unnamed;

import shop.BackgroundTask;

import tobject.TObject;

/**
 * Reads the records of the second tab of {@link ParamTabsPanel} for the chosen period and volume.
 */
class SecondReportTask extends BackgroundTask {
	final ParamTabsPanel owner;
	final TObject params;

	SecondReportTask(ParamTabsPanel owner, TObject params) {
		this.owner = owner;
		this.params = params;
		super();
	}

	@Override
	protected void execute() {
		try {
			owner.secondResult = owner.data.select(FirstReportTask.command("query actlog", params));
		} catch (DataException e) {
			owner.secondResult = new tobject.TResult();
			shop.Notifier.showError(e.getMessage());
		}
	}
}
