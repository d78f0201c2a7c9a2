package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;

/** Panels and controls of the backup and record pages. */
public class Gui {

	/** A form panel of the given columns that fills the parent's width. */
	public static Composite createGrid(Composite parent, int columns) {
		return SwtUtil.createGrid(parent, columns);
	}

	/** A panel of the given columns, without margins, that fills the parent's width. */
	public static Composite createPanel(Composite parent, int columns) {
		return SwtUtil.createRow(parent, columns);
	}

	/** A panel of the given columns that fills the parent. */
	public static Composite createFillPanel(Composite parent, int columns) {
		return SwtUtil.fillComposite(parent, columns);
	}

	public static TabFolder createTabFolder(Composite parent) {
		TabFolder folder = new TabFolder(parent, SWT.TOP);
		// Fills and grabs space both ways, so the folder takes all room left in a grid parent.
		folder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		return folder;
	}

	public static Button createButton(Composite parent, String text) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		return button;
	}

	public static void setWidthHint(Control control, int width) {
		layoutData(control).widthHint = width;
	}

	public static void setSpan(Control control, int columns) {
		layoutData(control).horizontalSpan = columns;
	}

	/** An empty row of the given height across the given columns. */
	public static void addSpacer(Composite parent, int height, int columns) {
		Label spacer = new Label(parent, SWT.NONE);
		// The spacer has no text, so its height comes only from heightHint.
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.heightHint = height;
		data.horizontalSpan = columns;
		spacer.setLayoutData(data);
	}

	public static void setText(Control control, String text) {
		// Only these four kinds of control take text here; any other control is left unchanged
		// without an error.
		if (control instanceof Label label) label.setText(text);
		else if (control instanceof CLabel label) label.setText(text);
		else if (control instanceof Text field) field.setText(text);
		else if (control instanceof Button button) button.setText(text);
	}

	/** Shows the error; returns false, so that a failed step can return it. */
	public static boolean showError(String message) {
		// The result of SwtUtil.showError is returned unchanged.
		return SwtUtil.showError(message);
	}

	private static GridData layoutData(Control control) {
		// Existing GridData is reused; any other layout data is replaced by a fresh GridData, so
		// the cast below cannot fail.
		if (!(control.getLayoutData() instanceof GridData)) control.setLayoutData(new GridData());
		return (GridData) control.getLayoutData();
	}
}
