package shop;

import org.eclipse.swt.widgets.TabItem;

/** Dialog helpers of the settings tabs. */
public class Dialogs {

	public static void showError(String message) {
		SwtUtil.showError(message);
	}

	public static boolean confirm(String message) {
		// True only when the user presses OK in the confirmation box.
		return Messages.confirm(message);
	}

	/** Shows the number of rows in the tab's title: "Name (n)". */
	public static void updateTab(TabItem tab, int rows) {
		TabLabels.setCount(tab, rows);
	}
}
