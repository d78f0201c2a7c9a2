package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import app.Answer;

import shop.BaseTagPanel;
import shop.CheckBoxField;
import shop.ComboBox;
import shop.ComboField;
import shop.InfoDialog;
import shop.NumberField;
import shop.ResultDialog;
import shop.ResultPanel;
import shop.SpinnerField;
import shop.TextField2;
import shop.UiHelper;

import tobject.TObject;
import tobject.TResult;

public class SettingsTab extends BaseTagPanel {
	private final ArrayList<String> modeChoices = new ArrayList<>(Arrays.asList(messages[368], messages[255]));
	private final ArrayList<String> zoneChoices = new ArrayList<>(Arrays.asList(messages[288], messages[52]));
	private final ArrayList<String> sortChoices = new ArrayList<>(Arrays.asList(messages[82], messages[213], messages[41]));
	private final ArrayList<String> formatChoices = new ArrayList<>(Arrays.asList(messages[236], messages[184]));
	private final ArrayList<String> scheduleChoices = new ArrayList<>(Arrays.asList(messages[185], messages[101]));
	private final ArrayList<String> pathChoices = new ArrayList<>(Arrays.asList(messages[220], messages[267], messages[250], messages[199], messages[59]));
	private final ArrayList<String> levelChoices = new ArrayList<>(Arrays.asList(messages[344], messages[273], messages[55], messages[15]));
	private final ArrayList<String> sizeChoices = new ArrayList<>(Arrays.asList(messages[87], messages[314], messages[18], messages[48], messages[243], messages[49]));
	private final ArrayList<String> rateChoices = new ArrayList<>(Arrays.asList(messages[224], messages[315]));
	private final ArrayList<String> cacheChoices = new ArrayList<>(Arrays.asList(messages[300], messages[44], messages[264]));
	private final ArrayList<String> retentionChoices = new ArrayList<>(Arrays.asList(messages[332], messages[142], messages[339]));
	private TextField2 titleField;
	private ComboField profileCombo;
	private ComboField secondaryCombo;
	private ComboField tertiaryCombo;
	private CheckBoxField enabledCheck;
	private NumberField timeoutField;
	private SpinnerField portSpinner;
	private NumberField hostField;
	private TextField2 userField;
	private TextField2 passwordField;
	private CheckBoxField debugCheck;
	private CheckBoxField verboseCheck;
	private ComboField logLevelCombo;
	private SpinnerField logLimitSpinner;
	private CheckBoxField autoStartCheck;
	private CheckBoxField autoSaveCheck;
	private ComboField cacheModeCombo;
	private SpinnerField cacheSizeSpinner;
	private CheckBoxField compressCheck;
	private CheckBoxField tlsCheck;
	private NumberField proxyPortField;
	private SpinnerField proxyPortSpinner;
	private NumberField proxyHostField;
	private SpinnerField proxyHostSpinner;
	private SpinnerField threadsSpinner;
	private ComboField dataFormatCombo;
	private ComboBox notesField;
	private TextField2 keyField;
	private ComboBox keyHintField;
	private ComboField keyModeCombo;
	private NumberField pathField;
	private SpinnerField maxRecordsSpinner;
	private SpinnerField maxBytesSpinner;
	private SpinnerField maxLinesSpinner;
	private ComboField formatCombo;
	private NumberField sizeLimitField;
	private NumberField totalLimitField;
	private SpinnerField connectionsSpinner;
	private SpinnerField bufferSpinner;
	private SpinnerField queueSpinner;
	private SpinnerField cacheDaysSpinner;
	private SpinnerField chunkSizeSpinner;
	private SpinnerField threadCountSpinner;
	private SpinnerField timeoutSpinner;
	private SpinnerField retryDelaySpinner;
	private ComboField modeCombo;
	private SpinnerField bufferSizeSpinner;
	private SpinnerField thresholdSpinner;
	private SpinnerField retentionDaysSpinner;
	private CheckBoxField secureCheck;
	private NumberField serverField;
	private CheckBoxField useProxyCheck;
	private NumberField portNumberField;
	private NumberField secondsField;
	private NumberField retryField;
	private NumberField usageField;
	private NumberField delayField;
	private NumberField maxUsageField;
	private NumberField maxDelayField;
	private ComboField sortCombo;
	private CheckBoxField historyCheck;
	private TextField2 historyNameField;
	private TextField2 historyLocationField;
	private SpinnerField historyDaysSpinner;
	private CheckBoxField historyZipCheck;
	private TextField2 historyUserField;
	private TextField2 historyPasswordField;
	private TextField2 historyTagField;
	private TextField2 historyFilterField;
	private SpinnerField historyLimitSpinner;
	private TextField2 historyNoteField;
	private ResultPanel primaryListPanel;
	private ResultPanel secondaryListPanel;
	private ResultPanel tertiaryListPanel;
	private ResultPanel quaternaryListPanel;
	private NumberField retentionNameField;
	private SpinnerField retentionMinutesSpinner;
	private ComboField scheduleCombo;
	private CheckBoxField startupCheck;
	private CheckBoxField shutdownCheck;
	private final TObject options;
	private TObject extraOptions;
	private CheckBoxField backupEnabledCheck;
	private SpinnerField backupPortSpinner;
	private SpinnerField backupTimeoutSpinner;
	private SpinnerField backupRetrySpinner;
	private final TObject advancedOptions;
	private CheckBoxField extraEnabledCheck;
	private TextField2 extraPasswordField;
	private SpinnerField extraLevelSpinner;
	private ComboField archiveCombo;
	private ComboField purgeCombo;
	private ComboField cleanupCombo;
	private final ArrayList<String> primaryNames = new ArrayList<>();
	private final ArrayList<String> secondaryNames = new ArrayList<>();
	private final ArrayList<String> tertiaryNames = new ArrayList<>();
	private final ArrayList<String> quaternaryNames = new ArrayList<>();
	private final ArrayList<String> filterNames = new ArrayList<>(List.of(""));
	private final int selectedTab;
	private static ResultDialog[] registry = new ResultDialog[3];

