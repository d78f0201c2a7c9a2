package unnamed;

/**
 * Reads the device classes of the session's server outside the UI thread, then shows the rows of the
 * {@link DevicePage} again.
 */
class ClassListLoader extends ItemLoader {

	ClassListLoader(DevicePage page, Session2 data) {
		super(page, data);
	}

	@Override
	protected void read() throws DataException {
		// Clears the cache first so that open reads the classes from the server, not the kept
		// rows.
		data.clearCache(ActionCodes.DEVCLASSES);
		data.open(ActionCodes.DEVCLASSES);
	}
}
