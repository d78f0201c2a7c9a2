package shop;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/** Panels and labels of settings forms. */
public class FormHelper {

	/** A form panel of the given columns that fills the parent's width. */
	public static Composite createGrid(Composite parent, int columns) {
		return SwtUtil.createGrid(parent, columns);
	}

	/** A panel of the given columns, without margins. */
	public static Composite createComposite(Composite parent, int columns) {
		return SwtUtil.createComposite(parent, columns);
	}

	/** A row of fields beside a label: fills the parent's width, without margins. */
	public static Composite createGroup(Composite parent, int columns) {
		// Uses createRow, not createComposite, so the row fills the parent's width.
		return SwtUtil.createRow(parent, columns);
	}

	public static Label createLabel(Composite parent, String text) {
		return SwtUtil.createLabel(parent, text);
	}

	/** Removes the panel's children and lays it out again. */
	public static void clearComposite(Composite composite) {
		// Any controls still held for the removed children must not be used again.
		SwtUtil.clear(composite);
	}

	/** Shows the error; the page stays open so that the user can mend the input. */
	public static boolean isRecoverable(String message) {
		// Passes back the result of showError unchanged for the caller to decide on.
		return SwtUtil.showError(message);
	}
}
