/*
 * Builds an editable report filter form. The constructor loads choice lists and names through
 * RecordParser, and populateArea lays out combo, choice, text, checkbox and date-range controls.
 * process then copies the entered values into a TObject under keys from keyNames, and validate
 * asks for confirmation before storing the target through RecordParser. Every key and label comes
 * from keyNames, which a static initializer fills once when the class loads, before any instance
 * field initializer reads it. Optional fields are written only when hasValue holds for them; the
 * title and the yes/no flag are written whenever process succeeds.
 */
package unnamed;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.Answer;
import shop.BaseTagPanel;
import shop.CheckBoxField;
import shop.ChoiceField;
import shop.ComboField2;
import shop.DateFormats;
import shop.DateTimePicker;
import shop.FormField;
import shop.ResultBuilder;
import shop.TextField2;

import tobject.TObject;

public class ReportFilterPage extends BaseTagPanel {

	private FormField titleField, ownerField, sourceField, regionField, periodField;
	private FormField channelField, typeField;

	private CheckBoxField rangeEnabled;
	private DateTimePicker fromDate, toDate;
	private DateTimePicker fromTime, toTime;

	private TextField2 nameField, codeField, noteField, remarkField;
	private CheckBoxField yesNoFlag;
	private TextField2 keywordField;

	/**
	 * The leading empty string gives the owner choice a blank option, matching the "" default
	 * passed in populateArea, so hasValue can skip it.
	 */
	private final ArrayList<String> codes = new ArrayList<>(Arrays.asList("", keyNames[21], keyNames[49],
			keyNames[27], keyNames[0], keyNames[17], keyNames[72]));

	private final ArrayList<String> categories = new ArrayList<>(Arrays.asList("", keyNames[9], keyNames[31],
			keyNames[4], keyNames[11], keyNames[61], keyNames[64]));

	private final ArrayList<String> statuses = new ArrayList<>(
			Arrays.asList(keyNames[47], keyNames[26], keyNames[70]));

	private final ArrayList<String> priorities = new ArrayList<>(
			Arrays.asList(keyNames[51], keyNames[69], keyNames[30], keyNames[1]));

	/**
	 * Filled from RecordParser entries in the constructor; populateArea later hands these lists to
	 * the source and region choices.
	 */
	private final ArrayList<String> selectedCategories = new ArrayList<>();
	private final ArrayList<String> selectedStatuses = new ArrayList<>();
	/**
	 * Starts with one blank entry, and the lookup values and matching group names are appended
	 * after it; duplicates are not removed.
	 */
	private final ArrayList<String> names = new ArrayList<>(List.of(""));
	private final String caption;

	public ReportFilterPage(Session2 session, String caption) throws DataException {
		super(session);
		setTitle(keyNames[73]);
		this.caption = caption;
		fillEntryLists();
		fillNames();
		setEditable(true);
		setMessage(keyNames[19]);
	}

	/**
	 * Appends lookup values first, then the name of each group whose type matches any of three
	 * keys, compared ignoring case; all three branches add the same way, and other groups are
	 * skipped.
	 */
	private void fillNames() throws DataException {
		names.addAll(RecordParser.lookup().listValues(keyNames[48]));
		for (TObject group : RecordParser.listGroups()) {
			String type = group.get(keyNames[20]);
			String name = group.get(keyNames[48]);
			if (type.equalsIgnoreCase(keyNames[42])) {
				names.add(name);
			} else if (type.equalsIgnoreCase(keyNames[16])) {
				names.add(name);
			} else if (type.equalsIgnoreCase(keyNames[53])) {
				names.add(name);
			}
		}
	}

	/**
	 * Sorts each entry's name into the category or status list by its type, compared ignoring
	 * case; entries of other types are ignored.
	 */
	private void fillEntryLists() throws DataException {
		for (Object entry : RecordParser.listEntries(true)) {
			TObject record = (TObject) entry;
			String name = record.get(keyNames[50]);
			String type = record.get(keyNames[6]);
			if (type.equalsIgnoreCase(keyNames[35])) {
				selectedCategories.add(name);
			}
			if (type.equalsIgnoreCase(keyNames[22])) {
				selectedStatuses.add(name);
			}
		}
	}

	private void createDateControls(Composite parent) {
		Composite group = FormField.createGroup(parent, keyNames[46], 1);
		Composite rangeRow = FormField.createComposite(group, 2);

		rangeEnabled = new CheckBoxField(rangeRow, keyNames[14], false);
		// The intersection cast makes the lambda serializable. Each toggle passes the checkbox
		// state to all four pickers, so the range controls follow the box.
		rangeEnabled.addListener(SWT.Selection, (Listener & Serializable) event -> {
			boolean on = rangeEnabled.isChecked();
			fromDate.setValue(on);
			fromTime.setValue(on);
			toDate.setValue(on);
			toTime.setValue(on);
		});

		Composite pair = FormField.createComposite(group, 4);
		// Defaults give a range from midnight on 1 January 1990 up to the current date and time.
		fromDate = new DateTimePicker(pair, keyNames[18], LocalDate.of(1990, 1, 1));
		fromTime = new DateTimePicker(pair, keyNames[24], LocalTime.of(0, 0));
		toDate = new DateTimePicker(pair, keyNames[3], LocalDate.now());
		toTime = new DateTimePicker(pair, keyNames[60], LocalTime.now());
		// All four pickers start at false to match the unchecked range box.
		fromDate.setValue(false);
		fromTime.setValue(false);
		toDate.setValue(false);
		toTime.setValue(false);
	}