	private void loadMessageLists() throws DataException {
		final ResultDialog[] dialogs = getRegistry();
		for (TObject row : shell.listItems(true)) {
			final String name = row.get(messages[173]);
			final String clazz = row.get(messages[92]);
			if (clazz.equalsIgnoreCase(messages[364]) && !row.get(messages[211]).equalsIgnoreCase(messages[158])) {
				primaryNames.add(name);
			}
			if (clazz.equalsIgnoreCase(messages[136])) secondaryNames.add(name);
			if (clazz.equalsIgnoreCase(messages[145])) tertiaryNames.add(name);
			if (clazz.equalsIgnoreCase(messages[149])) quaternaryNames.add(name);
			if (dialogs == null) {
				break;
			}
		}
	}

	private void loadFilteredItems() throws DataException {
		final TResult result = shell.loadFilterItems();
		result.removeIf(row -> {
			if (!row.hasKey(messages[233])) return false;
			if (!row.getBool(messages[252])) return false;
			return true;
		});
		filterNames.addAll(result.columnValues(messages[106]));
	}

	private void addHelpButton(final Composite parent, final String message) {
		if (message.isBlank()) {
			new Label(parent, SWT.NONE);
		} else {
			final Button button = new Button(parent, SWT.FLAT);
			button.setText("");
			UiHelper.decorate(button, 25);
			button.addListener(SWT.Selection, (Listener & Serializable) e -> new LogViewDialog(shell, message).open());
		}
	}

	private void addInfoButton(final Composite parent, final String title, final String message) {
		if (message.isBlank()) {
			new Label(parent, SWT.NONE);
		} else {
			final Button button = new Button(parent, SWT.FLAT);
			button.setText("");
			UiHelper.decorate(button, 25);
			button.addListener(SWT.Selection, (Listener & Serializable) e -> new InfoDialog(title, message).open());
		}
	}

	private Composite buildGeneralTab(final Composite parent) {
		final Composite area = UiHelper.createContainer(parent, 2);
		area.setLayout(UiHelper.createGridLayout(2, 5, 5, 25, 5, true));
		final Composite left = UiHelper.createGrid(area, 3);
		left.setLayoutData(new GridData(GridData.FILL_BOTH));
		final Composite right = UiHelper.createGrid(area, 3);
		right.setLayoutData(new GridData(GridData.FILL_BOTH));
		titleField = new TextField2(left, options.getDescription(messages[106]), options.get(messages[106]), 64);
		addHelpButton(left, messages[210]);
		userField = new TextField2(left, messages[12], options.get(messages[271]), 32);
		addHelpButton(left, messages[85]);
		passwordField = new TextField2(left, options.getDescription(messages[130]), options.get(messages[130]), 5);
		addHelpButton(left, messages[114]);
		autoSaveCheck = new CheckBoxField(left, messages[78], options.getBool(messages[345]));
		addHelpButton(left, messages[43]);
		autoStartCheck = new CheckBoxField(left, messages[109], options.getBool(messages[207]));
		addInfoButton(left, messages[207], messages[329]);
		enabledCheck = new CheckBoxField(left, options.getDescription(messages[301]), options.getBool(messages[301]));
		addHelpButton(left, messages[29]);
		timeoutField = new NumberField(left, options.getDescription(messages[121]), options.get(messages[121]), messages[119], "", 1, 10000, messages[337]);
		addHelpButton(left, messages[182]);
		portSpinner = new SpinnerField(right, options.getDescription(messages[17]), options.getInt(messages[17]), 1, 30, messages[230]);
		addHelpButton(right, messages[321]);
		hostField = new NumberField(right, messages[190], options.get(messages[183]), messages[119], "", 1, 9999, messages[230]);
		hostField.setWidth(15);
		addHelpButton(right, messages[61]);
		if (options.hasKey(messages[31])) {
			profileCombo = new ComboField(right, options.getDescription(messages[31]), pathChoices, options.get(messages[31]));
			addHelpButton(right, "");
			options.put(messages[31], Integer.toString(profileCombo.getSelectionIndex() + 1));
			secondaryCombo = new ComboField(right, options.getDescription(messages[159]), levelChoices, options.get(messages[159]));
			addHelpButton(right, "");
			options.put(messages[159], Integer.toString(secondaryCombo.getSelectionIndex() + 1));
			tertiaryCombo = new ComboField(right, options.getDescription(messages[313]), sizeChoices, options.get(messages[313]));
			addHelpButton(right, "");
			options.put(messages[313], Integer.toString(tertiaryCombo.getSelectionIndex() + 1));
		}
		if (options.hasKey(messages[354])) {
			startupCheck = new CheckBoxField(right, options.getDescription(messages[354]), options.getBool(messages[354]));
			addHelpButton(right, messages[112]);
			shutdownCheck = new CheckBoxField(right, options.getDescription(messages[363]), options.getBool(messages[363]));
			addHelpButton(right, messages[129]);
		}
		return area;
	}

