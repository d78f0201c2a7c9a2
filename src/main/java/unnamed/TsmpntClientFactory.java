package unnamed;

/**
 * Reads the proxy node relations of the session's server outside the UI thread, then shows the
 * rows of the {@link ProxySettingsPage} again.
 */
class TsmpntClientFactory extends ItemLoader {

	TsmpntClientFactory(ProxySettingsPage page, Session2 connection) {
		super(page, connection);
	}

	@Override
	protected void read() throws DataException {
		// The cache is cleared first, so the open that follows does not reuse the cached rows.
		data.clearCache(ActionCodes.PROXYNODE);
		data.open(ActionCodes.PROXYNODE);
	}
}
