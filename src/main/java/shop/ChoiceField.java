package shop;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Composite;

import tobject.TResult;

/**
 * A labelled choice among fixed values of a form.
 */
public class ChoiceField extends ComboField2 {

	/**
	 * Passes the values and the selected one unchanged to ComboField2.
	 */
	public ChoiceField(Composite parent, String title, ArrayList<String> values, String selected) {
		super(parent, title, values, selected);
	}

	/**
	 * Passes the result rows and the selected one unchanged to ComboField2.
	 */
	public ChoiceField(Composite parent, String title, TResult values, String selected) {
		super(parent, title, values, selected);
	}
}
