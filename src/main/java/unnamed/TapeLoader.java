package unnamed;

import java.util.ArrayList;

import shop.BackgroundTask;

/**
 * Reads the cartridge states of the session's tape libraries outside the UI thread, then shows them
 * in the {@link TapeHealthPage}.
 */
class TapeLoader extends BackgroundTask {
	final TapeHealthPage page;
	private final ArrayList<DeviceQuery> queries;

	TapeLoader(TapeHealthPage page) {
		this.page = page;
		// The queries are taken now, so the background run loads the set that was current when the
		// loader was made.
		this.queries = page.host.model.queries();
	}

	@Override
	protected void execute() {
		page.host.model.load(queries);
	}

	@Override
	protected void finish() {
		// The page may be closed while the load runs.
		if (!page.isDisposed()) {
			page.reload(true);
		}
	}
}
