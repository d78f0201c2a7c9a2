package unnamed;

import shop.BackgroundTask;

/**
 * Connects the session outside the UI thread, then shows the rows of the {@link ConnectionPage}
 * again.
 */
class ItemLoader extends BackgroundTask {
	final ConnectionPage page;
	final Session2 data;

	ItemLoader(ConnectionPage page, Session2 data) {
		this.page = page;
		this.data = data;
	}

	@Override
	protected void execute() {
		try {
			data.prepare();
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
