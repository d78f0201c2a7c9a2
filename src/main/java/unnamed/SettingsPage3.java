/*
 * Builds a two-tab settings page from one settings object and parses the edited values back when
 * changes are applied. The constructor stores the settings, and createContents builds the general
 * tab and the options tab from those stored values. On the options tab, each list selection clears
 * and rebuilds the dependent fields through createFields and createDateFields. applyChanges hands
 * the settings to parseSettings and then ConfigParser. Every label, key and default comes from the
 * decodedStrings table, which the static initializer fills once when the class loads.
 */
package unnamed;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import shop.DateTimePicker;
import shop.CheckBoxField;
import shop.ComboField;
import shop.ComboField2;
import shop.FormHelper;
import shop.NumberField;
import shop.ResultBuilder;
import shop.ResultPanel;
import shop.SpinnerField;
import shop.TextField2;
import shop.func.MyShop;

import tobject.TObject;

public class SettingsPage3 extends BasePage3
{
	/**
	 * Filled only by the static initializer, and indexed by fixed positions throughout the page
	 * for both setting keys and display text.
	 */
	private static final String[] decodedStrings;
	
	
	/**
	 * Constructor for this page.
	 * @throws DataException
	 */
	public SettingsPage3(Session2 session, TObject settings) throws DataException
	{
		super(session);
		// Stored before any UI is built, because every create method reads its initial values from
		// these settings.
		this.settings = settings;
		setTitle(decodedStrings[20]);
		setDescription(decodedStrings[8]);
	}
	
	
	/**
	 * Create all the UI controls for this page.
	 */
	@Override
	public void createContents(Composite parent)
	{
		TabFolder folder = new TabFolder(parent, SWT.NONE);
		folder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		TabItem item1 = new TabItem(folder, SWT.NONE);
		item1.setText(decodedStrings[45]);
		item1.setControl(createGeneralTab(folder));
		
		TabItem item2 = new TabItem(folder, SWT.NONE);
		item2.setText(decodedStrings[0]);
		item2.setControl(createOptionsTab(folder));
		
		// Runs only after both tabs exist, so the combo refreshes with all of the page's controls
		// in place.
		comboField.refresh();
	}

	
	/**
	 * Build and initialize the controls for the first tab.
	 * @param parent Parent control for this tab.
	 * @return Composite containing the groups and their fields.
	 */
	private Composite createGeneralTab(Composite parent)
	{
		Composite group = FormHelper.createGrid(parent, 2);
		nameField = new TextField2(group, decodedStrings[54], settings.get(decodedStrings[3]));
		
		// Each builder call returns the builder, so every step reassigns it before the finished
		// builder is passed to ComboField2.
		ResultBuilder builder = new ResultBuilder(context).compact();
		builder = builder.setPrefix(settings.getDescription(decodedStrings[49]));
		builder = builder.setSuffix(settings.get(decodedStrings[22]));
		comboField = new ComboField2(group, builder);
		comboField.getCombo().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		checkField = new CheckBoxField(group, settings.getDescription(decodedStrings[50]), settings.getBool(decodedStrings[21]));
		
		// The setting is parsed with a fallback of 5, and the spinner is limited to the range 1 to
		// 10.
		spinnerField = new SpinnerField(group, settings.getDescription(decodedStrings[55]), settings.parseInt(decodedStrings[4], 5), 1, 10);

		// Panel with two date pickers
		FormHelper.createLabel(group, decodedStrings[43]);
		Composite panel = FormHelper.createGroup(group, 3);
		// This parse passes an extra decoded argument, while the end date below is parsed from its
		// setting alone.
		LocalDate date = MyShop.parseDate(settings.get(decodedStrings[9]), decodedStrings[68]);
		startField = new DateTimePicker(panel, date);
		date = MyShop.parseDate(settings.get(decodedStrings[65]));
		endField = new DateTimePicker(panel, settings.getDescription(decodedStrings[28]), date);
		
		FormHelper.createLabel(group, settings.getDescription(decodedStrings[23]) + "");
		panel = FormHelper.createGroup(group, 4);
		durationSpinner = new SpinnerField(panel, settings.getInt(decodedStrings[66]), 1, 999);
		editField = new ComboField(panel, "", formatListener, settings.get(decodedStrings[15])).setWidth(100);
		// Keeps the duration spinner disabled whenever the chosen edit text matches one decoded
		// value, ignoring case.
		editField.addListener(SWT.Selection, (Listener & Serializable) event -> durationSpinner.setEnabled(!editField.getText().equalsIgnoreCase(decodedStrings[17])));
		if (editField.getText().equalsIgnoreCase(decodedStrings[46])) durationSpinner.setEnabled(false);
		// Sets the spinner's starting state from the combo's current text, so the page opens
		// consistent before any selection event.
		durationSpinner.setEnabled(!editField.getText().equalsIgnoreCase(decodedStrings[56]));
		// The reminder spinner exists only when its key is present, with a range of 0 to 1440, so
		// reminderSpinner may be null.
		if (settings.hasKey(decodedStrings[27]))
			reminderSpinner = new SpinnerField(group, decodedStrings[37], settings.getInt(decodedStrings[26]), 0, 1440);
		
		// Date picker that is disabled while the check box is set
		boolean allDay = settings.isEmptyValue(decodedStrings[2]);
		FormHelper.createLabel(group, decodedStrings[11]);
		panel = FormHelper.createGroup(group, 3);
		
		// When allDay is true the stored date-time is not parsed, and the picker starts at the
		// current date instead.
		LocalDateTime start = allDay ? LocalDateTime.now() : MyShop.parseDateTime(settings.get(decodedStrings[44]));
		startDateField = new DateTimePicker(panel, LocalDate.from(start));
		startDateField.setEnabled(!allDay);
		allDayCheck = new CheckBoxField(panel, decodedStrings[63], allDay);
		// Ticking the box disables the date picker, and clearing it enables the picker again.
		allDayCheck.addListener(SWT.Selection, (Listener & Serializable) event -> startDateField.setEnabled(!allDayCheck.isChecked()));
		
		textField = new TextField2(group, settings.getDescription(decodedStrings[24]), settings.get(decodedStrings[52]), 255);
		return group;
	}


