package unnamed;

import shop.BackgroundTask;

/**
 * Reads the device classes of the session's server outside the UI thread, then shows the rows of the
 * {@link DevicePage} again.
 */
class ClassListLoader extends BackgroundTask {
	final DevicePage page;
	final Session2 data;

	ClassListLoader(DevicePage page, Session2 data) {
		this.page = page;
		this.data = data;
	}

	@Override
	protected void execute() {
		try {
			data.prepare();
			data.clearCache(ActionCodes.DEVCLASSES);
			data.open(ActionCodes.DEVCLASSES);
		} catch (DataException e) {
			getMonitor().setTaskName(e.getMessage());
		}
	}

	@Override
	protected void finish() {
		if (!page.isDisposed()) {
			page.reload(true);
		}
	}
}
