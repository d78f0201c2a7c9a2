/*
 * Builds an editing page whose control area is rebuilt whenever the mode combo changes: the first
 * mode shows the main controls, with a source combo that drives a dependent item list, and the
 * other mode shows the extra controls. Choice lists come from ConfigParser and the session config;
 * the two build methods reassign the shared selector and targetCombo fields, so the last build
 * decides what process reads. On validation, process copies widget values into defaultObject under
 * keys from the decoded string table, and ConfigParser.store turns that record into the page
 * result.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.Answer;

import shop.BaseTagPanel;
import shop.CheckBoxField;
import shop.ComboField;
import shop.ResultPanel;
import shop.TextField2;
import shop.UsageCounter;
import shop.Widgets;

import tobject.TObject;

public class RecordEditPage extends BaseTagPanel
{

	private final ArrayList<String> availableFields = new ArrayList<>();
	/**
	 * Starts with one blank entry, as typeCodes does, so the two lists stay parallel with the
	 * source combo: choosing index 2 reads typeCodes.get(2), the code of the second record
	 * loadChoices added.
	 */
	private final ArrayList<String> typeNames;
	private final ArrayList<String> typeCodes;
	private final ArrayList<String> items;
	private final ArrayList<String> targetOptions;
	private final ArrayList<String> extraValues;
	private final ArrayList<String> modeOptions;
	private ComboField modeCombo;
	private ComboField sourceCombo;
	private ResultPanel itemPanel;
	private ResultPanel selector;
	private final ArrayList<String> selectedFields;
	private CheckBoxField overrideCheck;
	private CheckBoxField requiredCheck;
	private ComboField targetCombo;
	private ComboField extraCombo;
	private CheckBoxField extraOptionCheck;
	private CheckBoxField extraFlagCheck;
	private TextField2 textField;



	public RecordEditPage(final Session2 session, final ArrayList<String> fields) throws DataException
	{
		super(session);
		String[] flags = RuntimeFlags.getFlags();
		typeNames = new ArrayList<>(List.of(""));
		typeCodes = new ArrayList<>(List.of(""));
		items = new ArrayList<>();
		targetOptions = new ArrayList<>(Arrays.asList(new String[] {
			strings[23], strings[53]
		}));
		extraValues = new ArrayList<>(List.of(""));
		modeOptions = new ArrayList<>(Arrays.asList(new String[] {
			strings[28], strings[50]
		}));
		// Keeps the caller's list itself; both build methods pre-select these entries in the
		// selector.
		selectedFields = fields;
		// Only fields listed under this config key can be offered in the selector.
		availableFields.addAll(session.getConfig().values(strings[9]));
		setHeading(strings[7]);
		setDescription(strings[26]);
		setEditable(true);
		if(flags == null)
		{
			int count = UsageCounter.getCount();
			UsageCounter.setCount(++count);
		}
	}

	private void loadChoices() throws DataException
	{
		// Walks the configured types and, case-insensitively, leaves out a record whose type
		// matches one name or whose source matches either of two names. Each kept record adds its
		// name and code together, which keeps the parallel lists aligned.
		String[] flags = RuntimeFlags.getFlags();
		for(Iterator iterator = ConfigParser.getTypes().iterator(); iterator.hasNext();)
		{
			final TObject record = (TObject) iterator.next();
			String type = record.get(strings[37]);
			String source = record.get(strings[43]);
			if(!(type.equalsIgnoreCase(strings[51]) || source.equalsIgnoreCase(strings[4]) || source.equalsIgnoreCase(strings[46])))
			{
				typeNames.add(type);
				typeCodes.add(record.get(strings[52]));
			}
			if(flags == null)
			{
				break;
			}
		}

	}

	private void reloadItems() throws DataException
	{
		String[] flags = RuntimeFlags.getFlags();
		// Maps the source combo's selected index to a type code through the parallel list, then
		// refills items from scratch.
		String code = typeCodes.get(sourceCombo.getSelectionIndex());
		items.clear();
		for(Iterator records = ConfigParser.getItems(code).iterator(); records.hasNext();)
		{
			final TObject record = (TObject) records.next();
			// A record matching this filter is left out unless requiredCheck is checked; when it
			// is, every record's value is added.
			if(!record.matches(strings[25], new String[] {
						strings[19]
					}) || requiredCheck.isChecked())
			{
				items.add(record.get(strings[55]));
			}
			if(flags == null)
			{
				break;
			}
		}

	}

	@Override
	public void populateArea(final Composite parent)
	{
		final Composite modeGroup = Widgets.createGroup(parent, 2);
		modeGroup.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
		modeCombo = new ComboField(modeGroup, strings[35], modeOptions, strings[48]);
		modeCombo.setWidth(250);
		final Composite controlArea = Widgets.createContainer(parent, 2);
		// The intersection cast makes the lambda implement Serializable as well as Listener. Each
		// selection empties the area before rebuilding, so controls from the previous mode do not
		// stay behind.
		modeCombo.addListener(SWT.Selection, (Listener & Serializable) event -> {
			String[] flags = RuntimeFlags.getFlags();
			Widgets.clear(controlArea);
			if(modeCombo.getSelectionIndex() == 0)
			{
				createMainControls(controlArea);
				if(flags == null)
				{
					createExtraControls(controlArea);
				}
			} else
			{
				createExtraControls(controlArea);
			}
			// Re-layout and bounds recalculation are needed because the children were replaced
			// after the page was first laid out.
			controlArea.layout(true);
			initializeBounds();
		});
		// Firing once builds the controls for the combo's initial selection; without it the area
		// would stay empty until the user picks a mode.
		modeCombo.fireSelection();
	}

	// the item panel is enabled only while neither check box is checked
	private void updateItemPanel()
	{
		itemPanel.setEnabled(!requiredCheck.isChecked() && !overrideCheck.isChecked());
	}

	private void createMainControls(final Composite grid)
	{
		try
		{
			loadChoices();
			selector = new ResultPanel(grid, availableFields, strings[49], 7);
			selector.select(selectedFields);
			selector.setColumns(2);
			overrideCheck = new CheckBoxField(grid, strings[34], false);
			overrideCheck.addListener(SWT.Selection, (Listener & Serializable) event -> {
				// Checking the override disables the source combo. sourceCombo and itemPanel are
				// created further down, which works because this runs only on later user clicks.
				sourceCombo.setEnabled(!overrideCheck.isChecked());
				updateItemPanel();
			});
			requiredCheck = new CheckBoxField(grid, strings[15], true);
			requiredCheck.addListener(SWT.Selection, (Listener & Serializable) event -> updateItemPanel());
			sourceCombo = new ComboField(grid, strings[11], typeNames, "");
			// A new source reloads items from ConfigParser and replaces the item panel's contents;
			// a DataException is shown to the user and leaves the panel unchanged.
			sourceCombo.addListener(SWT.Selection, (Listener & Serializable) event -> {
				try
				{
					reloadItems();
					itemPanel.setItems(items);
					updateItemPanel();
				}
				catch(DataException ex)
				{
					Widgets.showError(ex.getMessage());
				}
			});
			itemPanel = new ResultPanel(grid, items, strings[40], 5);
			itemPanel.setColumns(2);
			textField = new TextField2(grid, strings[10], "", 250);
			targetCombo = new ComboField(grid, strings[1], targetOptions, strings[23]);
		}
		catch(DataException ex)
		{
			Widgets.showError(ex.getMessage());
		}
	}

	private void createExtraControls(final Composite grid)
	{
		try
		{
			extraValues.addAll(ConfigParser.getExtraResult().values(strings[22]));
			selector = new ResultPanel(grid, availableFields, strings[12], 10);
			selector.setColumns(2);
			selector.select(selectedFields);
			extraCombo = new ComboField(grid, strings[29], extraValues, "");
			extraFlagCheck = new CheckBoxField(grid, strings[27], false);
			extraOptionCheck = new CheckBoxField(grid, strings[17], false);
			targetCombo = new ComboField(grid, strings[30], targetOptions, strings[33]);
		}
		catch(DataException ex)
		{
			Widgets.showError(ex.getMessage());
		}
	}

	@Override
	protected boolean process(final TObject record)
	{
		// The selector and target combo are written in either mode because both build paths create
		// them. An empty selector is stored as a blank value.
		record.put(strings[31], selector.isEmpty() ? "" : selector.getValue());
		// The remaining widgets exist in only one mode or might never have been created, so each
		// is written only when isShown accepts it.
		if(isShown(overrideCheck))
		{
			record.put(strings[39], overrideCheck.getValue(Answer.YES_NO));
		}
		if(isShown(extraFlagCheck))
		{
			record.put(strings[8], extraFlagCheck.getValue(Answer.YES_NO));
		}
		if(isShown(sourceCombo))
		{
			record.put(strings[5], sourceCombo.getValue());
		}
		if(isShown(requiredCheck))
		{
			record.put(strings[44], requiredCheck.getValue(Answer.YES_NO));
		}
		if(isShown(itemPanel))
		{
			record.put(strings[38], itemPanel.getValue());
		}
		record.put(strings[32], targetCombo.getValue());
		if(isShown(extraCombo))
		{
			record.put(strings[42], extraCombo.getValue());
		}
		if(isShown(extraOptionCheck))
		{
			record.put(strings[2], extraOptionCheck.getValue(Answer.YES_NO));
		}
		if(isShown(textField))
		{
			record.put(strings[45], textField.getValue());
		}
		return true;
	}

	@Override
	protected boolean validate()
	{
		// The widget values go into defaultObject, and that same object is what gets stored.
		if(!process(defaultObject))
		{
			return false;
		}
		try
		{
			setResult(ConfigParser.store(defaultObject));
		}
		catch(DataException ex)
		{
			// On a storage failure the method returns whatever showError returns instead of true.
			return Widgets.showError(ex.getMessage());
		}
		return true;
	}

	private static final String strings[];

	// decodes the string table from two packed sources
	static
	{
		// Each entry is read as a length character followed by that many characters. Each
		// character is XORed with the pass key combined with a mask that repeats every seven
		// positions, and the result is interned. After the first source runs out, the loop starts
		// a second pass over another source with a different key and stops when that one is used
		// up.
		String decoded[] = new String[56];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '"';
		int offset = -1;
		int key = 73;
		boolean secondPart = false;
		while(true)
		{
			offset++;
			char chars[] = packed.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			do
			{
				int mask;
				switch(pos % 7)
				{
				case 0:
					mask = 94;
					break;

				case 1:
					mask = 88;
					break;

				case 2:
					mask = 32;
					break;

				case 3:
					mask = 67;
					break;

				case 4:
					mask = 40;
					break;

				case 5:
					mask = 57;
					break;

				default:
					mask = 6;
					break;
				}
				chars[pos] = (char)(chars[pos] ^ (key ^ mask));
				pos++;
			} while(pos < chars.length);
			decoded[count++] = (new String(chars)).intern();
			offset += partLength;
			if(offset < packedLength)
			{
				partLength = packed.charAt(offset);
				continue;
			}
			if(secondPart)
			{
				break;
			}
			packed = "";
			packedLength = packed.length();
			partLength = '"';
			offset = -1;
			key = 10;
			secondPart = true;
		}

		strings = decoded;
	}
}
