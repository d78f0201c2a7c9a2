package shop;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/** Message boxes of the console and a column helper for detail pages. */
public class Messages {

	static Shell activeShell() {
		Shell shell = Display.getCurrent().getActiveShell();
		return shell != null ? shell : new Shell(Display.getCurrent());
	}

	public static void showError(String message) {
		MessageDialog.openError(activeShell(), "Error", message);
	}

	public static void error(String message) {
		showError(message);
	}

	public static void showInfo(String message) {
		MessageDialog.openInformation(activeShell(), "Information", message);
	}

	public static void info(String message) {
		showInfo(message);
	}

	/** Writes the number of rows a task returned to the log. */
	public static void report(String task, int rows) {
		java.util.logging.Logger.getLogger("shop").info(task + ": " + rows + " rows");
	}

	public static boolean confirm(String message) {
		return MessageDialog.openConfirm(activeShell(), "Confirm", message);
	}

	/** A column of the given number of grid columns, filling its cell. */
	public static Composite createColumn(Composite parent, int columns) {
		Composite column = new Composite(parent, SWT.NONE);
		column.setLayout(new GridLayout(columns, false));
		column.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		return column;
	}
}
