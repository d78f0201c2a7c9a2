/*
 * Builds a two-tab panel in which each tab collects filter choices and a date-time range into a
 * TObject and runs a report task whose results fill a record list below the controls. The
 * constructors fill the combo item lists from the inherited data source before any widget exists.
 * createControls must then be called to build both tabs; the lists are bound to combos while the
 * tabs are built. On the first tab, choosing a name in the status selector reloads the first-item
 * and status lists. The fetched lists and the selected combo texts are shared between the data
 * loaders, the page builders and the parameter collectors.
 */
package unnamed;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import shop.CheckBoxField;
import shop.ComboField2;
import shop.DateTimePicker;

import tobject.TObject;
import tobject.TResult;

public class ParamTabsPanel extends shop.DataHolder {
	shop.BasePanel firstPanel;
	shop.BasePanel secondPanel;
	private Composite tabContent;
	CheckBoxField typeFilter;
	CheckBoxField categoryFilter;
	CheckBoxField regionFilter;
	CheckBoxField channelFilter;
	CheckBoxField priorityFilter;
	CheckBoxField ownerFilter;
	private final ArrayList<String> firstItems = new ArrayList<>();
	private ComboField2 firstList;
	private final ArrayList<String> availableNames = new ArrayList<>();
	private ComboField2 statusSelector;
	private final ArrayList<String> statusItems = new ArrayList<>();
	private ComboField2 statusList;
	private final ArrayList<String> secondItems = new ArrayList<>();
	private ComboField2 secondList;
	private DateTimePicker startDate, endDate;
	private DateTimePicker startTime;
	private DateTimePicker endTime;
	private DateTimePicker secondStartDate,secondEndDate;
	private DateTimePicker secondStartTime;
	private DateTimePicker secondEndTime;
	TResult firstResult = new TResult();
	TResult secondResult = new TResult();
	Button searchButton;

	/**
	 * Holds the 66 strings that the panel reads by position for titles, labels, column names and
	 * parameter keys.
	 */
	private static final String[] lookupStrings;