	private Composite buildParserTab(final Composite parent) {
		final Composite area = UiHelper.createGrid(parent, 3);
		threadsSpinner = new SpinnerField(area, options.getDescription(messages[307]), options.getInt(messages[278]), 1, 9999);
		final ResultDialog[] dialogs = getRegistry();
		addHelpButton(area, messages[74]);
		if (options.hasKey(messages[175])) {
			keyModeCombo = new ComboField(area, options.getDescription(messages[4]), rateChoices, options.get(messages[171]));
			addHelpButton(area, messages[96]);
		}
		tlsCheck = new CheckBoxField(area, options.getDescription(messages[0]), options.getBool(messages[242]));
		addHelpButton(area, messages[22]);
		final boolean portAsSpinner = this.shell.hasFeature(messages[346]);
		if (portAsSpinner) {
			proxyPortSpinner = new SpinnerField(area, options.getDescription(messages[40]), options.getInt(messages[166]), 1, 10);
		}
		if (!portAsSpinner || dialogs == null) {
			proxyPortField = new NumberField(area, options.getDescription(messages[166]), options.get(messages[166]), messages[119], "", 1, 9999);
			proxyPortField.setWidth(10);
		}
		addHelpButton(area, messages[103]);
		final boolean hostAsSpinner = this.shell.hasFeature(messages[67]);
		if (hostAsSpinner) {
			proxyHostSpinner = new SpinnerField(area, options.getDescription(messages[122]), options.getInt(messages[32]), 8, 58);
		}
		if (!hostAsSpinner || dialogs == null) {
			proxyHostField = new NumberField(area, options.getDescription(messages[32]), options.get(messages[32]), messages[119], "", 1, 64);
			proxyHostField.setWidth(5);
		}
		addHelpButton(area, messages[294]);
		dataFormatCombo = new ComboField(area, messages[81], zoneChoices, options.get(messages[137]));
		addHelpButton(area, messages[168]);
		notesField = new ComboBox(area, messages[293], "", 12);
		addHelpButton(area, messages[299]);
		if (options.hasKey(messages[268])) {
			keyField = new TextField2(area, options.getDescription(messages[268]), options.get(messages[268]), 255);
			addHelpButton(area, messages[180]);
			keyHintField = new ComboBox(area, messages[174], "", 24);
			addHelpButton(area, messages[97]);
		}
		if (options.hasKey(messages[72])) {
			pathField = new NumberField(area, options.getDescription(messages[7]), options.get(messages[7]), messages[193], "", 1, 9999);
			addHelpButton(area, messages[19]);
		}
		return area;
	}

	private Composite buildCacheTab(final Composite parent) {
		final Composite area4 = UiHelper.createGrid(parent, 2);
		cacheModeCombo = new ComboField(area4, messages[202], cacheChoices, options.get(messages[320])).withWidth(170);
		cacheSizeSpinner = new SpinnerField(area4, options.getDescription(messages[50]), options.getInt(messages[50]), 0, 10000, messages[337]);
		if (options.hasKey(messages[118])) {
			int days = 0;
			if (!options.isEmptyValue(messages[118])) {
				days = Integer.parseInt(options.get(messages[118]).split(messages[75])[0]);
				options.put(messages[118], days);
			}
			cacheDaysSpinner = new SpinnerField(area4, messages[108], days, 0, 100, "");
		}
		if (options.hasKey(messages[11])) compressCheck = new CheckBoxField(area4, messages[218], options.getBool(messages[11]));
		if (options.hasKey(messages[89])) {
			chunkSizeSpinner = new SpinnerField(area4, options.getDescription(messages[5]), options.getInt(messages[5]), 32, 102400);
			threadCountSpinner = new SpinnerField(area4, options.getDescription(messages[89]), options.getInt(messages[89]), 20, 9999);
			timeoutSpinner = new SpinnerField(area4, options.getDescription(messages[246]), options.getInt(messages[246]), 90, 9999);
		}
		if (options.hasKey(messages[179])) retryDelaySpinner = new SpinnerField(area4, messages[334], options.getInt(messages[179]), 1, 1000, messages[337]);
		return area4;
	}

