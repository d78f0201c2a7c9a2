package shop;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Composite;

/**
 * A labelled drop-down of plain values, the selected one given first.
 */
public class Combo extends ComboField2 {

	/**
	 * Passes the values and the selected one unchanged to ComboField2.
	 */
	public Combo(Composite parent, String title, ArrayList<String> values, String selected) {
		super(parent, title, values, selected);
	}
}
