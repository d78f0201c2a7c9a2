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
	/** The error of the last connect or read; shown once the work is done. */
	String statusText = "";

	ItemLoader(BasePanel page, Session2 data) {
		this.page = page;
		this.data = data;
	}

	@Override
	protected void execute() {
		try {
			// Cleared first, so the error of an earlier run is not shown again.
			statusText = "";
			data.prepare();
			read();
		} catch (DataException e) {
			statusText = e.getMessage();
		}
	}

	/** Reads what the page needs once the session is connected; nothing by default. */
	protected void read() throws DataException {
	}

	@Override
	protected void finish() {
		if (!statusText.isEmpty()) {
			shop.Notifier.showError(statusText);
		}
		// The page may have been closed while the work ran.
		if (!page.isDisposed()) {
			page.reload(true);
		}
	}
}
