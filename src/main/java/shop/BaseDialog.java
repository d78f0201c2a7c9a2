package shop;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * A resizable modal dialog with a title and an initial size.
 */
public abstract class BaseDialog extends Dialog {

	/**
	 * Zero-length and final, so getResultDialogs returns this same empty array every time.
	 */
	private static final ResultDialog[] resultDialogs = new ResultDialog[0];

	/** The result dialogs known to the session; never null. */
	public static ResultDialog[] getResultDialogs() {
		return resultDialogs;
	}

	protected final String title;
	protected final int width;
	protected final int height;

	protected BaseDialog(String title, int width) {
		this(title, width, SWT.DEFAULT);
	}

	protected BaseDialog(String title, int width, int height) {
		// The parent is the active shell of the current display, so the dialog must be made on the
		// UI thread.
		super(Display.getCurrent().getActiveShell());
		this.title = title;
		this.width = width;
		this.height = height;
		setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title == null ? "" : title);
	}

	@Override
	protected Point getInitialSize() {
		Point size = super.getInitialSize();
		// A zero or negative size, such as SWT.DEFAULT, keeps the computed one: width 400 and no
		// height give 400 by the computed height.
		return new Point(width > 0 ? width : size.x, height > 0 ? height : size.y);
	}

	/** Whether the input may be accepted; checked before the dialog closes with OK. */
	protected boolean isValid() {
		return true;
	}

	@Override
	protected void okPressed() {
		// While isValid is false the dialog stays open.
		if (isValid()) super.okPressed();
	}
}
