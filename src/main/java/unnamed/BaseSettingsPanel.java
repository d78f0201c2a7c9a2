package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import shop.BaseTagPanel;
import shop.CheckBoxField;
import shop.ComboField2;
import shop.FormField;
import shop.ResultPanel;
import shop.SpinnerField;
import shop.TextField2;

import tobject.TObject;
import tobject.TResult;

/**
 * A client node dialog: the subclass builds the fields from {@link #settings}; OK takes them
 * into {@link #defaults}, the node as it is to be, and saves the changes.
 */
public abstract class BaseSettingsPanel extends BaseTagPanel {

	/** The node as it is. */
	protected TObject settings = new TObject();
	/** The node as it is to be. */
	protected TObject defaults = new TObject();

	protected final ArrayList<String> typeItems = list("CLIENT", "NAS", "SERVER", "OBJECTCLIENT");
	/** The policy domains of the server. */
	protected final ArrayList<String> pathItems = new ArrayList<>();
	protected final ArrayList<String> modeItems = list("DEFAULT", "NOLIMIT", "DAYS");
	protected final ArrayList<String> levelItems = list("NO", "YES", "CLIENT");
	protected String typeValue = "";

	protected TextField2 nameField;
	protected ComboField2 typeCombo;
	protected ComboField2 pathCombo;
	protected CheckBoxField flagCheck;
	protected ComboField2 modeCombo;
	protected SpinnerField countSpinner;
	protected CheckBoxField reviewCheck;
	protected CheckBoxField archiveCheck;
	protected CheckBoxField hiddenCheck;
	protected CheckBoxField enableCheck;
	protected ComboField2 levelCombo;
	protected CheckBoxField debugCheck;
	protected TextField2 hostField;
	protected TextField2 portField;

	protected BaseSettingsPanel(String title, Session2 session) throws DataException {
		super(title);
		// pathItems is filled after super(title); a DataException from the domain query ends the
		// constructor.
		shell = session;
		pathItems.addAll(session.getSources());
	}

	/** Builds the fields of the dialog. */
	public abstract void createControls(Composite container);

	/** Saves the changes; false keeps the dialog open. */
	protected abstract boolean saveChanges();

	@Override
	protected void populateArea(Composite area) {
		createControls(area);
	}

	@Override
	protected boolean validate() {
		return saveChanges();
	}

	/** Tells the user what was done. */
	protected void setStatus(String text) {
		// The message box takes the dialog's own shell text as its title.
		MessageDialog.openInformation(getShell(), getShell().getText(), text);
	}

	/** Leaves the next cell of a grid empty. */
	protected void addSpacer(Composite parent) {
		// The two empty labels fill two cells of the grid.
		new Label(parent, SWT.NONE);
		new Label(parent, SWT.NONE);
	}

	/** The password expiry mode of the node: its days, or the default when it has none. */
	protected String computeValue(TObject node) {
		// An empty PASSEXP gives DEFAULT, "0" gives NOLIMIT, and any other value, e.g. "90", gives
		// DAYS. This relies on the order of modeItems.
		String days = node.get("PASSEXP");
		if (days.isEmpty())
			return modeItems.get(0);
		return days.equals("0") ? modeItems.get(1) : modeItems.get(2);
	}

	protected boolean hasValue(ComboField2 combo) {
		// A missing, inactive or empty combo counts as no value.
		return combo != null && combo.isActive() && !combo.getText().isEmpty();
	}

	protected static boolean isSpinnerEnabled(SpinnerField spinner) {
		// A disposed or disabled spinner is ignored, so put leaves its value out.
		return spinner != null && !spinner.getControl().isDisposed() && spinner.getControl().isEnabled();
	}

	/** Keeps the outcome of a step. */
	protected void applyRecord(TResult result) {
		appendResult(result);
	}

	/** Checks the name and takes the fields into {@link #defaults}, a copy of the node. */
	protected boolean validate(TObject node) {
		// An invalid name stops before defaults is replaced.
		if (nameField != null && !isValid(nameField))
			return false;
		defaults = node.clone();
		return process(defaults);
	}

	@Override
	protected boolean process(TObject target) {
		put(target, "NODE_NAME", nameField);
		put(target, "TYPE", typeCombo);
		put(target, "DOMAIN_NAME", pathCombo);
		put(target, "LOCKED", flagCheck);
		put(target, "PASSEXP_MODE", modeCombo);
		put(target, "PASSEXP", countSpinner);
		put(target, "KEEP_MP", reviewCheck);
		put(target, "ARCHDELETE", archiveCheck);
		put(target, "BACKDELETE", hiddenCheck);
		put(target, "COMPRESSION", enableCheck);
		put(target, "DEDUPLICATION", levelCombo);
		put(target, "TRACE", debugCheck);
		put(target, "HL_ADDRESS", hostField);
		put(target, "LL_ADDRESS", portField);
		return true;
	}

	/** Puts the value of the field into the target when the field can be used. */
	static void put(TObject target, String key, FormField field) {
		// Unlike the form panel's put, this one stores empty values too.
		if (field != null && field.isActive())
			target.put(key, field.getValue());
	}

	static void put(TObject target, String key, SpinnerField field) {
		if (isSpinnerEnabled(field))
			target.put(key, field.getValue());
	}

	static void put(TObject target, String key, ResultPanel field) {
		// A list is read only while its table exists.
		if (field != null && !field.getTable().isDisposed())
			target.put(key, field.getValue());
	}

	private static ArrayList<String> list(String... values) {
		return new ArrayList<>(Arrays.asList(values));
	}
}