	private Composite buildLimitsTab(final Composite parent) {
		final Composite area5 = UiHelper.createGrid(parent, 3);
		maxRecordsSpinner = new SpinnerField(area5, messages[117], options.getInt(messages[237]), 1, 9999, messages[104]);
		new Label(area5, SWT.NONE);
		maxBytesSpinner = new SpinnerField(area5, messages[310], options.getInt(messages[91]), 1, 9999, messages[337]);
		new Label(area5, SWT.NONE);
		maxLinesSpinner = new SpinnerField(area5, messages[234], options.getInt(messages[79]), 2, 9999);
		new Label(area5, SWT.NONE);
		formatCombo = new ComboField(area5, options.getDescription(messages[1]), formatChoices, options.get(messages[56]));
		addHelpButton(area5, messages[369]);
		sizeLimitField = new NumberField(area5, messages[161], options.get(messages[126]), messages[119], "", 1, 99999999, messages[352]);
		new Label(area5, SWT.NONE);
		totalLimitField = new NumberField(area5, messages[335], options.get(messages[54]), messages[119], "", 1, 99999999, messages[337]);
		new Label(area5, SWT.NONE);
		connectionsSpinner = new SpinnerField(area5, messages[204], options.getInt(messages[83]), 1, 1000);
		new Label(area5, SWT.NONE);
		bufferSpinner = new SpinnerField(area5, messages[231], options.getInt(messages[165]), 1, 32768, messages[324]);
		new Label(area5, SWT.NONE);
		queueSpinner = new SpinnerField(area5, messages[139], options.getInt(messages[232]), 4, 65000);
		new Label(area5, SWT.NONE);
		return area5;
	}

	private Composite buildExtraTab(final Composite parent) {
		final Composite area2 = UiHelper.createGrid(parent, 3);
		modeCombo = new ComboField(area2, options.getDescription(messages[280]), modeChoices, options.get(messages[331]));
		addHelpButton(area2, messages[206]);
		bufferSizeSpinner = new SpinnerField(area2, messages[343], options.getInt(messages[170]), 256, 9999999);
		new Label(area2, SWT.NONE);
		thresholdSpinner = new SpinnerField(area2, messages[258], options.getInt(messages[251]), 0, 98);
		new Label(area2, SWT.NONE);
		return area2;
	}

	private Composite buildNetworkTab(final Composite parent) {
		final Composite area7 = UiHelper.createGrid(parent, 3);
		serverField = new NumberField(area7, options.getDescription(messages[76]), options.get(messages[208]), messages[27], "", 1, 9999, messages[94]);
		serverField.setWidth(30);
		addHelpButton(area7, messages[144]);
		useProxyCheck = new CheckBoxField(area7, options.getDescription(messages[95]), options.getBool(messages[359]));
		addHelpButton(area7, messages[25]);
		portNumberField = new NumberField(area7, options.getDescription(messages[238]), options.get(messages[287]), messages[322], "", 1, 9999, messages[230]);
		portNumberField.setWidth(10);
		addHelpButton(area7, messages[80]);
		secureCheck = new CheckBoxField(area7, messages[253], options.getBool(messages[327]));
		addHelpButton(area7, messages[116]);
		return area7;
	}

	private Composite buildTimeTab(final Composite parent) {
		final Composite area8 = UiHelper.createGrid(parent, 3);
		sortCombo = new ComboField(area8, options.getDescription(messages[30]), sortChoices, options.get(messages[257]));
		addHelpButton(area8, messages[229]);
		secondsField = new NumberField(area8, options.getDescription(messages[357]), options.get(messages[248]), messages[222], "", 1, 999, messages[230]);
		secondsField.setWidth(5);
		addHelpButton(area8, messages[125]);
		delayField = new NumberField(area8, options.getDescription(messages[10]), options.get(messages[309]), messages[188], "", 1, 9999, messages[100]);
		addHelpButton(area8, messages[215]);
		retryField = new NumberField(area8, options.getDescription(messages[284]), options.get(messages[143]), messages[236], "", 1, 9999, "");
		addHelpButton(area8, messages[330]);
		maxDelayField = new NumberField(area8, options.getDescription(messages[135]), options.get(messages[138]), messages[236], "", 1, 9999, messages[223]);
		addHelpButton(area8, messages[115]);
		final Integer percent = options.getInt(messages[186]) * 100 / options.getInt(messages[93]);
		options.put(messages[88], percent);
		usageField = new NumberField(area8, options.getDescription(messages[88]), percent.toString(), messages[119], "", 1, 100, "");
		usageField.setWidth(50);
		addHelpButton(area8, messages[69]);
		maxUsageField = new NumberField(area8, options.getDescription(messages[209]), options.get(messages[157]), messages[119], "", 1, 50, "");
		maxUsageField.setWidth(25);
		addHelpButton(area8, messages[176]);
		return area8;
	}

