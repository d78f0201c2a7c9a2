package unnamed;

import static unnamed.BaseSettingsPanel.put;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;

import shop.CheckBoxField;
import shop.ComboField;
import shop.ComboField2;
import shop.DateTimePicker;
import shop.NumberField;
import shop.ResultPanel;
import shop.SpinnerField;
import shop.TextField2;

import tobject.TObject;
import tobject.TResult;

/**
 * A schedule dialog: the subclass builds the fields from {@link #settings}; OK takes the fields
 * into a copy of the settings ({@link #task}) and applies it.
 */
public abstract class BasePage3 {

	protected final Session2 shell;
	/** The schedule as it is. */
	protected TObject settings = new TObject();
	/** The schedule as the fields have it. */
	protected TObject task = new TObject();
	private String title = "";
	private String description = "";
	private TResult result = new TResult();
	/**
	 * applyChanges serves as the save step, so a false return keeps the dialog open.
	 */
	private final BasePage.PageDialog dialog = new BasePage.PageDialog(() -> title, () -> description,
			this::createContents, this::applyChanges, () -> result);

	/** Actions of a schedule. */
	protected final ArrayList<String> context = list("INCREMENTAL", "SELECTIVE", "ARCHIVE", "RESTORE", "RETRIEVE",
			"IMAGEBACKUP", "IMAGERESTORE", "COMMAND", "MACRO");
	/** Units of the duration. */
	protected final ArrayList<String> formatListener = list("MINUTES", "HOURS", "DAYS", "INDEFINITE");
	/** Styles of a schedule. */
	protected final ArrayList<String> formatListener2 = list("CLASSIC", "ENHANCED");
	/** Units of the period. */
	protected final ArrayList<String> editListener = list("HOURS", "DAYS", "WEEKS", "MONTHS", "YEARS", "ONETIME");
	/** Days of the week. */
	protected final ArrayList<String> fieldsStyle = list("ANY", "WEEKDAY", "WEEKEND", "SUNDAY", "MONDAY", "TUESDAY",
			"WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY");
	/** Months. */
	protected final ArrayList<String> addListener = list("ANY", "JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY", "JUNE",
			"JULY", "AUGUST", "SEPTEMBER", "OCTOBER", "NOVEMBER", "DECEMBER");
	/** Weeks of the month. */
	protected final ArrayList<String> removeListener = list("ANY", "FIRST", "SECOND", "THIRD", "FOURTH", "LAST");

	protected TextField2 nameField;
	protected ComboField2 comboField;
	protected CheckBoxField checkField;
	protected SpinnerField spinnerField;
	protected DateTimePicker startField;
	protected DateTimePicker endField;
	protected SpinnerField durationSpinner;
	protected ComboField editField;
	protected SpinnerField reminderSpinner;
	protected DateTimePicker startDateField;
	protected CheckBoxField allDayCheck;
	protected TextField2 textField;
	protected ComboField listField;
	protected SpinnerField countSpinner;
	protected ComboField primaryEdit;
	protected ComboField secondaryEdit;
	protected NumberField pathField;
	protected ResultPanel addButtonList;
	protected ResultPanel removeButtonList;
	protected ResultPanel filterList;

	protected BasePage3(Session2 session) throws DataException {
		shell = session;
	}

	/** Builds the fields of the page. */
	public abstract void createContents(Composite parent);

	/** Takes the fields into the task and applies it; false keeps the dialog open. */
	protected abstract boolean applyChanges();

	/** Shows the dialog; true when OK applied the changes. */
	public boolean openConfirmed() {
		return dialog.open() == Window.OK;
	}

	protected void setTitle(String text) {
		title = text;
	}

	protected void setDescription(String text) {
		description = text;
	}

	/** Keeps the outcome of applying the changes; it is shown when the dialog closes. */
	protected void setResult(TResult outcome) {
		result = outcome;
	}

	/** Fits the dialog to its fields after they changed. */
	protected void initializeBounds() {
		dialog.fit();
	}

	/** Checks the name and takes the fields into a copy of the settings, {@link #task}. */
	protected boolean parseSettings(TObject source) {
		// A blank name stops before task is replaced, so task keeps its earlier value.
		if (nameField != null && nameField.getText().trim().isEmpty()) {
			dialog.setErrorMessage("Please enter a name.");
			nameField.getControl().setFocus();
			return false;
		}
		// The fields are written into a clone, so the object passed in is not the one changed.
		task = source.clone();
		return process(task);
	}

	protected boolean process(TObject target) {
		// The field's static type chooses the put overload. Spinners count only while enabled,
		// lists only while their table exists, and other fields while active; an empty value is
		// still put.
		put(target, "SCHEDULE_NAME", nameField);
		put(target, "ACTION", comboField);
		put(target, "REPLACE", checkField);
		put(target, "PRIORITY", spinnerField);
		put(target, "STARTDATE", startField);
		put(target, "EXPIRATION", endField);
		put(target, "DURATION", durationSpinner);
		put(target, "DURUNITS", editField);
		put(target, "RANDOMIZE", reminderSpinner);
		put(target, "STARTTIME", startDateField);
		// A checked box overrides the picker's STARTTIME with NOW, so it has to come after the
		// picker's put.
		if (allDayCheck != null && allDayCheck.isChecked())
			target.put("STARTTIME", "NOW");
		put(target, "DESCRIPTION", textField);
		put(target, "SCHEDSTYLE", listField);
		put(target, "PERIOD", countSpinner);
		put(target, "PERUNITS", primaryEdit);
		put(target, "DAYOFWEEK", secondaryEdit);
		put(target, "DAYOFMONTH", pathField);
		put(target, "MONTH", addButtonList);
		put(target, "WEEKOFMONTH", removeButtonList);
		return true;
	}

	private static ArrayList<String> list(String... values) {
		return new ArrayList<>(Arrays.asList(values));
	}
}