	static {
		// The loop reads chunks in two passes, each with its own key and first chunk length. The
		// character after each chunk gives the next chunk's length, and a pass ends when no input
		// is left.
		String[] strings = new String[66];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = 12;
		int position = -1;
		int key = 46;
		boolean secondBlock = false;
		// the strings are stored as length-prefixed chunks, each xored with a block key and a seven-value mask
		while (true) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 19;
					break;
				case 1:
					mask = 43;
					break;
				case 2:
					mask = 53;
					break;
				case 3:
					mask = 80;
					break;
				case 4:
					mask = 125;
					break;
				case 5:
					mask = 99;
					break;
				default:
					mask = 127;
					break;
				}
				// Each character is combined with the pass key and with a mask that repeats every
				// seven positions.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			// The first time input runs out, the second block is set up; the second time, decoding
			// stops.
			if (secondBlock) {
				break;
			}
			secondBlock = true;
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = 6;
			position = -1;
			key = 122;
		}
		lookupStrings = strings;
	}

	public ParamTabsPanel(Session2 session) throws DataException {
		this(new Context(session));
	}

	/**
	 * The lists are loaded here because the combos built later take these lists as their items. An
	 * empty status makes loadFirstItems fetch the unfiltered set.
	 */
	public ParamTabsPanel(Context ctx) throws DataException {
		super(ctx);

		loadFirstItems("");
		availableNames.addAll(ctx.listNames());
		loadStatusItems();
		loadSecondItems();
	}

	private void loadFirstItems(String status) throws DataException {
		firstItems.clear();
		// An empty status fetches every first item; any other value fetches only the items for
		// that status.
		TResult r = status.isEmpty() ? data.fetchFirstItems() : data.fetchFirstItemsFor(status);
		firstItems.addAll(r.columnValues(lookupStrings[21]));
	}

	private void loadStatusItems() throws DataException {
		statusItems.clear();
		// Before buildFirstPage runs, the selector is still null, so the load uses an empty
		// status. Index 0 is also treated as no filter.
		String status = statusSelector!=null && statusSelector.getSelectionIndex() > 0
				? statusSelector.getText()
				: "";
		// The values are made distinct and sorted, so the combo shows each status once in
		// alphabetical order.
		ArrayList<String> vals = data.fetchStatusItems(status).distinctColumnValues(lookupStrings[54]);
		Collections.sort(vals);
		statusItems.addAll(vals);
	}

	private void loadSecondItems() throws DataException {
		secondItems.clear();
		ArrayList<String> vals = data.fetchSecondItems().distinctColumnValues(lookupStrings[54]);
		Collections.sort(vals);
		secondItems.addAll(vals);
	}

	private void buildFirstPage(Composite tab) {
		Composite content = shop.Widgets.titledGrid(tab, lookupStrings[27], 8);
		statusSelector = new ComboField2(content,
				new shop.ResultBuilder(availableNames).setTitle(lookupStrings[12]));
		// A new selection reloads the first items for that name and resets firstList to its first
		// entry. It then reloads statusItems, which reads the selector's own index. A
		// DataException is shown as an error, and the panel keeps working.
		statusSelector.addListener(SWT.Selection, (Listener & Serializable) e -> {
			try {
				loadFirstItems(statusSelector.getTextOr(""));
				firstList.setItems(firstItems);
				firstList.select(0);
				loadStatusItems();
				statusList.setItems(statusItems);
			} catch (DataException ex) {
				shop.Widgets.showError(ex.getMessage());
			}
		});
		statusList = new ComboField2(content,
				new shop.ResultBuilder(statusItems).setTitle(lookupStrings[3])).setWidth(170);
		firstList = new ComboField2(content,
				new shop.ResultBuilder(firstItems).setTitle(lookupStrings[13]).compact()).setWidth(170);
		firstList.select(0);
		Composite dateRow = shop.Widgets.grid(content, 4);
		dateRow.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		// The default start is twelve hours ago with minutes set to zero. For example, at 14:37
		// the start is 02:00 and the end below is 16:00.
		LocalDateTime begin = LocalDateTime.now().minusHours(12).withMinute(0);
		startDate = new DateTimePicker(dateRow, lookupStrings[60],
				begin.toLocalDate());
		startTime = new DateTimePicker(dateRow, "",
				begin.toLocalTime());

		LocalDateTime end = LocalDateTime.now().plusHours(2).withMinute(0);
		endDate = new DateTimePicker(dateRow, lookupStrings[10],
				end.toLocalDate());
		endTime = new DateTimePicker(dateRow, "",
				end.toLocalTime());

		searchButton = shop.Widgets.button(content);
		searchButton.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		// The report task is started first, and then the result panel is marked as loading.
		searchButton.addListener(SWT.Selection, (Listener & Serializable) e -> {
			runFirstReport(collectFirstParams());
			firstPanel.setLoading(true);
		});
	}

	private void buildSecondPage(Composite tab) {
		Composite content = shop.Widgets.titledGrid(tab, lookupStrings[7], 6);
		secondList = new ComboField2(content,
				new shop.ResultBuilder(secondItems).setTitle(lookupStrings[36])).setWidth(170);
		Composite dateRow = shop.Widgets.grid(content, 4);
		dateRow.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		LocalDateTime begin = LocalDateTime.now().minusHours(12).withMinute(0);
		secondStartDate = new DateTimePicker(dateRow, lookupStrings[42],
				begin.toLocalDate());
		secondStartTime = new DateTimePicker(dateRow, "",
				begin.toLocalTime());

		LocalDateTime end = LocalDateTime.now().plusHours(2).withMinute(0);
		secondEndDate = new DateTimePicker(dateRow, lookupStrings[35],
				end.toLocalDate());
		secondEndTime = new DateTimePicker(dateRow, "",
				end.toLocalTime());

		Button btn = shop.Widgets.button(content);
		btn.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		// Works like the first tab's search button, but collects the second tab's parameters and
		// loads secondPanel.
		btn.addListener(SWT.Selection, (Listener & Serializable) e -> {
			runSecondReport(collectSecondParams());
			secondPanel.setLoading(true);
		});
	}

	private Composite createFirstTab(TabFolder folder) {
		Composite tab = shop.Widgets.grid(folder, 1);
		buildFirstPage(tab);
		// tabContent holds the last tab's result area. Once createSecondTab runs, it points at the
		// second tab's area.
		tabContent = shop.Widgets.paddedGrid(tab, 1, 0, 0, 0);
		tabContent.setLayoutData(new GridData(GridData.FILL_BOTH));
		createFirstPanel(tabContent);
		return tab;
	}

	private Composite createSecondTab(TabFolder folder) {
		Composite tab = shop.Widgets.grid(folder, 1);
		buildSecondPage(tab);
		tabContent = shop.Widgets.paddedGrid(tab, 1, 0, 0, 0);
		tabContent.setLayoutData(new GridData(GridData.FILL_BOTH));
		createSecondPanel(tabContent);
		return tab;
	}

	/**
	 * Adds one row holding the key, the key's display name from DateFormats and the count as a
	 * decimal string.
	 */
	final void addEntryRow(Composite parent, Map.Entry<String, Integer> entry) {
		String key = entry.getKey();
		shop.Widgets.addRow(parent, key, shop.DateFormats.displayName(key),
				String.valueOf(entry.getValue()));
	}

	/**
	 * Each search creates a new task bound to this holder and to the collected parameters.
	 */
	private void runFirstReport(TObject params) {
		new FirstReportTask(this, params).execute();
	}

	private void runSecondReport(TObject params) {
		new SecondReportTask(this, params).execute();
	}

	private void createFirstPanel(Composite parent) {
		String[] props = { lookupStrings[57], lookupStrings[18],
				lookupStrings[53], lookupStrings[43],
				lookupStrings[64], lookupStrings[19],
				lookupStrings[44], lookupStrings[0],
				lookupStrings[51] };
		String[] headers = { lookupStrings[56], lookupStrings[24],
				lookupStrings[28], lookupStrings[2],
				lookupStrings[11], lookupStrings[32],
				lookupStrings[29], lookupStrings[8],
				lookupStrings[9], lookupStrings[20] };
		// The shape set is looked up by name, or created from the column headers and property
		// keys. It is flagged with the T_CFG and T_NOREFRESHICON types.
		shop.ShapeSet shapes = shop.ShapeSet.getOrCreate(lookupStrings[59], headers, props)
				.setTypes(EnumSet.of(shop.HashAlgorithm.T_CFG, shop.HashAlgorithm.T_NOREFRESHICON));
		firstPanel = new RecordListPage(this, parent, shapes);
	}

	private void createSecondPanel(Composite parent) {
		String[] props = { lookupStrings[54], lookupStrings[49],
				lookupStrings[30], lookupStrings[26],
				lookupStrings[1] };
		String[] headers = { lookupStrings[39], lookupStrings[50],
				lookupStrings[61], lookupStrings[52],
				lookupStrings[25], lookupStrings[58] };
		shop.ShapeSet shapes = shop.ShapeSet.getOrCreate(lookupStrings[40], headers, props)
				.setTypes(EnumSet.of(shop.HashAlgorithm.T_CFG, shop.HashAlgorithm.T_NOREFRESHICON));
		secondPanel = new RecordListForm(this, parent, shapes);
	}

	private TObject collectFirstParams() {
		TObject params = new TObject();
		// The range is widened by about a second at each end. A start of 09:00 becomes 08:59:59,
		// and an end of 11:00 becomes 11:00:01, so records stamped exactly at either bound fall
		// inside the range.
		LocalDateTime from = DateTimePicker.combineDateTime(startDate, startTime)
				.minusMinutes(1)
				.withSecond(59);
		LocalDateTime to = DateTimePicker.combineDateTime(endDate, endTime)
				.withSecond(1);
		params.put(lookupStrings[48], from.format(shop.DateFormats.date));
		params.put(lookupStrings[15], from.format(shop.DateFormats.time));
		params.put(lookupStrings[47], to.format(shop.DateFormats.date));
		params.put(lookupStrings[34], to.format(shop.DateFormats.time));
		// An empty selection in any combo is sent as an empty string, not left out.
		params.put(lookupStrings[18], firstList.getTextOr(""));
		params.put(lookupStrings[45], statusSelector
				.getTextOr(""));
		// This key is the same column name that loadStatusItems and loadSecondItems read their
		// distinct values from.
		params.put(lookupStrings[54], statusList
				.getTextOr(""));
		return params;
	}

	private TObject collectSecondParams() {
		TObject params = new TObject();
		LocalDateTime from = DateTimePicker.combineDateTime(secondStartDate, secondStartTime)
				.minusMinutes(1)
				.withSecond(59);
		LocalDateTime to = DateTimePicker.combineDateTime(secondEndDate, secondEndTime)
				.withSecond(1);
		params.put(lookupStrings[31], from.format(shop.DateFormats.date));
		params.put(lookupStrings[46], from.format(shop.DateFormats.time));
		params.put(lookupStrings[37], to.format(shop.DateFormats.date));
		params.put(lookupStrings[55], to.format(shop.DateFormats.time));
		// Only the item combo and the range make up the second tab's parameters.
		params.put(lookupStrings[54], secondList
				.getTextOr(""));
		return params;
	}

	public void createControls(Composite parent) {
		TabFolder folder = new TabFolder(parent, SWT.NONE);
		TabItem item1 = new TabItem(folder, SWT.NONE);
		item1.setText(lookupStrings[16]);
		// Each tab's page is built when its TabItem is attached. Building the first tab is what
		// assigns searchButton.
		item1.setControl(createFirstTab(folder));
		TabItem item2 = new TabItem(folder, SWT.NONE);
		item2.setText(lookupStrings[63]);
		item2.setControl(createSecondTab(folder));

		// This call must follow createFirstTab, since searchButton is null until then. The second
		// tab's button is not registered here.
		shop.Widgets.registerButton(searchButton);
	}
}
