package shop;

import org.eclipse.swt.widgets.TabItem;

/** Dialog helpers of the settings tabs. */
public class Dialogs {

	public static void showError(String message) {
		Messages.showError(message);
	}

	public static boolean confirm(String message) {
		return Messages.confirm(message);
	}

	/** Shows the number of rows in the tab's title: "Name (n)". */
	public static void updateTab(TabItem tab, int rows) {
		String text = tab.getText();
		int open = text.lastIndexOf(" (");
		if (open > 0 && text.endsWith(")")) text = text.substring(0, open);
		tab.setText(text + " (" + rows + ")");
	}
}
