package unnamed;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import shop.BaseTagPanel;
import shop.CheckBoxField;
import shop.ComboField;
import shop.ComboField2;
import shop.DateTimePicker;
import shop.FormField;
import shop.NumberField;
import shop.ResultPanel;
import shop.TextField2;

import tobject.TObject;
import tobject.TResult;

/**
 * A settings dialog: a title, a description, the content that the subclass builds and the fields
 * its pages share. OK checks the fields, takes their values into {@link #record} and saves it.
 */
public abstract class SettingsPage extends BaseTagPanel {

	/**
	 * Replaced by process with the entry chosen; validate(TObject) fills a target record from the
	 * fields.
	 */
	protected TObject record = new TObject();
	protected TResult result = new TResult();
	protected final ArrayList<String> firstValues = new ArrayList<>();
	protected final ArrayList<String> secondValues = new ArrayList<>();
	protected final ArrayList<String> optionsSource = new ArrayList<>();

	protected TextField2 firstTextField;
	protected TextField2 secondTextField;
	protected TextField2 thirdTextField;
	protected TextField2 fourthTextField;
	protected CheckBoxField firstCheckBox;
	protected CheckBoxField secondCheckBox;
	protected CheckBoxField thirdCheckBox;
	protected CheckBoxField fourthCheckBox;
	protected ComboField firstCombo;
	protected ComboField secondCombo;
	protected ComboField thirdCombo;
	protected ComboField2 comboWithOptions;
	protected DateTimePicker dateTimePicker;
	protected NumberField numberField;
	protected ResultPanel resultPanel;
	protected SettingsList settingsList;
	protected ListPanel listPanel;
	protected ResultTablePanel resultTablePanel;

	protected SettingsPage(String title) {
		super(title);
	}

	/** Builds the content of the dialog. */
	public abstract void buildContent(Composite parent);

	/** Saves the settings; false keeps the dialog open. */
	protected abstract boolean save();

	/**
	 * Subclasses build their content in buildContent; this only forwards the area to it.
	 */
	@Override
	protected void populateArea(Composite area) {
		buildContent(area);
	}

	/**
	 * OK is left to save, so each subclass decides what is stored and whether the dialog closes.
	 */
	@Override
	protected boolean validate() {
		return save();
	}

	@Override
	protected boolean process(TObject entry) {
		record = entry;
		return true;
	}

	/**
	 * Checks that the first text field is filled and takes the value of every field into the record,
	 * under the field's caption as key (upper case, words joined by '_').
	 */
	protected boolean validate(TObject target) {
		// Only the first text field is required, and only when the subclass created it.
		if (firstTextField != null && firstTextField.getText().isEmpty()) {
			showError(firstTextField.getControl(), "Please fill in " + firstTextField.getLabel().getText());
			return false;
		}
		// Fields left null or inactive are not written at all, so the record keeps any value it
		// already had under that key. Two fields with the same caption write the same key, and the
		// later one wins.
		for (FormField field : new FormField[] { firstTextField, secondTextField, thirdTextField, fourthTextField,
				firstCheckBox, secondCheckBox, thirdCheckBox, fourthCheckBox, comboWithOptions }) {
			if (field != null && field.isActive())
				target.put(BasePage.key(field.getLabel()), field.getValue());
		}
		// Combos are taken only while enabled, so a disabled combo does not overwrite the record.
		for (ComboField combo : new ComboField[] { firstCombo, secondCombo, thirdCombo }) {
			if (combo != null && combo.isEnabled())
				target.put(BasePage.key(combo.getLabel()), combo.getValue());
		}
		return true;
	}

	protected void showMessage(String text) {
		MessageDialog.openInformation(getShell(), getShell().getText(), text);
	}

	/** Leaves the next cell of a grid empty. */
	protected void addFiller(Composite parent) {
		// An empty label takes up one cell, so the next widget starts in the following column of
		// the grid.
		new Label(parent, SWT.NONE);
	}
}