	/**
	 * Build and initialize the controls for the second tab.
	 * @param parent Parent control for this tab.
	 * @return Composite containing the groups and their fields.
	 */
	private Composite createOptionsTab(Composite parent)
	{
		Composite group = FormHelper.createComposite(parent, 1);
		
		Composite panel = FormHelper.createComposite(group, 2);
		panel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
		listField = new ComboField(panel, settings.getDescription(decodedStrings[33]), formatListener2, settings.get(decodedStrings[18]));
		
		Composite options = FormHelper.createComposite(group, 1);
		options.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// Each selection discards the old option controls and builds new ones from the selected
		// index.
		listField.addListener(SWT.Selection, (Listener & Serializable) event -> 
		{
			String[] strings = LanguageSupport.getStrings();
			int index = listField.getSelectionIndex();
			FormHelper.clearComposite(options);
			
			// Create the fields
			if (index == 0)
			{
				createFields(options);
				// At index 0, the date fields are added only when no language strings are loaded.
				if (strings == null) createDateFields(options);
			}
			else createDateFields(options);
			
			// Lays out the newly created children, and initializeBounds then resizes the page to
			// fit them.
			options.layout(true);
			initializeBounds();
		});
		
		return group;
	}


	/**
	 * Create the fields shown for the first list entry.
	 * @param parent Parent control for panels.
	 */
	private void createFields(Composite parent)
	{
		String[] strings = LanguageSupport.getStrings();
		Composite panel2 = FormHelper.createGrid(parent, 2);
		
		// An empty stored value gives a count of 1, and the spinner accepts 1 to 999.
		int count = settings.isEmptyValue(decodedStrings[62]) ? 1 : settings.getInt(decodedStrings[42]);
		countSpinner = new SpinnerField(panel2, settings.getDescription(decodedStrings[42]), count, 1, 999);
		
		// Unless the key at index 18 equals one decoded value, both combos start with fixed
		// defaults.
		if (!settings.equalsAny(decodedStrings[18], new String[] { decodedStrings[16]}))
		{
			primaryEdit = new ComboField(panel2, settings.getDescription(decodedStrings[57]), editListener, decodedStrings[6]);
			secondaryEdit = new ComboField(panel2, settings.getDescription(decodedStrings[30]), fieldsStyle, decodedStrings[51]);
			// With language strings loaded it stops here; otherwise the combos are rebuilt below
			// from the stored settings.
			if (strings != null) return;
		}
		String primary = settings.isEmptyValue(decodedStrings[7]) ? decodedStrings[53] : settings.get(decodedStrings[7]);
		primaryEdit = new ComboField(panel2, settings.getDescription(decodedStrings[7]), editListener, primary);
		
		// Two listed values are kept as stored, while any other value goes through
		// MyShop.subString with 3.
		String secondary = settings.equalsAny(decodedStrings[30], new String[] { decodedStrings[13], decodedStrings[48]}) ? settings.get(decodedStrings[30]) : MyShop.subString(settings.get(decodedStrings[30]), 3);
		secondaryEdit = new ComboField(panel2, settings.getDescription(decodedStrings[30]), fieldsStyle, secondary);
	}


