/*
 * Builds a five-tab SWT settings form over a TObject of settings and, on validation, writes the
 * edited values back through the record parser. populateArea creates the tab folder and calls one
 * builder per tab. The general tab adds text, number, check box and combo fields, several only
 * when the settings object has a given key; the other four tabs each wrap a list panel filled from
 * one settings value converted to rows. The table and log panels copy values into each other on
 * selection, and validate checks, prepares, processes and commits before publishing only when a
 * value differs between settings and task.
 */
package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import shop.CheckBoxField;
import shop.ComboField2;
import shop.NumberField;
import shop.Option;
import shop.ResultDialog;
import shop.TextField2;
import shop.UiUtils;
import shop.func.MyShop;

import tobject.TObject;

public class TabbedSettingsPage3 extends ItemFormBase {

	/**
	 * Static and shared by every instance; the static block sets it to a two-element array, and
	 * populateArea may replace it with a one-element array.
	 */
	private static String[] sharedStrings;
	private static final String[] strings;

	// Decodes the packed string table: each chunk is prefixed by its length
	// and xor-ed with a per-part key and a rotating mask.
	static {
		// Size 78 covers indexes 0 to 77, the highest index this class reads.
		String[] decoded = new String[78];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		setSharedStrings(new String[2]);
		int[] mask = { 51, 30, 53, 32, 123, 14, 62 };
		int chunkLength = 10;
		int pos = -1;
		int key = 88;
		boolean secondPart = false;
		while (true) {
			// Java evaluates ++pos before pos + chunkLength, so starting from pos -1 with length
			// 10 the first chunk is substring(0, 10); later increments step over the length
			// character that sits before each chunk.
			String chunk = packed.substring(++pos, pos + chunkLength);
			char[] chars = chunk.toCharArray();
			int j = 0;
			do {
				// The xor key is key ^ mask[j % 7], so the mask pattern repeats every seven
				// characters within a chunk.
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			// The character just after a chunk gives the next chunk's length; once the data runs
			// out, the second part restarts with chunk length 12 and key 19, and the loop stops
			// after that part.
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (secondPart)
				break;
			packed = "";
			packedLength = packed.length();
			chunkLength = 12;
			pos = -1;
			key = 19;
			secondPart = true;
		}
		strings = decoded;
	}

	/**
	 * Passed to MyShop.toRows for the profile, menu and log tabs; the table tab passes strings[19]
	 * instead.
	 */
	private final String resourceKey = strings[49];

	protected final int pageWidth = 12;

	/**
	 * The settings object has to be set here, before populateArea runs, because every tab builder
	 * reads from it.
	 */
	public TabbedSettingsPage3(TObject settings, Session2 context)
			throws DataException {
		super(context);
		this.settings = settings;
		setTitle(strings[35]);
		setMessage(strings[1]);
	}

	@Override
	public void populateArea(Composite parent) {
		TabFolder tabFolder = UiUtils.createTabFolder(parent);

		TabItem baseTab = new TabItem(tabFolder, SWT.NONE);
		baseTab.setText(strings[11]);
		baseTab.setControl(createGeneralTab(tabFolder));

		TabItem recordTab = new TabItem(tabFolder, SWT.NONE);
		recordTab.setText(strings[28]);
		recordTab.setControl(createProfileTab(tabFolder));

		TabItem itemTab = new TabItem(tabFolder, SWT.NONE);
		itemTab.setText(strings[45]);
		itemTab.setControl(createMenuTab(tabFolder));

		TabItem billTab = new TabItem(tabFolder, SWT.NONE);
		billTab.setText(strings[18]);
		billTab.setControl(createTableTab(tabFolder));

		TabItem logTab = new TabItem(tabFolder, SWT.NONE);
		logTab.setText(strings[61]);
		logTab.setControl(createLogTab(tabFolder));

		// Checked only after all five tabs exist; any nonzero mode swaps the shared array for a
		// one-element array.
		if (ResultDialog.getMode() != 0)
			TabbedSettingsPage3.setSharedStrings(new String[1]);
	}

	private Composite createGeneralTab(Composite parent) {
		Composite composite = UiUtils.createGridComposite(parent, 2);

		titleField = new TextField2(composite, strings[60],
				settings.get(strings[0]), 64).build();
		// Starts blank when isEmptyValue is true for strings[31]; otherwise it shows the value
		// stored under strings[16].
		amountField = new NumberField(
				composite,
				settings.getDescription(strings[16]),
				settings.isEmptyValue(strings[31]) ? "" : settings.get(strings[16]), strings[71],	"", 1, 9999, strings[72]);

		dateField = new TextField2(composite,
				settings.getDescription(strings[51]),
				settings.get(strings[14]), 255);

		if (settings.hasKey(strings[32]))
			noteField = new TextField2(composite,
					settings.getDescription(strings[70]),
					settings.get(strings[70]), 255);

		// Always starts unchecked, unlike the other flags, which read a stored boolean.
		activeFlag = new CheckBoxField(composite, strings[55],
				false);
		addSpacer(composite);
		confirmFlag = new CheckBoxField(composite, settings.getDescription(strings[74]),
				settings.getBool(strings[30]));
		lockFlag = new CheckBoxField(composite, settings.getDescription(strings[26]),
				settings.getBool(strings[5]));
		addSpacer(composite);
		visibleFlag = new CheckBoxField(composite, strings[24],
				settings.getBool(strings[63]));
		// All three combos depend on this key; the offset and limit combos also need their own
		// keys, so any of them can stay unset.
		if (settings.hasKey(strings[66])) {
			rangeField = new ComboField2(composite,
					settings.getDescription(strings[75]),
					sortKeys, settings.get(strings[75]));

			if (settings.hasKey(strings[2]))
				offsetField = new ComboField2(composite,
						settings.getDescription(strings[6]),
						groupKeys, settings.get(strings[6]));

			if (settings.hasKey(strings[73]))
				limitField = new ComboField2(composite,
						settings.getDescription(strings[46]),
						primaryKeys, settings.get(strings[46]));
		}

		if (settings.hasKey(strings[41]))
			flagField = new CheckBoxField(composite, strings[20],
					settings.getBool(strings[38]));

		if (settings.hasKey(strings[50]))
			mainFlag = new CheckBoxField(composite,
					settings.getDescription(strings[17]), 
					settings.getBool(strings[17]));
		
		if (settings.hasKey(strings[4])) {
			addSpacer(composite);
			// True unless the stored value equals strings[12] ignoring case; it sets both the
			// initial check and the enabled state of the comment controls.
			boolean enaMode = !settings.get(strings[76])
					.equalsIgnoreCase(strings[12]);
			
			subFlag = new CheckBoxField(composite, settings.getDescription(strings[76]), enaMode);
			
			// the comment controls follow the state of subFlag
			subFlag.addListener(SWT.Selection, (Listener & Serializable) e -> {
				// The lambda reads the fields when a selection happens, so it sees commentField
				// and pendingFlag even though they are assigned after the listener is added.
				commentField.setEnabled(subFlag.isChecked());
				pendingFlag.setEnabled(subFlag.isChecked());
			});

			commentField = new TextField2(composite, strings[53], "", 500);
			// The listener only reacts to later changes, so the initial enabled state is copied
			// from enaMode here.
			commentField.setEnabled(enaMode);
			
			pendingFlag = new CheckBoxField(composite, strings[43], false);
			pendingFlag.setEnabled(enaMode);
		}
		return composite;
	}

	private Composite createProfileTab(Composite parent) {
		Composite composite = UiUtils.createPanel(parent, 1);
		rowsGrid = new ProfileListPanel(this, composite, new String[] {
				strings[77], strings[67], strings[68] },
				EnumSet.of(Option.NO_TOOLBAR));
		// Content is keyed by strings[67], which is also one of this panel's column names.
		rowsGrid.setContent(strings[67],
				MyShop.toRows(settings.get(strings[40]), resourceKey));
		return composite;
	}

	private Composite createMenuTab(Composite parent) {
		Composite composite = UiUtils.createPanel(parent, 1);
		detailGrid = new MenuListPanel(this, composite,
				new String[] { strings[77], strings[47],
						strings[15], strings[36], strings[37] },
				EnumSet.of(Option.NO_TOOLBAR));
		detailGrid.setContent(strings[69],
				MyShop.toRows(settings.get(strings[52]), resourceKey));
		return composite;
	}

	private Composite createTableTab(Composite parent) {
		Composite composite = UiUtils.createPanel(parent, 1);
		summaryGrid = new TableListPanel(this, composite, new String[] {
				strings[48], strings[22], strings[10], strings[7], strings[54] },
				EnumSet.of(Option.NO_TOOLBAR));
		summaryGrid.setContent(strings[62],
				MyShop.toRows(settings.get(strings[56]), strings[19]));
		// Reads extraGrid when a row is selected, not now, since the log tab assigns it only after
		// this tab is built; the log tab wires the reverse copy.
		summaryGrid.getTable().addListener(SWT.Selection, (Listener & Serializable) e -> copyValue(summaryGrid,extraGrid));
		return composite;
	}

	private Composite createLogTab(Composite parent) {
		Composite composite = UiUtils.createPanel(parent, 1);
		extraGrid = new LogListPanel(this, composite, new String[] {
				strings[77], strings[62], strings[67], strings[9], strings[57] },
				EnumSet.of(Option.NO_TOOLBAR));
		extraGrid.setContent(strings[62], MyShop.toRows(settings.get(strings[29]), resourceKey));
		extraGrid.getTable().addListener(SWT.Selection, (Listener & Serializable) e -> copyValue(extraGrid,summaryGrid));
		return composite;
	}

	@Override
	protected boolean validate() {
		if (!isValid(settings)) {
			return false;
		} else if (task.get(strings[59]).equalsIgnoreCase(
				recordParser.getCurrent().get(strings[34])))
			if (settings.getBool(strings[30])
					&& !task
							.getBool(strings[30])) {
				// Reached only when the task's strings[59] matches the current record's
				// strings[34], settings has flag strings[30] set and the task does not.
				UiUtils.showError(strings[21]);
				return false;
			}
		// Runs whenever the checks above did not return, including when the two values do not
		// match.
		try {
			// The prepared result goes through process before commit, so a DataException from
			// either step stops the commit.
			process(recordParser.prepare(settings, task));
			recordParser.commit(settings, task);

			// Publishes only when settings' strings[65] value differs from the task's.
			if (!settings.equalsAny(strings[65], new String[] { task.get(strings[65]) }))
				recordParser.publish(task.get(strings[59]), 
							   task.getBool(strings[65]));
			return true;

		} catch (DataException e) {
			// Whatever showError returns becomes the result of validate.
			return UiUtils.showError(e.getMessage());
		}
	}

	public static void setSharedStrings(String[] values) {
		sharedStrings = values;
	}

	public static String[] getSharedStrings() {
		return sharedStrings;
	}
}
