package shop;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import tobject.TObject;

import unnamed.Session2;
import unnamed.LogViewDialog;

public abstract class BaseTagPanel extends ResultDialog {

	static {
		/* init values */
		if (isDone() == null)
			advance("");
	}

	private static String sharedValue;

	public static void advance(String value) {
		sharedValue = value;
	}

	public static String isDone() {
		return sharedValue;
	}
	public Session2 shell = null;
	protected TObject task;

	protected BaseTagPanel(Session2 sess) {
		super(sess.getTitle());
		this.shell = sess;
	}

	protected BaseTagPanel(String string) {
		super(string);
	}

	private String label = "";

	/** Shows the text below the title once the dialog is open. */
	protected void setLabel(String text) {
		label = text;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Control area = super.createDialogArea(parent);
		if (!label.isEmpty()) setMessage(label);
		return area;
	}

	@Override
	protected void onAction(String res) {
		new LogViewDialog(shell, res).open();
	}

	protected abstract boolean process(TObject entry);

	/** The object the dialog fills and saves. */
	protected TObject currentObject = new TObject();
	private boolean allowEmpty = false;
	/** The object being edited, under the names the pages use for it. */
	protected TObject data = currentObject;
	protected TObject record = currentObject;
	protected TObject target = currentObject;
	protected TObject source = currentObject;

	protected void setHeading(String heading) {
		setDescription(heading);
	}

	protected void setOptionsTitle(String title) {
		setDescription(title);
	}

	protected void setPreferredWidth(int width) {
		setWidth(width);
	}

	protected void setMinimumWidth(int width) {
		setWidth(width);
	}

	protected void setResizable(boolean resizable) {
		setShellStyle(resizable ? getShellStyle() | org.eclipse.swt.SWT.RESIZE : getShellStyle() & ~org.eclipse.swt.SWT.RESIZE);
	}

	/** An editable page saves its object when OK is pressed. */
	protected void setEditable(boolean editable) {
		setSaveOnOk(editable);
	}

	/** Prepares the page; an editable one saves its object when OK is pressed. */
	protected void initialize(boolean editable) {
		setEditable(editable);
	}

	protected void setPageComplete(boolean complete) {
		setButtonEnabled(complete);
	}

	protected void setComplete(boolean complete) {
		setButtonEnabled(complete);
	}

	protected void setModified(boolean modified) {
	}

	/** Shows a message in the title area of the open dialog. */
	protected void showMessage(String message) {
		if (getShell() != null && !getShell().isDisposed()) setMessage(message);
	}

	protected void showStatus(String message) {
		showMessage(message);
	}

	protected void addMessage(String message) {
		showMessage(message);
	}

	protected boolean isShown(Object field) {
		return isActive(field);
	}

	protected boolean isPresent(Object field) {
		return isActive(field);
	}

	protected boolean isCreated(Object field) {
		return isActive(field);
	}

	/** True when the spinner can be used: it exists, is not disposed and is enabled. */
	protected boolean isValid(SpinnerField field) {
		return checkSpinner(field);
	}

	/** The text of a field, whatever kind of field it is. */
	private static String valueOf(Object field) {
		if (field instanceof FormField) return ((FormField) field).getValue();
		if (field instanceof ComboField) return ((ComboField) field).getValue();
		if (field instanceof ResultPanel) return ((ResultPanel) field).getText();
		if (field instanceof org.eclipse.swt.widgets.Text) return ((org.eclipse.swt.widgets.Text) field).getText();
		if (field instanceof org.eclipse.swt.widgets.Combo) return ((org.eclipse.swt.widgets.Combo) field).getText();
		return field == null ? "" : String.valueOf(field);
	}

	/** True when the field can be used and has a value. */
	protected boolean hasValue(Object field) {
		String value = isActive(field) ? valueOf(field) : null;
		return value != null && !value.isEmpty();
	}

	/** True when the field has a value; otherwise marks it. */
	protected boolean checkRequired(Object field) {
		if (hasValue(field)) return true;
		org.eclipse.swt.widgets.Control control = field instanceof FormField ? ((FormField) field).getControl()
				: field instanceof ComboField ? ((ComboField) field).getControl() : null;
		if (control != null) showError(control, "Please enter a value.");
		return false;
	}

	protected boolean checkField(Object field) {
		return checkRequired(field);
	}

	protected void setHint(String hint) {
		setDescription(hint);
	}

	protected void setAllowEmpty(boolean allowEmpty) {
		this.allowEmpty = allowEmpty;
	}

	/** True when the field can be used: it exists, is not disposed and is enabled. */
	protected boolean isActive(Object field) {
		org.eclipse.swt.widgets.Control control = null;
		if (field instanceof FormField) control = ((FormField) field).getControl();
		else if (field instanceof ComboField) control = ((ComboField) field).getControl();
		else if (field instanceof ResultPanel) control = ((ResultPanel) field).getTable();
		else if (field instanceof SpinnerField) control = ((SpinnerField) field).getControl();
		else if (field instanceof NumberField) control = ((NumberField) field).getControl();
		else if (field instanceof org.eclipse.swt.widgets.Control) control = (org.eclipse.swt.widgets.Control) field;
		return control != null && !control.isDisposed() && control.isEnabled();
	}

	/** True when the combo has a value, or empty values are allowed; otherwise marks it. */
	protected boolean validateField(ComboField field) {
		if (allowEmpty || !field.getValue().isEmpty())
			return true;
		showError(field.getControl(), "Please choose a value.");
		return false;
	}

	/** Fills the object from the fields and checks it. */
	protected boolean validate(TObject object) {
		return process(object);
	}

	protected boolean processCopy(TObject object) {
		task = object.clone();
		return process(task);
	}
}