	/**
	 * Create the number field and result panels.
	 * @param parent Parent composite for this panel.
	 */
	private void createDateFields(Composite parent)
	{
		Composite panel = FormHelper.createComposite(parent, 5);
		// An empty check on one key selects a decoded default; otherwise the value of another key
		// is read, and the field allows 1 to 31.
		String letter = settings.isEmptyValue(decodedStrings[25]) ? decodedStrings[36] : settings.get(decodedStrings[40]);
		pathField = new NumberField(panel, settings.getDescription(decodedStrings[40]), letter, decodedStrings[51], decodedStrings[51], 1, 31);
		
		addButtonList = new ResultPanel(panel, addListener, settings.getDescription(decodedStrings[67]), 14);
		addButtonList.setValueText(MyShop.formatText(settings.get(decodedStrings[41]), decodedStrings[51]));
		
		removeButtonList = new ResultPanel(panel, removeListener, settings.getDescription(decodedStrings[31]), 14);
		removeButtonList.setValueText(MyShop.formatText(settings.get(decodedStrings[14]), decodedStrings[51]));

		String filter = "";
		// Later checks override earlier ones: if both match, the index-30 rule wins, and a stored
		// value is used only when neither matched.
		if (settings.get(decodedStrings[39]).equalsIgnoreCase(decodedStrings[19])) filter = decodedStrings[58];
		if (settings.get(decodedStrings[30]).equalsIgnoreCase(decodedStrings[60])) filter = decodedStrings[5];
		if (filter.isEmpty()) filter = settings.get(decodedStrings[30]);
		
		filterList = new ResultPanel(panel, fieldsStyle, settings.getDescription(decodedStrings[30]), 14);
		filterList.setFilter(filter);
	}

	
	/**
	 * Method to parse the settings into a task.
	 */
	@Override
	protected boolean applyChanges()
	{
		try
		{
			// A failed parse returns false before any result is built or set.
			if (!parseSettings(settings)) return false;
			setResult(ConfigParser.parse(settings, task));
		}
		catch (DataException e)
		{
			// A DataException does not propagate; whether the page accepts the error depends on
			// FormHelper.isRecoverable for its message.
			return FormHelper.isRecoverable(e.getMessage());
		}
		return true;
	}
	
	
	static
	{
		// Strings are stored as length-prefixed blocks, each character XOR-masked
		String[] decoded = new String[70];
		int index = 0;
		String data = "";
		int length = data.length();
		int size = 5;
		int key = 62;
		int mode = -1;
		// Starts at -1 because each pass increments pos first, so the first strip begins at 0.
		int pos = -1;
		
		while (true)
		{
			pos++;
			// With size 5, the first strip covers chars 0 to 4. pos then becomes 5, the next size
			// is read from char 5, and the increment starts the next strip at 6.
			char[] strip = data.substring(pos, pos + size).toCharArray();
			int n = strip.length;
			int i = 0;
			do
			{
				int mask;
				// The mask repeats every seven characters, and each character is XORed with key
				// XOR mask.
				switch (i % 7)
				{
					case 0: mask = 102; break;
					case 1: mask = 58; break;
					case 2: mask = 11; break;
					case 3: mask = 59; break;
					case 4: mask = 13; break;
					case 5: mask = 119; break;
					default: mask = 106; break;
				}
				strip[i] ^= key ^ mask;
				i++;
			}
			while (i < n);
			// Interning lets equal decoded strings share one instance.
			decoded[index++] = new String(strip).intern();
			
			if ((pos += size) < length)
			{
				size = data.charAt(pos);
				continue;
			}
			// mode becomes 0 only after switching to the second block, so ending that block ends
			// the loop.
			if (mode == 0) break;
			
			// Continue with the second block
			data = "";
			length = data.length();
			// The second block restarts at position -1 with its own first size and key.
			size = 10;
			key = 4;
			mode = 0;
			pos = -1;
		}
		// Published only after both blocks are processed.
		decodedStrings = decoded;
	}
}
