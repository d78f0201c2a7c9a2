package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A labelled single-line input with a length limit; optionally hidden (password) and
 * optionally required.
 */
public class ComboBox implements FormField {

	final Label label;
	final Text text;
	boolean required = false;
	boolean autoProcess = true;

	public ComboBox(Composite parent, String title, String value, int limit) {
		this(parent, title, value, limit, false);
	}

	public ComboBox(Composite parent, String title, String value, int limit, boolean hidden) {
		label = FormField.createLabel(parent, FormField.formatCaption(title));
		text = new Text(parent, SWT.SINGLE | SWT.BORDER | (hidden ? SWT.PASSWORD : SWT.NONE));
		text.setTextLimit(limit);
		text.setText(value == null ? "" : value);
		text.setLayoutData(FormField.fillLayoutData());
	}

	public ComboBox mandatory() {
		required = true;
		return this;
	}

	public ComboBox markMandatory() {
		return mandatory();
	}

	public ComboBox required() {
		return mandatory();
	}

	public boolean isRequired() {
		return required;
	}

	/** The value is taken as typed, without trimming. */
	public ComboBox disableAutoProcess() {
		autoProcess = false;
		return this;
	}

	@Override
	public String getText() {
		return autoProcess ? text.getText().trim() : text.getText();
	}

	@Override
	public String getValue() {
		return getText();
	}

	@Override
	public void setValue(Object value) {
		text.setText(String.valueOf(value));
	}

	@Override
	public Text getControl() {
		return text;
	}

	@Override
	public Label getLabel() {
		return label;
	}
}
