package app.results;

import org.eclipse.swt.widgets.Composite;

/**
 * Where the event list puts its filter boxes: the list dialog sets it before it builds its table.
 */
final class AppContext3 {
	/**
	 * Static, so one value is shared by all sessions. The last dialog to build its area sets it.
	 */
	static Composite root;

	private AppContext3() {
	}
}