	@Override
	public void populateArea(Composite group) {
		Composite parent = FormField.createComposite(group, 2);

		titleField = new ComboField2(parent,
				new ResultBuilder(names).compact().setPrefix(keyNames[10]).setSuffix(caption));

		ownerField = new ChoiceField(parent, keyNames[7], codes, "");
		sourceField = new ChoiceField(parent, keyNames[74], selectedCategories, "");
		regionField = new ChoiceField(parent, keyNames[41], selectedStatuses, "");
		periodField = new ChoiceField(parent, keyNames[43], statuses, keyNames[13]);
		channelField = new ChoiceField(parent, keyNames[39], priorities, keyNames[52]);
		typeField = new ChoiceField(parent, keyNames[23], categories, "");

		nameField = new TextField2(parent, keyNames[36], "", 255);
		codeField = new TextField2(parent, keyNames[62], "", 255);
		noteField = new TextField2(parent, keyNames[71], "", 255);
		remarkField = new TextField2(parent, keyNames[29], "", 255);

		yesNoFlag = new CheckBoxField(parent, keyNames[57], false);
		keywordField = new TextField2(parent, keyNames[32], "", 255);

		createDateControls(group);
	}

	/**
	 * Returns false only when the required title is missing; every other field is optional.
	 */
	@Override
	protected boolean process(TObject x) {
		if (!checkRequired(titleField))
			return false;
		x.put(keyNames[48], titleField.getValue());
		if (hasValue(ownerField))
			x.put(keyNames[33], ownerField.getValue());

		// When the range is on, each picker pair is combined into one LocalDateTime and then split
		// back into separate date and time strings using DateFormats.
		if (rangeEnabled.isChecked()) {
			LocalDateTime from = DateTimePicker.combineDateTime(fromDate, fromTime);
			x.put(keyNames[5], from.format(DateFormats.DATE));
			x.put(keyNames[54], from.format(DateFormats.TIME));
			LocalDateTime to = DateTimePicker.combineDateTime(toDate, toTime);
			x.put(keyNames[56], to.format(DateFormats.DATE));
			x.put(keyNames[40], to.format(DateFormats.TIME));
		}

		if (hasValue(regionField))
			x.put(keyNames[75], regionField.getValue());
		if (hasValue(sourceField))
			x.put(keyNames[63], sourceField.getValue());
		if (hasValue(periodField))
			x.put(keyNames[25], periodField.getValue());
		if (hasValue(channelField))
			x.put(keyNames[45], channelField.getValue());
		if (hasValue(typeField))
			x.put(keyNames[38], typeField.getValue());
		if (hasValue(nameField))
			x.put(keyNames[58], nameField.getValue());
		if (hasValue(codeField))
			x.put(keyNames[15], codeField.getValue());
		if (hasValue(noteField))
			x.put(keyNames[44], noteField.getValue());
		if (hasValue(remarkField))
			x.put(keyNames[34], remarkField.getValue());
		// Unlike the other fields, the flag is written on every successful pass, as its YES_NO
		// description, checked or not.
		x.put(keyNames[76], yesNoFlag.describe(Answer.YES_NO));
		if (hasValue(keywordField))
			x.put(keyNames[8], keywordField.getValue());

		return true;
	}

	private static final String[] keyNames;

	static {
		// Holds 77 entries, filled in order by the loop below.
		String[] strings = new String[77];
		int count = 0;
		String blob = "";
		int length = blob.length();
		char chunkLength = '\r';
		int pos = -1;
		int seed = 10;
		boolean lastBlob = false;
		// Each pass takes one chunk whose length is known in advance, and the char right after a
		// chunk gives the next chunk's length. With a length of 13, pos goes from -1 to 0, the
		// chunk is chars 0 to 12, pos becomes 13 and that char is read as the next length; the
		// next pass then starts at 14. Once one block is used up, the second block is read the
		// same way with a different seed.
		while (true) {
			pos++;
			strings[count++] = decrypt(blob.substring(pos, pos + chunkLength), seed);
			pos += chunkLength;
			if (pos < length) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			if (lastBlob) {
				break;
			}
			// switch over to the second encoded block
			blob = "";
			length = blob.length();
			chunkLength = '\r';
			pos = -1;
			seed = 43;
			lastBlob = true;
		}
		keyNames = strings;
	}

	/**
	 * XORs each char with seed ^ key, where key cycles through seven constants by index % 7. For
	 * seed 10 at index 8, index % 7 is 1, the key is 55, and the mask is 10 ^ 55 = 61. intern
	 * returns the pooled instance of the result.
	 */
	private static String decrypt(String chunk, int seed) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 7) {
			case 0:
				key = 11;
				break;
			case 1:
				key = 55;
				break;
			case 2:
				key = 22;
				break;
			case 3:
				key = 60;
				break;
			case 4:
				key = 98;
				break;
			case 5:
				key = 107;
				break;
			default:
				key = 2;
				break;
			}
			chars[index] = (char) (chars[index] ^ (seed ^ key));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	@Override
	protected boolean validate() {
		// The base check runs first; the confirmation dialog shows the prefix from keyNames[55]
		// followed by the target's name, and declining returns false without storing.
		if (!validate(target)) {
			return false;
		}
		String question = keyNames[12];
		String name = target.getText(keyNames[68]);
		if (!FormField.confirm(question, keyNames[55] + name))
			return false;
		try {
			RecordParser.store(target);
			return true;
		} catch (DataException ue) {
			return FormField.showError(ue.getMessage());
		}
	}

}
