/*
 * A dialog panel that edits a record with one of two form layouts, chosen from a type combo and
 * rebuilt in one shared area on each selection. The constructor gathers the choice lists from
 * session settings, configured groups and the session's tag names, and every label and key comes
 * from a static string table. The filter layout ties its checkboxes and group combo together, so a
 * group selection refills the choice list and the checkboxes enable or disable it. process copies
 * the fields that isActive reports into a TObject, and validate runs it on the record before and
 * after ConfigParser.save.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.Answer;

import shop.BaseTagPanel;
import shop.CheckBoxField;
import shop.ComboField;
import shop.FormField;
import shop.ResultPanel;
import shop.TextField;

import tobject.TObject;

public class RecordEditor extends BaseTagPanel {
	/**
	 * Preset as the filter of the available list in both layouts.
	 */
	private final String parentTag;
	/**
	 * Two entries: index 0 shows the filter layout, any other index shows the advanced one.
	 */
	private final ArrayList<String> kindChoices;
	/**
	 * groupValues and groupLabels are parallel lists that both start with one empty entry, and
	 * loadGroups appends to both in step, so a tab combo index picks the matching label.
	 */
	private final ArrayList<String> groupValues;
	private final ArrayList<String> groupLabels;
	/**
	 * Refilled in place by reloadChoices and handed to chosenList as its result.
	 */
	private final ArrayList<String> visibleChoices;
	private final ArrayList<String> searchLabels;
	private final ArrayList<String> includedLabels;
	private shop.ComboField typeCombo;
	private shop.ResultPanel availableList;
	private CheckBoxField excludeCheck;
	private shop.ComboField tabCombo;
	private CheckBoxField repeatCheck;
	private shop.ResultPanel chosenList;
	private shop.FormField keywordEdit;
	private shop.ComboField kindCombo;
	private CheckBoxField optionalCheck;
	private CheckBoxField requiredCheck;
	private static final String[] STRINGS;

	// Builds the string table from two length-prefixed encoded blocks.
	static {
		// Sized for 49 entries, and count moves on by one for each decoded part.
		String[] decoded = new String[49];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int partLength = ' ';
		// Starting at -1 makes the first increment land on index 0, and later increments skip the
		// length character that precedes each part.
		int position = -1;
		int seed = 36;
		boolean lastBlock = false;
		while (true) {
			position++;
			decoded[count++] = decode(data.substring(position, position + partLength), seed);
			position += partLength;
			// While characters remain, the next one is the length of the next part; at the end of
			// the first block, parsing restarts once on the second block with a new seed and a
			// length of 2.
			if (position < dataLength) {
				partLength = data.charAt(position);
			} else if (lastBlock) {
				break;
			} else {
				data = "";
				dataLength = data.length();
				partLength = 2;
				position = -1;
				seed = 96;
				lastBlock = true;
			}
		}
		STRINGS = decoded;
	}

	// XORs every character with the seed and a key that repeats every seven positions.
	private static String decode(String part, int seed) {
		char[] chars = part.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 7) {
				case 0:
					key = 113;
					break;
				case 1:
					key = 4;
					break;
				case 2:
					key = 70;
					break;
				case 3:
					key = 58;
					break;
				case 4:
					key = 107;
					break;
				case 5:
					key = 57;
					break;
				default:
					key = 58;
					break;
			}
			// Each character is XORed with seed ^ key, so with seed 36 and index 0 the mask is 36
			// ^ 113; applying the same mask twice restores the character.
			chars[index] = (char) (chars[index] ^ (seed ^ key));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	public RecordEditor(Session2 session, String parentTag) throws DataException {
		super(session);
		this.kindChoices = new ArrayList<>(Arrays.asList(STRINGS[41], STRINGS[4]));
		this.groupValues = new ArrayList<>(List.of(""));
		this.groupLabels = new ArrayList<>(List.of(""));
		this.visibleChoices = new ArrayList<>();
		this.searchLabels = new ArrayList<>(List.of(""));
		this.includedLabels = new ArrayList<>();
		this.parentTag = parentTag;
		// Appended after the empty first entry, so index 0 of the kind combo stays blank.
		this.searchLabels.addAll(session.getSettings().getList(STRINGS[10]));
		this.loadGroups();
		this.includedLabels.addAll(session.getTagNames());
		this.setTitle(STRINGS[44]);
		this.setMessage(STRINGS[39]);
		this.setResizable(true);
	}

	private void loadGroups() throws DataException {
		for (Object entry : ConfigParser.getGroups()) {
			TObject group = (TObject) entry;
			String value = group.get(STRINGS[2]);
			String type = group.get(STRINGS[28]);
			// Matches ignore case; a group is dropped if its value or its type matches any of the
			// three excluded strings.
			if (value.equalsIgnoreCase(STRINGS[5])) continue;
			if (type.equalsIgnoreCase(STRINGS[6])) continue;
			if (type.equalsIgnoreCase(STRINGS[33])) continue;
			this.groupValues.add(value);
			this.groupLabels.add(group.get(STRINGS[11]));
		}
	}

	@Override
	public void populateArea(Composite container) {
		Composite wrapper = FormField.createComposite(container, 2);
		wrapper.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
		typeCombo = new ComboField(wrapper, STRINGS[36], this.kindChoices, STRINGS[26])
				.withWidth(250);
		// One-column area that holds whichever layout is currently built.
		Composite panelArea = FormField.createComposite(container, 1);
		
		// The intersection cast makes the lambda Serializable as well as a Listener.
		typeCombo.addListener(SWT.Selection, (Listener & Serializable) ev -> {
			// Disposing the old widgets first means only one layout's widgets exist in panelArea.
			FormField.disposeChildren(panelArea);
			if (this.typeCombo.getSelectionIndex() == 0) {
				this.buildFilterPanel(panelArea);
			} else {
				this.buildAdvancedPanel(panelArea);
			}
			panelArea.layout(true);
			initializeBounds();
		});
		// Builds the first layout right away; otherwise panelArea would stay empty until the user
		// changed the type.
		typeCombo.fireSelection();
	}

	private void updateButtons() {
		// The chosen list is enabled only when both checkboxes are clear; for example, repeat
		// checked and exclude clear gives disabled.
		this.chosenList.setEnabled(!(this.repeatCheck.isChecked() || this.excludeCheck.isChecked()));
	}

	private void reloadChoices() throws DataException {
		String group = this.groupLabels.get(tabCombo.getSelectionIndex());
		this.visibleChoices.clear();
		// Items whose field matches STRINGS[13] are kept only while the repeat checkbox is
		// checked.
		ConfigParser.query(group).stream().filter(item -> {
			if (item.get(STRINGS[48])
					.equalsIgnoreCase(STRINGS[13])
					&& !this.repeatCheck.isChecked())
				return false;
			return true;
		}).forEach(item -> this.visibleChoices.add(item.get(STRINGS[27])));
	}

	private void buildFilterPanel(Composite container) {
		Composite box = FormField.createSection(container, 2);

		this.availableList = new ResultPanel(box, this.includedLabels,
				STRINGS[38],
				5);
		this.availableList.setHorizontalSpan(2);
		availableList.setFilter(parentTag);
		this.excludeCheck = new CheckBoxField(box, STRINGS[17], false);
		excludeCheck.addListener(SWT.Selection, (Listener & Serializable) ev -> {
			// Checking exclude also disables the group combo.
			this.tabCombo.setEnabled(!this.excludeCheck.isChecked());
			this.updateButtons();
		});

		this.repeatCheck = new CheckBoxField(box, STRINGS[25], true);
		this.repeatCheck.addListener(SWT.Selection, (Listener & Serializable) ev -> this.updateButtons());

		this.tabCombo = new ComboField(box, STRINGS[35], this.groupValues, "");
		tabCombo.addListener(SWT.Selection, (Listener & Serializable) ev -> {
			try {
				this.reloadChoices();
				// chosenList is assigned further down, which works because this listener only runs
				// on a later selection.
				this.chosenList.setResult(this.visibleChoices);
				this.updateButtons();
			} catch (DataException ex) {
				FormField.showError(ex.getMessage());
			}
		});

		this.chosenList = new ResultPanel(box, this.visibleChoices,
				STRINGS[30], 5);

		this.chosenList.setHorizontalSpan(2);
		this.keywordEdit = new TextField(box, STRINGS[37], "", 250);
		// repeatCheck starts checked, so the chosen list starts disabled.
		this.updateButtons();
	}

	private void buildAdvancedPanel(Composite container) {
		Composite box = FormField.createSection(container, 2);
		this.availableList = new ResultPanel(box, this.includedLabels,
				STRINGS[1],
				8);
		// This layout creates no exclude, repeat, group or keyword widgets, so process depends on
		// isActive for those.
		availableList.setFilter(parentTag);
		this.availableList.setHorizontalSpan(2);

		this.kindCombo = new ComboField(box, STRINGS[43], this.searchLabels,
				"");
		this.optionalCheck = new CheckBoxField(box,
				STRINGS[34], false);
		this.requiredCheck = new CheckBoxField(box, STRINGS[3], false);
	}

	@Override
	protected boolean process(TObject e) {
		// The available list's text is written in every case; the other keys are written only for
		// fields that isActive reports.
		e.put(STRINGS[31], this.availableList.getText());
		if (this.isActive(excludeCheck))
			e.put(STRINGS[21], excludeCheck.describe(Answer.YES_NO));
		if (this.isActive(optionalCheck))
			e.put(STRINGS[12], optionalCheck.describe(Answer.YES_NO));
		if (this.isActive(tabCombo))
			e.put(STRINGS[9], tabCombo.getValue());
		if (this.isActive(repeatCheck))
			e.put(STRINGS[24], this.repeatCheck.describe(Answer.YES_NO));
		if (this.isActive(chosenList))
			e.put(STRINGS[7], this.chosenList.getText());
		if (this.isActive(kindCombo))
			e.put(STRINGS[14], this.kindCombo.getValue());
		if (this.isActive(requiredCheck))
			e.put(STRINGS[18], this.requiredCheck.describe(Answer.YES_NO));
		if (this.isActive(keywordEdit))
			e.put(STRINGS[23], this.keywordEdit.getValue());
		return true;
	}

	@Override
	protected boolean validate() {
		try {
			if (!this.process(this.record))
				return false;
			// The object returned by save is filled with the same field values as the record.
			this.process(ConfigParser.save(this.record));
		} catch (DataException ex) {
			// The result of showError becomes the validation result.
			return FormField.showError(ex.getMessage());
		}
		return true;
	}
}
