package unnamed;

/**
 * Reads the entries of {@link SettingsTabPage} anew at a fixed interval while its table is shown; a
 * failed read keeps the rows shown and is counted in {@link SettingsTabPage#retryCount}.
 */
class LoadingTask extends RefreshTimer {
	LoadingTask(SettingsTabPage page, String name, int interval, int initialDelay) {
		// Set before super() because the stop condition and the task both use refreshTask; the
		// timer stops once it is null or disposed.
		page.refreshTask = page.config.panel;
		super(() -> page.refreshTask == null || page.refreshTask.isDisposed(), name, interval, initialDelay, () -> {
			try {
				new ComboOptions(page, page.data.loadStartupResults(false)).execute();
			} catch (DataException e) {
				// The rows shown are kept; each failure in a row adds one.
				page.retryCount++;
				return;
			}
			// A successful read clears the count before the table is reloaded.
			page.retryCount = 0;
			page.refreshTask.reload(true);
		});
	}
}