	private Composite buildHistoryTab(final Composite parent) {
		final Composite body = UiHelper.createContainer(parent, 3);
		final Composite area = UiHelper.createGrid(body, 3);
		historyCheck = new CheckBoxField(area, advancedOptions.getDescription(messages[217]), advancedOptions.getBool(messages[198]));
		addHelpButton(area, messages[141]);
		historyNameField = new TextField2(area, advancedOptions.getDescription(messages[34]), advancedOptions.get(messages[6]), 255);
		addHelpButton(area, messages[90]);
		historyLocationField = new TextField2(area, advancedOptions.getDescription(messages[239]), advancedOptions.get(messages[355]), 255);
		addHelpButton(area, messages[325]);
		historyDaysSpinner = new SpinnerField(area, messages[316], advancedOptions.getInt(messages[277]), 0, 9999, messages[230]);
		addHelpButton(area, messages[64]);
		historyZipCheck = new CheckBoxField(area, advancedOptions.getDescription(messages[247]), advancedOptions.getBool(messages[62]));
		addHelpButton(area, messages[323]);
		historyUserField = new TextField2(area, advancedOptions.getDescription(messages[254]), advancedOptions.get(messages[235]), 250);
		addHelpButton(area, messages[249]);
		historyPasswordField = new TextField2(area, advancedOptions.getDescription(messages[131]), advancedOptions.get(messages[102]), 250);
		addHelpButton(area, messages[326]);
		historyTagField = new TextField2(area, advancedOptions.getDescription(messages[66]), advancedOptions.get(messages[318]), 1);
		addHelpButton(area, messages[51]);
		historyFilterField = new TextField2(area, advancedOptions.getDescription(messages[241]), advancedOptions.get(messages[292]), 255);
		addHelpButton(area, messages[219]);
		historyLimitSpinner = new SpinnerField(area, messages[3], advancedOptions.getInt(messages[336]), 0, 9999, messages[230]);
		addHelpButton(area, messages[360]);
		historyNoteField = new TextField2(area, advancedOptions.getDescription(messages[342]), advancedOptions.get(messages[319]), 255);
		addHelpButton(area, messages[353]);
		return body;
	}

	private Composite buildListTab(final Composite parent) {
		final Composite box = UiHelper.createGrid(parent, 4);
		final int height = 8;
		primaryListPanel = new ResultPanel(box, primaryNames, messages[132], height);
		primaryListPanel.setFilter(advancedOptions.get(messages[169]));
		secondaryListPanel = new ResultPanel(box, secondaryNames, messages[177], height);
		secondaryListPanel.setFilter(advancedOptions.get(messages[216]));
		tertiaryListPanel = new ResultPanel(box, tertiaryNames, messages[289], height);
		tertiaryListPanel.setFilter(advancedOptions.get(messages[240]));
		if (shell.hasFeature(messages[20])) {
			quaternaryListPanel = new ResultPanel(box, quaternaryNames, messages[113], height);
			quaternaryListPanel.setFilter(advancedOptions.get(messages[84]));
		}
		return box;
	}

	private Composite buildRetentionTab(final Composite parent) {
		final Composite area11 = UiHelper.createGrid(parent, 3);
		retentionNameField = new NumberField(area11, messages[306], options.get(messages[366]), messages[172], "", 1, 336, messages[100]);
		retentionNameField.setWidth(24);
		addInfoButton(area11, messages[24], messages[367]);
		retentionMinutesSpinner = new SpinnerField(area11, messages[281], options.getInt(messages[263]), 0, 10080, messages[337]);
		addInfoButton(area11, messages[23], messages[146]);
		scheduleCombo = new ComboField(area11, messages[261], scheduleChoices, options.get(messages[205]));
		addInfoButton(area11, messages[53], messages[68]);
		retentionDaysSpinner = new SpinnerField(area11, options.getDescription(messages[347]), options.getInt(messages[347]), 30, 1000, messages[337]);
		addHelpButton(area11, messages[279]);
		if (extraOptions != null && extraOptions.hasKey(messages[282])) {
			extraEnabledCheck = new CheckBoxField(area11, extraOptions.getDescription(messages[282]), extraOptions.getBool(messages[282]));
			addHelpButton(area11, messages[133]);
			extraPasswordField = new TextField2(area11, extraOptions.getDescription(messages[154]), extraOptions.get(messages[154]), 250);
			addHelpButton(area11, messages[33]);
			extraLevelSpinner = new SpinnerField(area11, extraOptions.getDescription(messages[328]), extraOptions.getInt(messages[328]), 1, 4);
			addHelpButton(area11, messages[203]);
		}
		return area11;
	}

	private Composite buildBackupTab(final Composite parent) {
		final Composite area6 = UiHelper.createGrid(parent, 2);
		backupEnabledCheck = new CheckBoxField(area6, messages[290], extraOptions.getBool(messages[26]));
		backupPortSpinner = new SpinnerField(area6, messages[107], extraOptions.getInt(messages[351]), 6, 8808, messages[35]);
		backupTimeoutSpinner = new SpinnerField(area6, messages[348], extraOptions.getInt(messages[228]), 6, 8808, messages[100]);
		backupRetrySpinner = new SpinnerField(area6, messages[201], extraOptions.getInt(messages[365]), 6, 8808, messages[100]);
		return area6;
	}

