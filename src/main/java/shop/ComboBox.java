package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * A labelled, editable single-line input with a length limit; optionally hidden (password)
 * and optionally required.
 */
public class ComboBox extends TextField {

	private final boolean hidden;
	private boolean autoProcess = true;

	public ComboBox(Composite parent, String title, String value, int limit) {
		this(parent, title, value, limit, false);
	}

	public ComboBox(Composite parent, String title, String value, int limit, boolean hidden) {
		// Assigned before super(...) because initDefaults reads hidden, so it must already be set
		// when the superclass constructor runs.
		this.hidden = hidden;
		super(parent, title, value, limit);
	}

	@Override
	protected void initDefaults() {
		// A hidden field masks what is typed, as a password field does.
		style = SWT.SINGLE | SWT.BORDER | (hidden ? SWT.PASSWORD : SWT.NONE);
	}

	public ComboBox mandatory() {
		required = true;
		return this;
	}

	public ComboBox markMandatory() {
		return mandatory();
	}

	@Override
	public ComboBox required() {
		return mandatory();
	}

	/** The value is taken as typed, without trimming. */
	public ComboBox disableAutoProcess() {
		autoProcess = false;
		return this;
	}

	@Override
	public String getText() {
		// Trims surrounding whitespace unless disableAutoProcess was called. getValue follows the
		// same rule.
		return autoProcess ? text.getText().trim() : text.getText();
	}

	@Override
	public String getValue() {
		return getText();
	}
}
