/*
 * Makes flat push buttons sized to their text, for placing in table cells.
 */
package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Creates the buttons placed in table cells.
 */
public class ButtonFactory {

	public static Button createButton(Composite parent, String text) {
		Button button = new Button(parent, SWT.PUSH | SWT.FLAT);
		button.setText(text);
		// Sizes the button to fit its text before it is returned.
		button.pack();
		return button;
	}
}
