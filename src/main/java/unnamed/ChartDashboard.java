package unnamed;

import chart.apex.ApexColumn;
import chart.apex.ApexLine;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

import shop.ComboField;
import shop.DateTimePicker;
import shop.R;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public class ChartDashboard {
	private ComboField combo;
	private final TResult results = new TResult();
	private final ArrayList<String> items = new ArrayList();
	private final ArrayList<String> groups = new ArrayList();
	private final ArrayList<String> metrics = new ArrayList();
	final TObject settings;
	private Composite contentArea; // Chart display area
	private Composite pickerArea;
	private final int comboWidth = 180;
	private static final String[] STRINGS;

	// Decodes the string table used throughout this class
	static {
		String[] table = new String[52];
		int count = 0;
		String data = "";
		int chunkLength = '\t';
		int offset = -1;
		int key = 20;
		boolean lastPart = false;
		while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 36;
					break;
				case 1:
					mask = 126;
					break;
				case 2:
					mask = 36;
					break;
				case 3:
					mask = 12;
					break;
				case 4:
					mask = 33;
					break;
				case 5:
					mask = 92;
					break;
				default:
					mask = 18;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			table[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < data.length()) {
				chunkLength = data.charAt(offset);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			chunkLength = 3;
			offset = -1;
			key = 65;
			lastPart = true;
		}
		STRINGS = table;
	}

	public ChartDashboard(TObject settings) {
		this.settings = settings;
		items.addAll(
				app.Bootstrap.AuthService.listByType(settings.getInt(STRINGS[32]), 6).getStringList(STRINGS[44]));
		groups.addAll(
				app.Bootstrap.AuthService.listByType(settings.getInt(STRINGS[32]), 7).getStringList(STRINGS[48]));
		metrics.addAll(app.Bootstrap.AuthService.listNames(Integer.valueOf(settings.getInt(STRINGS[32]))).getStringList(STRINGS[1]));
		results.add(new TObject().putString("", STRINGS[17]));
		results.add(new TObject().putString("", STRINGS[0]));
		results.add(new TObject().putString("", STRINGS[31]));
		results.add(new TObject().putString("", STRINGS[49]));
		results.add(new TObject().putString("", STRINGS[22]));
	}

	/**
	 * Builds the dashboard UI, including the combo box for chart type selection and
	 * the chart display area.
	 *
	 * @param parent The parent composite to which the dashboard UI is added.
	 */
	public void buildUi(Composite parent) {
		// Main container
		Composite outer = R.createFillComposite(parent, 1);
		Composite pickerRow = R.createComposite(outer, 3);
		pickerRow.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
		combo = new ComboField(pickerRow, STRINGS[9], results);
		pickerArea = R.createComposite(pickerRow, 1);
		R.setWidthHint((Control) pickerArea, 650);
		// Content area for charts
		contentArea = R.createFillComposite(outer, 1);

		// Combo selection listener
		combo.addComboListener(SWT.Selection, (Listener & Serializable) e -> {
			R.clear(contentArea);
			R.clear(pickerArea);
			int selection = combo.getSelectedIndex();
			if (selection == 1)
				showSummaryCharts();
			if (selection == 2)
				showItemCharts();
			if (selection == 3)
				showGroupCharts();
			if (selection == 4)
				showTotalCharts();
			if (selection == 5)
				showTrendCharts();
			contentArea.layout(true);
			pickerArea.layout(true);
		});
		showSummaryCharts();
	}

	/**
	 * Displays two summary charts for the last 30 days.
	 */
	private void showSummaryCharts() {
		Composite parent = R.createComposite(pickerArea, 5);
		DateTimePicker start = new DateTimePicker(parent, STRINGS[25], LocalDate.now().minusDays(30));
		DateTimePicker end = new DateTimePicker(parent, STRINGS[21], LocalDate.now());
		Composite left = R.createFillComposite(contentArea, 1);
		Composite right = R.createFillComposite(contentArea, 1);
		Button buttonOk = R.createOkButton(parent);
		buttonOk.addListener(SWT.Selection, (Listener & Serializable) e -> {
			new StackedColumnChart(this, left, "", start, end);
			left.layout();
			new StackedColumnChart(this, right, "", start, end);
			right.layout();
		});
		new StackedColumnChart(this, left, "", start, end);
		new StackedColumnChart(this, right, "", start, end);
	}

	/**
	 * Displays item-based charts using a combo box to select an item and date
	 * range.
	 */
	private void showItemCharts() {
		Composite parent = R.createComposite(pickerArea, 7);
		ComboField selector = new ComboField(parent, STRINGS[8], items, STRINGS[50]);
		selector.setComboWidth(comboWidth);
		DateTimePicker start = new DateTimePicker(parent, STRINGS[25], LocalDate.now().minusDays(30));
		DateTimePicker end = new DateTimePicker(parent, STRINGS[21], LocalDate.now());
		Composite content = R.createFillComposite(contentArea, 1);
		Button buttonOk = R.createOkButton(parent);

		buttonOk.addListener(SWT.Selection, (Listener & Serializable) e -> {
			R.clear(content);
			drawGroupedColumnChart(content, start, end, selector.getSelectedText());
			content.layout();

		});
		drawGroupedColumnChart(content, start, end, selector.getSelectedText());
	}

	/**
	 * Displays group-based charts with a combo box to select a group and date
	 * range.
	 */
	private void showGroupCharts() {
		Composite parent = R.createComposite(pickerArea, 7);
		ComboField selector = new ComboField(parent, STRINGS[24], groups, STRINGS[50]);
		selector.setComboWidth(comboWidth);
		DateTimePicker start = new DateTimePicker(parent, STRINGS[25], LocalDate.now().minusDays(30));
		DateTimePicker end = new DateTimePicker(parent, STRINGS[21], LocalDate.now());
		Composite content = R.createFillComposite(contentArea, 1);
		Button buttonOk = R.createOkButton(parent);
		buttonOk.addListener(SWT.Selection, (Listener & Serializable) e -> {
			R.clear(content);
			drawFilteredColumnChart(content, start, end, selector.getSelectedText());
			content.layout();
		});
		drawFilteredColumnChart(content, start, end, selector.getSelectedText());
	}

	/**
	 * Displays a column chart of totals within a date range.
	 */
	private void showTotalCharts() {
		Composite parent = R.createComposite(pickerArea, 5);
		Composite content = R.createFillComposite(contentArea, 1);
		DateTimePicker start = new DateTimePicker(parent, STRINGS[25], LocalDate.now().minusDays(30));
		DateTimePicker end = new DateTimePicker(parent, STRINGS[21], LocalDate.now());
		Button buttonOk = R.createOkButton(parent);
		buttonOk.addListener(SWT.Selection, (Listener & Serializable) e -> {
			R.clear(content);
			drawColumnChart(content, start, end);
			content.layout();
		});
		drawColumnChart(content, start, end);
	}

	/**
	 * Displays trend charts for a selected metric and date range.
	 */
	private void showTrendCharts() {
		Composite parent = R.createComposite(pickerArea, 7);
		ComboField selector = new ComboField(parent, STRINGS[14], metrics, STRINGS[50]);
		DateTimePicker start = new DateTimePicker(parent, STRINGS[37], LocalDate.now().minusDays(90));
		DateTimePicker end = new DateTimePicker(parent, STRINGS[43], LocalDate.now());
		Composite content = R.createFillComposite(contentArea, 1);
		drawLineChart(content, selector.getSelectedText(), start, end);
		Button buttonOk = R.createOkButton(parent);
		buttonOk.addListener(SWT.Selection, (Listener & Serializable) e -> {
			R.clear(content);
			drawLineChart(content, selector.getSelectedText(), start, end);
			content.layout();
		});
	}

	/**
	 * Draws a column chart of daily totals for a given date range.
	 *
	 * @param parent The parent composite for the chart.
	 * @param start  The start date picker.
	 * @param end    The end date picker.
	 */
	private void drawColumnChart(Composite parent, DateTimePicker start, DateTimePicker end) {
		ApexColumn column = new ApexColumn(parent);
		LocalDateTime startTime = start.getStartDateTime().minusHours(1);
		LocalDateTime endTime = end.getEndDateTime().plusHours(25);
		TResult result = app.Bootstrap.AuthService.findByType(settings.getInt(STRINGS[32]), 8, MyShop.toEpochMillis(startTime),
				MyShop.toEpochMillis(endTime));
		LinkedHashMap<Long, Double> data = new LinkedHashMap<>();
		for (TObject row : result) {
			try {
				LocalDateTime date = row.getDateTime(STRINGS[33]).withHour(0).withMinute(0).withSecond(0).withNano(0);
				data.put(MyShop.toEpochMillis(date), data.containsKey(MyShop.toEpochMillis(date)) ? data.get(MyShop.toEpochMillis(date)) + row.getDouble(STRINGS[45]) : row.getDouble(STRINGS[45]));
			} catch (DateTimeParseException ex) {
				// rows that fail to parse are skipped
			}
		}
		column.getJson().addTimeSeries(STRINGS[10], data);
		column.show();
	}

	/**
	 * Draws a column chart for the selected group or for all groups.
	 *
	 * @param parent    The parent composite for the chart.
	 * @param start     The start date picker.
	 * @param end       The end date picker.
	 * @param container The selected group.
	 */
	private void drawFilteredColumnChart(Composite parent, DateTimePicker start, DateTimePicker end, String container) {
		ApexColumn column = new ApexColumn(parent);
		LocalDateTime startTime = start.getStartDateTime().minusHours(1);
		LocalDateTime endTime = end.getEndDateTime().plusHours(25);
		TResult result = container.equalsIgnoreCase(STRINGS[50])
				? app.Bootstrap.AuthService.findByType(settings.getInt(STRINGS[32]), 7, MyShop.toEpochMillis(startTime), MyShop.toEpochMillis(endTime))
				: app.Bootstrap.AuthService.findByTypeAndName(settings.getInt(STRINGS[32]), 7, container, MyShop.toEpochMillis(startTime),
						MyShop.toEpochMillis(endTime));
		LinkedHashMap<Long, Double> data = new LinkedHashMap<>();
		for (TObject row : result) {
			try {
				LocalDateTime date = row.getDateTime(STRINGS[33]).withHour(0).withMinute(0).withSecond(0).withNano(0);
				data.put(MyShop.toEpochMillis(date), data.containsKey(MyShop.toEpochMillis(date)) ? data.get(MyShop.toEpochMillis(date)) + row.getDouble(STRINGS[45]) : row.getDouble(STRINGS[45]));
			} catch (DateTimeParseException ex) {
				// rows that fail to parse are skipped
			}
		}
		column.getJson().setTitle(container, STRINGS[34]);
		column.getJson().addTimeSeries(STRINGS[12], data);
		column.show();
	}

	/**
	 * Draws a grouped column chart for the selected item or for all items.
	 *
	 * @param parent    The parent composite for the chart.
	 * @param start     The start date picker.
	 * @param end       The end date picker.
	 * @param container The selected item.
	 */
	private void drawGroupedColumnChart(Composite parent, DateTimePicker start, DateTimePicker end,
			String container) {
		ApexColumn column = new ApexColumn(parent);
		LocalDateTime startTime = start.getStartDateTime().minusHours(1);
		LocalDateTime endTime = end.getEndDateTime().plusHours(25);
		TResult result = container.equalsIgnoreCase(STRINGS[6])
				? app.Bootstrap.AuthService.findByType(settings.getInt(STRINGS[15]), 6, MyShop.toEpochMillis(startTime), MyShop.toEpochMillis(endTime))
				: app.Bootstrap.AuthService.findByTypeAndName(settings.getInt(STRINGS[32]), 6, container, MyShop.toEpochMillis(startTime),
						MyShop.toEpochMillis(endTime));
		LinkedHashMap<Long, Double> data = new LinkedHashMap<>();
		for (TObject row : result) {
			try {
				LocalDateTime date = row.getDateTime(STRINGS[11]).withHour(0).withMinute(0).withSecond(0).withNano(0);
				data.put(MyShop.toEpochMillis(date), data.containsKey(MyShop.toEpochMillis(date)) ? data.get(MyShop.toEpochMillis(date)) + row.getDouble(STRINGS[29]) : row.getDouble(STRINGS[45]));
			} catch (DateTimeParseException ex) {
				// rows that fail to parse are skipped
			}
		}
		column.getJson().setTitle(container, STRINGS[46]);
		column.getJson().addTimeSeries(STRINGS[30], data);
		column.show();
	}

	/**
	 * Draws a line chart showing trend data for a specified metric.
	 *
	 * @param parent The parent composite for the chart.
	 * @param metric The selected metric to display.
	 * @param start  The start date picker.
	 * @param end    The end date picker.
	 */
	private void drawLineChart(Composite parent, String metric, DateTimePicker start, DateTimePicker end) {
		ApexLine line = new ApexLine(parent, STRINGS[16]);
		LocalDateTime startTime = start.getStartDateTime().minusHours(1);
		LocalDateTime endTime = end.getEndDateTime().plusHours(25);
		TResult result = metric.equalsIgnoreCase(STRINGS[50])
				? app.Bootstrap.AuthService.findTrend(settings.getInt(STRINGS[32]), MyShop.toEpochMillis(startTime), MyShop.toEpochMillis(endTime))
				: app.Bootstrap.AuthService.findTrendByName(settings.getInt(STRINGS[32]), metric, MyShop.toEpochMillis(startTime), MyShop.toEpochMillis(endTime));
		LinkedHashMap<Long, Double> data = new LinkedHashMap<>();
		for (TObject row : result) {
			try {
				data.put(row.getEpochMillis(STRINGS[33]), row.getRounded(STRINGS[18], 2) * 1024.0 * 1024.0);
			} catch (DateTimeParseException ex) {
				// rows that fail to parse are skipped
			}
		}
		line.getJson().addTimeSeries(metric, data);
		line.getJson().setTitle(STRINGS[36] + metric, STRINGS[34]);
		line.show();
	}
}
