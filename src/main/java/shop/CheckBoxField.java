/*
 * Pairs a formatted SWT label with a check-box button as one form field. It reads the box's state
 * back as a boolean, as a string, or as text formatted by Answer. The label is created first, so
 * it comes before the button among the parent's children. Tooltips go to both widgets.
 */
package shop;

import app.Answer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class CheckBoxField implements FormField {

	public CheckBoxField(Composite composite, String text, Boolean checked) {
		initLabeledCheckBox(composite, text, checked);		
	}
	private static final String labels[] = {"", ""};
	
	@Override
	public String getValue() {
		return (checkBox.getSelection() ? labels[0] : labels[1]);
	}

	/**
	 * Delegates to Answer.format with the current tick state; getValue(Answer) returns the same
	 * text.
	 */
	public String describe(Answer answer) {
		return Answer.format(checkBox.getSelection(), answer);
	}	
	
	
	@Override
	public String getDisplayText() {		
		return (checkBox.getSelection() ? "" : "");
	}

	@Override
	public void setValue(Object o) {
		// The argument must be a Boolean: any other type throws ClassCastException, and null
		// throws on unboxing.
		checkBox.setSelection((Boolean) o);
	}

	@Override
	public Control getControl() {
		return checkBox;
	}

	@Override
	public Control getLabel() {
		return label;
	}	
	
	public String getValue(Answer answer) {
		return describe(answer);
	}

	public boolean isSelected() {
		return checkBox.getSelection();
	}

	/**
	 * Same effect as setChecked, but a null argument throws on unboxing.
	 */
	public void setSelection(Boolean checked) {
		checkBox.setSelection(checked);
	}

	public void setChecked(boolean checked) {
		checkBox.setSelection(checked);
	}

	public boolean isChecked() {
		// Needs both isActive() and a ticked box, while isSelected reports the tick alone.
		return isActive() && checkBox.getSelection();
	}

	public void setToolTip(String toolTip) {
		checkBox.setToolTipText(toolTip);
		// The label is guarded because the tooltip may be set while only the button exists.
		if (label != null) label.setToolTipText(toolTip);
	}
	
	void initLabeledCheckBox(Composite composite, String text, boolean checked) {
		label = FormField.createLabel(composite, FormField.formatLabel(text));
		initCheckBox(composite, checked);
	}
	
	void initCheckBox(Composite composite, boolean checked) {
		checkBox = new Button(composite, SWT.CHECK);
		checkBox.setSelection(checked);		
	}
	
	Label label;
	Button checkBox;	
}
