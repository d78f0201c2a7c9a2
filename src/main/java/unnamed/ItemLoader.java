package unnamed;

import shop.BackgroundTask;
import shop.BasePanel;

/**
 * Connects the session outside the UI thread, then shows the rows of the {@link ConnectionPage}
 * again. Subclasses read more of the session first in {@link #read()}.
 */
class ItemLoader extends BackgroundTask {
	final BasePanel page;
	final Session2 data;

	ItemLoader(BasePanel page, Session2 data) {
		this.page = page;
		this.data = data;
	}

	@Override
	protected void execute() {
		try {
			data.prepare();
			read();
		} catch (DataException e) {
			getMonitor().setTaskName(e.getMessage());
		}
	}

	/** Reads what the page needs once the session is connected; nothing by default. */
	protected void read() throws DataException {
	}

	@Override
	protected void finish() {
		if (!page.isDisposed()) {
			page.reload(true);
		}
	}
}
