package unnamed;

import org.eclipse.swt.widgets.Display;

/**
 * Reads the server definitions of a panel again once the page is shown.
 */
class TabLoadTask {
	private final TabbedSettingsPage4 panel;
	private final Session2 connection;

	TabLoadTask(TabbedSettingsPage4 panel, Session2 connection) {
		this.panel = panel;
		this.connection = connection;
	}

	void start() {
		// Runs after the events already queued. The panel may be disposed by then, so it is
		// checked first.
		Display.getCurrent().asyncExec(() -> {
			if (!panel.isDisposed()) {
				// The connection is read again before the panel, so the panel shows the fresh
				// definitions.
				connection.reload();
				panel.reload(true);
			}
		});
	}
}
