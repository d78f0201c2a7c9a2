/*
 * Gives a shorter name for creating cell buttons and passes the work unchanged to ButtonFactory.
 */
package shop;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Buttons placed in table cells.
 */
public class Buttons {

	public static Button create(Composite parent, String text) {
		return ButtonFactory.createButton(parent, text);
	}
}
