package shop;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;

/** Message boxes of the console and a column helper for detail pages. */
public class Messages {

	public static void showError(String message) {
		SwtUtil.showError(message);
	}

	public static void error(String message) {
		// error and showError show the same dialog.
		showError(message);
	}

	public static void showInfo(String message) {
		MessageDialog.openInformation(SwtUtil.shell(), "Information", message);
	}

	public static void info(String message) {
		showInfo(message);
	}

	/** Writes the number of rows a task returned to the log. */
	public static void report(String task, int rows) {
		// Logged at INFO to the "shop" logger, the same one Logger writes to; nothing is shown.
		java.util.logging.Logger.getLogger("shop").info(task + ": " + rows + " rows");
	}

	public static boolean confirm(String message) {
		// True only when the user presses OK; closing the box gives false.
		return MessageDialog.openConfirm(SwtUtil.shell(), "Confirm", message);
	}

	/** A column of the given number of grid columns, filling its cell. */
	public static Composite createColumn(Composite parent, int columns) {
		// Same panel as Panels.create: it fills its cell both ways.
		return SwtUtil.fillComposite(parent, columns);
	}
}