	private Composite buildAdvancedTab(final Composite parent) {
		final Composite box = UiHelper.createGrid(parent, 3);
		if (options.hasKey(messages[276])) {
			debugCheck = new CheckBoxField(box, options.getDescription(messages[181]), options.getBool(messages[181]));
			new Label(box, SWT.NONE);
			try {
				loadFilteredItems();
				logLevelCombo = new ComboField(box, options.getDescription(messages[276]), filterNames, options.get(messages[276]));
				addHelpButton(box, messages[191]);
				logLimitSpinner = new SpinnerField(box, messages[227], options.getInt(messages[262]), 1, 30, messages[230]);
				addHelpButton(box, messages[9]);
			} catch (final DataException err) {
				// the filter controls are left out when the items cannot be loaded
			}
		}
		if (options.hasKey(messages[60])) {
			verboseCheck = new CheckBoxField(box, messages[155], options.getBool(messages[60]));
			addHelpButton(box, messages[140]);
		}
		archiveCombo = new ComboField(box, options.getDescription(messages[124]), retentionChoices, options.get(messages[124])).withWidth(220);
		addHelpButton(box, messages[226]);
		purgeCombo = new ComboField(box, options.getDescription(messages[127]), retentionChoices, options.get(messages[127])).withWidth(220);
		addHelpButton(box, messages[269]);
		cleanupCombo = new ComboField(box, options.getDescription(messages[147]), retentionChoices, options.get(messages[156])).withWidth(220);
		addHelpButton(box, messages[178]);
		new Label(box, SWT.NONE);
		final Label filler = new Label(box, SWT.NONE);
		filler.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(box, SWT.NONE);
		return box;
	}

	@Override
	public void populateArea(final Composite parent) {
		final TabFolder tabs = new TabFolder(parent, SWT.NONE);
		tabs.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		final TabItem tabGeneral = new TabItem(tabs, SWT.NONE);
		tabGeneral.setText(messages[256]);
		tabGeneral.setControl(buildGeneralTab(tabs));
		final TabItem tabParser = new TabItem(tabs, SWT.NONE);
		tabParser.setText(messages[291]);
		tabParser.setControl(buildParserTab(tabs));
		final TabItem tabCache = new TabItem(tabs, SWT.NONE);
		tabCache.setText(messages[304]);
		tabCache.setControl(buildCacheTab(tabs));
		final TabItem tabLimits = new TabItem(tabs, SWT.NONE);
		tabLimits.setText(messages[200]);
		tabLimits.setControl(buildLimitsTab(tabs));
		if (options.hasKey(messages[225])) {
			final TabItem tabExtra = new TabItem(tabs, SWT.NONE);
			tabExtra.setText(messages[286]);
			tabExtra.setControl(buildExtraTab(tabs));
		}
		final TabItem tabNet = new TabItem(tabs, SWT.NONE);
		tabNet.setText(messages[120]);
		tabNet.setControl(buildNetworkTab(tabs));
		final TabItem tabTime = new TabItem(tabs, SWT.NONE);
		tabTime.setText(messages[212]);
		tabTime.setControl(buildTimeTab(tabs));
		final TabItem tabHist = new TabItem(tabs, SWT.NONE);
		tabHist.setText(messages[2]);
		tabHist.setControl(buildHistoryTab(tabs));
		final TabItem tabList = new TabItem(tabs, SWT.NONE);
		tabList.setText(messages[86]);
		tabList.setControl(buildListTab(tabs));
		final TabItem tabExpire = new TabItem(tabs, SWT.NONE);
		tabExpire.setText(messages[338]);
		tabExpire.setControl(buildRetentionTab(tabs));
		if (extraOptions != null) {
			final TabItem tabBackup = new TabItem(tabs, SWT.NONE);
			tabBackup.setText(messages[221]);
			tabBackup.setControl(buildBackupTab(tabs));
		}
		if (options.hasKey(messages[181])) {
			final TabItem tabAdv = new TabItem(tabs, SWT.NONE);
			tabAdv.setText(messages[46]);
			tabAdv.setControl(buildAdvancedTab(tabs));
		}
		tabs.setSelection(selectedTab);
	}

