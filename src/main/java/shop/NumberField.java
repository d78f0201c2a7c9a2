package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

/**
 * A captioned number between a minimum and a maximum, with its unit beside it.
 * An empty value starts with the default value, or else with the minimum.
 */
public class NumberField implements FormField {

	final Label label;
	final Spinner spinner;

	public NumberField(Composite parent, String title, String value, String unit, String defaultValue, int min, int max) {
		this(parent, title, value, unit, defaultValue, min, max, "");
	}

	public NumberField(Composite parent, String title, String value, String unit, String defaultValue, int min, int max, String hint) {
		label = new Label(parent, SWT.NONE);
		label.setText(title);
		Composite row = new Composite(parent, SWT.NONE);
		// Two columns, spinner then unit, without margins so the row lines up with other fields.
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		row.setLayout(layout);
		spinner = new Spinner(row, SWT.BORDER);
		spinner.setMinimum(min);
		spinner.setMaximum(max);
		// A blank value uses defaultValue; text that is not an integer falls back to min. E.g. ""
		// with default "5" selects 5, "abc" selects min.
		spinner.setSelection(parse(value.isBlank() ? defaultValue : value, min));
		// An empty hint leaves the spinner without a tooltip.
		if (!hint.isEmpty()) spinner.setToolTipText(hint);
		Label unitLabel = new Label(row, SWT.NONE);
		unitLabel.setText(unit);
	}

	private static int parse(String text, int fallback) {
		try {
			// Spaces around the number are allowed; e.g. " 42 " gives 42.
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** The number as text, as the settings store it. */
	@Override
	public String getValue() {
		// The shown text, so with decimals set it holds the decimal point.
		return spinner.getText();
	}

	public int getIntValue() {
		return spinner.getSelection();
	}

	public void setValue(int value) {
		spinner.setSelection(value);
	}

	@Override
	public void setValue(Object value) {
		// Text that is not an integer keeps the current selection.
		spinner.setSelection(parse(String.valueOf(value), spinner.getSelection()));
	}

	public void setDecimals(int digits) {
		spinner.setDigits(digits);
	}

	/** Sets the width of the number in characters. */
	@Override
	public NumberField setWidth(int chars) {
		GridData data = new GridData();
		// 8 pixels per character plus 30; e.g. 5 characters give 5 * 8 + 30 = 70.
		data.widthHint = chars * 8 + 30;
		spinner.setLayoutData(data);
		return this;
	}

	@Override
	public Spinner getControl() {
		return spinner;
	}

	public Spinner getSpinner() {
		return spinner;
	}

	@Override
	public Label getLabel() {
		return label;
	}
}
