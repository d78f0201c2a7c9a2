package unnamed;

import shop.BackgroundTask;

/**
 * Reads the proxy node relations of the session's server outside the UI thread, then shows the
 * rows of the {@link ProxySettingsPage} again.
 */
class TsmpntClientFactory extends BackgroundTask {
	final ProxySettingsPage page;
	final Session2 connection;

	TsmpntClientFactory(ProxySettingsPage page, Session2 connection) {
		this.page = page;
		this.connection = connection;
	}

	@Override
	protected void execute() {
		try {
			connection.prepare();
			connection.clearCache(ActionCodes.PROXYNODE);
			connection.open(ActionCodes.PROXYNODE);
		} catch (DataException e) {
			getMonitor().setTaskName(e.getMessage());
		}
	}

	@Override
	protected void finish() {
		if (!page.isDisposed()) {
			page.refresh(true);
		}
	}
}
