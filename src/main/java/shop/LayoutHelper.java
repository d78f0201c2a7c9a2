package shop;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/** Panels of info and editor pages. */
public class LayoutHelper {

	/** The root panel of a page: fills the parent. */
	public static Composite createRoot(Composite parent, int columns) {
		// The root fills the whole parent, not only its width.
		return SwtUtil.createRoot(parent, columns);
	}

	/** A panel of the given columns, without margins. */
	public static Composite createGrid(Composite parent, int columns) {
		// This gives the panel without margins; the form grid that fills the width is createForm.
		return SwtUtil.createComposite(parent, columns);
	}

	/** A form of label and field columns that fills the parent's width. */
	public static Composite createForm(Composite parent, int columns) {
		return SwtUtil.createGrid(parent, columns);
	}

	/** An empty row of the given height. */
	public static void addSpacer(Composite parent, int height) {
		// Only the height is set by the caller; the other argument is always 1 here.
		SwtUtil.addSpacer(parent, 1, height);
	}

	/** Lets the control span the given number of columns. */
	public static void span(Control control, int columns) {
		// Spans beyond the parent's column count make the row wrap.
		SwtUtil.setSpan(control, columns);
	}

	public static void showError(String message) {
		SwtUtil.showError(message);
	}
}