	@Override
	protected boolean process(final TObject what) {
		final ResultDialog[] dialogs = getRegistry();
		what.put(messages[106], titleField.getValue());
		if (isAvailable(profileCombo)) {
			what.put(messages[63], profileCombo.getSelectionIndex() + 1);
			what.put(messages[275], secondaryCombo.getSelectionIndex() + 1);
			what.put(messages[163], tertiaryCombo.getSelectionIndex() + 1);
		}
		what.put(messages[128], enabledCheck.describe(Answer.ON_OFF));
		what.put(messages[160], timeoutField.getValue());
		what.put(messages[361], portSpinner.getValue());
		what.put(messages[311], hostField.getValue());
		what.put(messages[123], userField.getValue());
		what.put(messages[197], passwordField.getValue());
		what.put(messages[312], cacheModeCombo.getValue());
		what.put(messages[259], cacheSizeSpinner.getValue());
		if (isPresent(cacheDaysSpinner)) what.put(messages[37], cacheDaysSpinner.getValue());
		if (options.hasKey(messages[57])) what.put(messages[11], compressCheck.describe(Answer.YES_NO));
		if (options.hasKey(messages[77])) what.put(messages[5], chunkSizeSpinner.getValue());
		if (options.hasKey(messages[153])) what.put(messages[89], threadCountSpinner.getValue());
		if (options.hasKey(messages[21])) what.put(messages[246], timeoutSpinner.getValue());
		if (isAvailable(logLevelCombo)) {
			what.put(messages[270], debugCheck.isChecked() ? messages[38] : messages[150]);
			what.put(messages[28], logLevelCombo.getValue());
			what.put(messages[265], logLimitSpinner.getValue());
		}
		if (isAvailable(verboseCheck)) what.put(messages[260], verboseCheck.describe(Answer.ON_OFF));
		if (isPresent(retryDelaySpinner)) what.put(messages[148], retryDelaySpinner.getValue());
		what.put(messages[45], autoStartCheck.describe(Answer.YES_NO));
		what.put(messages[302], autoSaveCheck.describe(Answer.ON_OFF));
		what.put(messages[242], tlsCheck.describe(Answer.ON_OFF));
		what.put(messages[166], isPresent(proxyPortField) ? proxyPortField.getValue() : proxyPortSpinner.getValue());
		what.put(messages[32], isPresent(proxyHostField) ? proxyHostField.getValue() : proxyHostSpinner.getValue());
		what.put(messages[278], threadsSpinner.getValue());
		what.put(messages[42], dataFormatCombo.getValue());
		what.put(messages[303], notesField.getValue());
		if (isAvailable(keyField)) {
			what.put(messages[268], keyField.getValue());
			what.put(messages[341], keyHintField.getValue());
			what.put(messages[171], keyModeCombo.getValue());
		}
		if (isPresent(pathField)) what.put(messages[7], pathField.getValue());
		what.put(messages[194], maxRecordsSpinner.getValue());
		what.put(messages[305], maxBytesSpinner.getValue());
		what.put(messages[79], maxLinesSpinner.getValue());
		what.put(messages[65], sizeLimitField.getValue());
		what.put(messages[296], totalLimitField.getValue());
		what.put(messages[162], connectionsSpinner.getValue());
		what.put(messages[134], bufferSpinner.getValue());
		what.put(messages[350], queueSpinner.getValue());
		what.put(messages[56], formatCombo.getValue());
		what.put(messages[116], secureCheck.describe(Answer.YES_NO));
		what.put(messages[208], serverField.getValue());
		what.put(messages[359], useProxyCheck.describe(Answer.ON_OFF));
		what.put(messages[287], portNumberField.getValue());
		what.put(messages[248], secondsField.getValue());
		what.put(messages[143], retryField.getValue());
		what.put(messages[88], usageField.getValue());
		what.put(messages[309], delayField.getValue());
		what.put(messages[157], maxUsageField.getValue());
		what.put(messages[138], maxDelayField.getValue());
		what.put(messages[257], sortCombo.getValue());
		if (options.hasKey(messages[225])) {
			what.put(messages[225], bufferSizeSpinner.getValue());
			what.put(messages[13], thresholdSpinner.getValue());
			what.put(messages[331], modeCombo.getValue());
			what.put(messages[71], retentionDaysSpinner.getValue());
		}
		what.put(messages[340], retentionNameField.getValue());
		what.put(messages[295], retentionMinutesSpinner.getValue());
		what.put(messages[151], scheduleCombo.getValue());
		if (isAvailable(startupCheck)) what.put(messages[283], startupCheck.describe(Answer.ON_OFF));
		if (isAvailable(shutdownCheck)) what.put(messages[333], shutdownCheck.describe(Answer.ON_OFF));
		what.put(messages[362], archiveCombo.getValue());
		what.put(messages[297], purgeCombo.getValue());
		what.put(messages[124], cleanupCombo.getValue());
		if (dialogs == null) {
			int count = ResultDialog.getCount();
			count++;
			ResultDialog.setCount(count);
		}
		return true;
	}

	private void saveListValues(final TObject what) {
		what.put(messages[198], historyCheck.describe(Answer.YES_NO));
		what.put(messages[355], historyLocationField.getValue());
		what.put(messages[6], historyNameField.getValue());
		what.put(messages[298], historyDaysSpinner.getValue());
		what.put(messages[356], historyLimitSpinner.getValue());
		what.put(messages[62], historyZipCheck.describe(Answer.YES_NO));
		what.put(messages[235], historyUserField.getValue());
		what.put(messages[102], historyPasswordField.getValue());
		what.put(messages[292], historyFilterField.getValue());
		what.put(messages[318], historyTagField.getValue());
		what.put(messages[319], historyNoteField.getValue());
		what.put(messages[169], primaryListPanel.getSelection());
		what.put(messages[216], secondaryListPanel.getSelection());
		what.put(messages[240], tertiaryListPanel.getSelection());
		if (quaternaryListPanel != null) what.put(messages[84], quaternaryListPanel.getSelection());
	}

