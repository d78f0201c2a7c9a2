package unnamed;

import shop.BackgroundTask;

/**
 * Reads the proxy node relations of the session's server outside the UI thread, then shows the
 * rows of the {@link ProxySettingsPage} again.
 */
class TsmpntClientFactory extends BackgroundTask {
	final ProxySettingsPage page;
	final Session2 connection;
	/** The error of the last connect or read; shown once the work is done. */
	String statusText = "";

	TsmpntClientFactory(ProxySettingsPage page, Session2 connection) {
		this.page = page;
		this.connection = connection;
	}

	@Override
	protected void execute() {
		try {
			statusText = "";
			connection.prepare();
			connection.clearCache(ActionCodes.PROXYNODE);
			connection.open(ActionCodes.PROXYNODE);
		} catch (DataException e) {
			statusText = e.getMessage();
		}
	}

	@Override
	protected void finish() {
		if (!statusText.isEmpty()) {
			shop.Notifier.showError(statusText);
		}
		if (!page.isDisposed()) {
			page.refresh(true);
		}
	}
}
