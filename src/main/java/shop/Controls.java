package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/** Controls of the page editor. */
public class Controls {

	/** A push button (its text or image is set by the caller). */
	public static Button createButton(Composite parent) {
		// Unlike ButtonFactory's button, this one is neither flat nor packed, so its size comes
		// from the layout.
		return new Button(parent, SWT.PUSH);
	}

	public static Composite createGrid(Composite parent, int columns) {
		// Only passes the call on to SwtUtil.
		return SwtUtil.createGrid(parent, columns);
	}

	public static Label addLabel(Composite parent, String text) {
		return SwtUtil.createLabel(parent, text);
	}

	public static void setHeight(Control control, int height) {
		// Only passes the call on to SwtUtil.
		SwtUtil.setHeightHint(control, height);
	}
}