	private void saveBackupValues(final TObject what) {
		what.put(messages[73], backupPortSpinner.getValue());
		what.put(messages[164], backupTimeoutSpinner.getValue());
		what.put(messages[110], backupRetrySpinner.getValue());
		what.put(messages[152], backupEnabledCheck.describe(Answer.ON_OFF));
		if (extraPasswordField != null) {
			what.put(messages[195], extraPasswordField.getValue());
			what.put(messages[111], extraEnabledCheck.describe(Answer.ON_OFF));
			what.put(messages[266], extraLevelSpinner.getValue());
		}
	}

	@Override
	protected boolean validate() {
		final TObject test = options.clone();
		process(test);
		final TObject listTest = advancedOptions.clone();
		saveListValues(listTest);
		try {
			shell.validateOptions(options, test);
			shell.saveAdvancedOptions(advancedOptions, listTest);
			if (extraOptions != null) {
				final TObject extraTest = extraOptions.clone();
				saveBackupValues(extraTest);
				final String serverPort = messages[73];
				if (!extraOptions.get(serverPort).equalsIgnoreCase(extraTest.get(serverPort))) {
					shell.updateSetting(messages[192], extraTest.getInt(serverPort));
				}
				final String timeout = messages[164];
				if (!extraOptions.get(timeout).equalsIgnoreCase(extraTest.get(timeout))) {
					shell.updateSetting(messages[245], extraTest.getInt(timeout));
				}
				final String retries = messages[110];
				if (!extraOptions.get(retries).equalsIgnoreCase(extraTest.get(retries))) {
					shell.updateSetting(messages[39], extraTest.getInt(retries));
				}
				final String serverEnabled = messages[152];
				if (!extraOptions.get(serverEnabled).equalsIgnoreCase(extraTest.get(serverEnabled))) {
					shell.setServerEnabled(extraTest.getBool(serverEnabled));
				}
				final String backupEnabled = messages[282];
				if (!extraOptions.get(backupEnabled).equalsIgnoreCase(extraTest.get(backupEnabled))) {
					shell.setBackupEnabled(extraTest.get(backupEnabled));
				}
				final String backupPass = messages[154];
				if (!extraOptions.get(backupPass).equalsIgnoreCase(extraTest.get(backupPass))) {
					shell.setBackupPassword(extraTest.get(backupPass));
				}
				final String backupLevel = messages[328];
				if (!extraOptions.get(backupLevel).equalsIgnoreCase(extraTest.get(backupLevel))) {
					shell.setBackupLevel(extraTest.get(backupLevel));
				}
			}
			shell.saveOptions(options, test);
			showStatus(messages[189]);
			shell.refresh(ActionCodes.STATUS);
			shell.refresh(ActionCodes.OPTIONS);
		} catch (final DataException err) {
			return UiHelper.showError(err.getMessage());
		}
		return true;
	}

	public SettingsTab(final Session2 session, final int tab) throws DataException {
		super(session);
		selectedTab = tab;
		setMinimumWidth(1024);
		options = session.getOptions(false);
		if (session.hasFeature(messages[187])) extraOptions = session.getExtraOptions(false);
		advancedOptions = session.getAdvancedOptions();
		loadMessageLists();
		advancedOptions.put(messages[8], String.join("", session.getPrimaryItems().columnValues(messages[274])));
		advancedOptions.put(messages[196], String.join("", session.getSecondaryItems().columnValues(messages[173])));
		advancedOptions.put(messages[98], String.join("", session.getTertiaryItems().columnValues(messages[173])));
		if (session.hasFeature(messages[308])) advancedOptions.put(messages[16], String.join("", session.getQuaternaryItems().columnValues(messages[173])));
		setResizable(true);
		setTitle(messages[70] + options.get(messages[358]));
		if (ResultDialog.getMode() == 0) registry = new ResultDialog[2];
	}

	public static void setRegistry(shop.ResultDialog[] registry) {
		SettingsTab.registry = registry;
	}

	public static ResultDialog[] getRegistry() {
		return registry;
	}

	private static final String[] messages;

	// decodes the string table
	static {
		final String[] strings = new String[370];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\n';
		int pos = -1;
		decode:
		while (true) {
			int key = 105;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int part = -1;
			while (true) {
				final char[] chars = chunk.toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 43;
							break;
						case 1:
							mask = 114;
							break;
						case 2:
							mask = 31;
							break;
						case 3:
							mask = 58;
							break;
						case 4:
							mask = 49;
							break;
						case 5:
							mask = 22;
							break;
						default:
							mask = 49;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				final String value = new String(chars).intern();
				if (part == 0) {
					strings[count++] = value;
					if ((pos += chunkLength) < dataLength) {
						chunkLength = data.charAt(pos);
					} else {
						break decode;
					}
				} else {
					strings[count++] = value;
					if ((pos += chunkLength) < dataLength) {
						chunkLength = data.charAt(pos);
						continue decode;
					}
					data = "";
					dataLength = data.length();
					chunkLength = '\u0006';
					pos = -1;
				}
				key = 86;
				pos++;
				chunk = data.substring(pos, pos + chunkLength);
				part = 0;
			}
		}
		messages = strings;
	}
}
