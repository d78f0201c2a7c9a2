package unnamed;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

import shop.CheckBoxField;
import shop.ComboField;
import shop.DateTimePicker;
import shop.NumberField;
import shop.ResultPanel;
import shop.SpinnerField;
import shop.TextField2;
import shop.Widgets;

import tobject.TObject;
import tobject.TResult;

public class EntryEditorPage extends RequestForm {
	
	private Composite contentPanel;
	
	private final ArrayList<String> entries = new ArrayList<>();
	private String filter = "";
	private static final String[] strings;
	
	// decodes the string table
	static {
		String[] decoded = new String[65];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\u000b';
		int position = -1;
		outer: while (true) {
			int key = 99;
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			int stage = -1;
			while (true) {
				int mode = stage;
				int modeCopy = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int keyCopy = key;
				int checkDone;
				if (charCount <= 1) {
					checkDone = 0;
				} else {
					checkDone = 1;
				}
				while (true) {
					if (checkDone != 0) {
						int savedLimit = limit;
						char[] savedBuffer = buffer;
						int savedKey = keyCopy;
						limit = savedLimit;
						if (savedLimit <= index) {
							String value = new String(buffer).intern();
							int finalLimit = limit;
							switch (mode) {
								case 0:
									decoded[count++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										continue outer;
									}
									encoded = "";
									encodedLength = "".length();
									chunkLength = '\t';
									position = -1;
									break;
							}
							key = 26;
							position++;
							chunk = encoded.substring(position, position + chunkLength);
							stage = 0;
							break;
						}
						checkDone = 0;
						continue;
					}
					int xorKey = keyCopy;
					char[] target = buffer;
					int targetIndex = index;
					while (true) {
						char[] out = target;
						int outIndex = targetIndex;
						int currentKey = xorKey;
						char current = target[targetIndex];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 35;
								break;
							case 1:
								mask = 97;
								break;
							case 2:
								mask = 37;
								break;
							case 3:
								mask = 65;
								break;
							case 4:
								mask = 94;
								break;
							case 5:
								mask = 3;
								break;
							default:
								mask = 104;
								break;
						}
						out[outIndex] = (char) (current ^ (currentKey ^ mask));
						index++;
						if (keyCopy != 0) {
							checkDone = 1;
							break;
						}
						xorKey = keyCopy;
						target = buffer;
						targetIndex = keyCopy;
					}
				}
			}
		}
	}
	
	private EntryEditorPage(Session2 session) throws DataException {
		super(session);
		
		master = session.getObject(strings[37]);
		
		setTitle(strings[64]);
		
		setHint(strings[4]);
		
		TResult rows = session.loadResult(true);
		
		rows.removeIf(row -> {
			try {
				return !row.get(strings[31]).equalsIgnoreCase(strings[58]);
			} catch (IllegalArgumentException error) {
				throw sneakyThrow(asException(error));
			}
		});
		
		entries.addAll(rows.columnValues(strings[9]));
	}
	
	public EntryEditorPage(Session2 session, String code) throws DataException {
		this(session);
		this.filter = code;
	}
	
	@Override
	public void populateArea(final Composite parent) {
		TabFolder folder = Widgets.createTabFolder(parent);
		
		TabItem formTab = new TabItem(folder, SWT.NONE);
		formTab.setText(strings[12]);
		formTab.setControl(createFormTab(folder));
		
		tabItem = new TabItem(folder, SWT.NONE);
		tabItem.setText(strings[44]);
		tabItem.setControl(createListTab(folder));
		
		TabItem optionsTab = new TabItem(folder, SWT.NONE);
		optionsTab.setText(strings[62]);
		optionsTab.setControl(createOptionsTab(folder));
	}
	
	private Composite createListTab(Composite parent) {
		contentPanel = Widgets.createPanel(parent, 1);
		String[] columns = {strings[51]};
		tableView = new EntryList(this, contentPanel, columns);
		return contentPanel;
	}
	
	private Composite createFormTab(Composite parent) {
		Composite container = Widgets.createPanel(parent, 1);
		Composite row = Widgets.createGrid(container, 2);
		
		primaryField = new ComboField(row, strings[19], entries, filter);
		primaryField.getCombo().setVisibleItemCount(15);
		
		secondaryField = new TextField2(row, strings[32], "",30 ).markRequired();
		
		comboField = new TextField2(row, master.getLabel(strings[56]), "", 255);
		
		Widgets.setHorizontalSpan(Widgets.createLabel(row, strings[23]), 2);
		
		searchText = new Text(row, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.WRAP | SWT.MULTI);
		searchText.setTextLimit(512);
		GridData searchTextLayout = new GridData(GridData.FILL_HORIZONTAL);
		searchTextLayout.heightHint = 110;
		searchText.setLayoutData(searchTextLayout);
		Widgets.setVerticalSpan(searchText, 2);
		Widgets.setHorizontalSpan(searchText, 2);
		typeField = new ComboField(row, master.getLabel(strings[35]), primaryKeys, strings[5]);
		typeField.getCombo().setVisibleItemCount(12);
		typeField.addListener(SWT.Selection, (Listener & Serializable) event -> {
			boolean title = typeField.getText().equalsIgnoreCase(strings[14]) || typeField.getText().equalsIgnoreCase(strings[17]);
			codeFilter.setEnabled(title);
			titleLabel.setEnabled(title);
			if (typeField.getText().equalsIgnoreCase(strings[42])) codeFilter.setItems(extraKeys);
			if (typeField.getText().equalsIgnoreCase(strings[25])) codeFilter.setItems(optionalKeys);
			
			String selected = typeField.getText();
			boolean temp = selected.equalsIgnoreCase(strings[11]) || selected.equalsIgnoreCase(strings[27]);
			contentPanel.setEnabled(!temp);
			amountField.setEnabled(temp);
		});
		
		amountField = new TextField2(row, strings[36], master.get(strings[46]), 255);
		amountField.setEnabled(false);
		
		titleLabel = Widgets.createLabel(row, strings[61]);
		titleLabel.setEnabled(false);
		Composite middle = Widgets.createRow(row, 2);
		codeFilter = new ComboField(middle, optionalKeys, "");
		codeFilter.setEnabled(false);
		codeFilter.addListener(SWT.Selection, (Listener & Serializable) event -> submitButton.setEnabled(codeFilter.getText().equalsIgnoreCase(strings[21])));
		submitButton = Widgets.createButton(middle, strings[39]);
		submitButton.addListener(SWT.Selection, (Listener & Serializable) event -> onExport());
		submitButton.setEnabled(false);
		statusField = new SpinnerField(row, master.getLabel(strings[57]), 5, 1, 10);
		if (ConfigParser.isEnabled(strings[47])) remarkField = new SpinnerField(row, strings[8], 0, 0, 1440);
		
		LocalDateTime defaultTime =
				LocalDateTime.now().withHour(23).withMinute(0).withSecond(0);
		Widgets.createLabel(row, strings[22]);
		Composite side = Widgets.createRow(row, 3);
		startDate = new DateTimePicker(side, LocalDate.from(defaultTime));
		endDate = new DateTimePicker(side, strings[40], LocalTime.from(defaultTime));
		Widgets.createLabel(row, master.getLabel(strings[16]) + "");
		Composite spinnerRow = Widgets.createRow(row, 2);
		ownerField = new SpinnerField(spinnerRow, 1, 1, 999);
		fromField = new ComboField(spinnerRow, secondaryKeys, strings[49]).withWidth(100);
		fromField.addListener(SWT.Selection, (Listener & Serializable) event -> ownerField.setEnabled(!fromField.getText().equalsIgnoreCase(strings[28])));
		Widgets.createLabel(row, strings[2]);
		Composite bottom = Widgets.createRow(row, 3);
		effectiveDate = new DateTimePicker(bottom, LocalDate.from(defaultTime));
		effectiveDate.setEnabled(false);
		shopConfig = new CheckBoxField
				(bottom, strings[18], true);
		shopConfig.addListener(SWT.Selection, (Listener & Serializable) e -> effectiveDate.setEnabled(!shopConfig.isChecked()));
		
		return container;
	}
	
	private void buildSection(Composite parent, int type) {
		String[] languages = LanguageSupport.getLanguages();
		if (type == 0) {
			createBasicFields(parent);
			if (languages != null) return;
		}
		
		createAdvancedFields(parent);
	}
	
	private Composite createOptionsTab(Composite parent) {
		Composite container = Widgets.createContainer(parent, 1);
		Composite sectionRow = Widgets.createComposite(container, 2);
		sectionRow.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
		toField = new ComboField(sectionRow, master.getLabel(strings[0]), tertiaryKeys, strings[43]);
		Composite sectionContainer = Widgets.createComposite(container, 1);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		sectionContainer.setLayoutData(gridData);
		toField.addListener(SWT.Selection, (Listener & Serializable) event -> {
			Widgets.clearChildren(sectionContainer);
			buildSection(sectionContainer, toField.getSelectionIndex());
			sectionContainer.layout(true);
			initializeBounds();
		});
		
		buildSection(sectionContainer, 0);
		return container;
	}
	
	private void createBasicFields(Composite parent) {
		Composite row = Widgets.createGrid(parent, 2);
		noteField = new SpinnerField(row, master.getLabel(strings[53]), 1, 1, 999);
		regionField = new ComboField(row, master.getLabel(strings[6]), flagKeys, strings[59]);
		channelField = new ComboField(row, master.getLabel(strings[38]), dateKeys, strings[3]);
	}
	
	private void createAdvancedFields(Composite parent) {
		Composite filterRow = Widgets.createComposite(parent, 5);
		selector = new NumberField(filterRow, master.getLabel(strings[20]), strings[60], strings[60], strings[60], 1, 31);
		multiSelectA = new ResultPanel(filterRow, tableKeys, master.getLabel(strings[63]), 13).withDefault(strings[60]);
		multiSelectB = new ResultPanel(filterRow, summaryKeys, master.getLabel(strings[41]), 13).withDefault(strings[60]);
		multiSelectC = new ResultPanel(filterRow, dateKeys, master.getLabel(strings[1]), 13).withDefault(strings[60]);
	}
	
	@Override
	protected boolean validate() {
		if (!process(master)) return false;
		
		try {
			process(ConfigParser.prepare(master));
		} catch (DataException e) {
			return Widgets.showError(e.getMessage());
		}
		return true;
	}
	
	private static Exception asException(Exception e) {
		return e;
	}
	
	// rethrows any throwable unchanged, checked or not
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
