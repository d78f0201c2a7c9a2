package unnamed;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.Bootstrap;
import shop.DateTimePicker;

import tobject.TObject;
import tobject.TResult;

public class ReportPanel {
	final TObject request;
	private shop.ComboField filterCombo;

	private final TResult summaryRows = new TResult();
	private final ArrayList<String> period1Names = new ArrayList<>();
	private final ArrayList<String> period2Names = new ArrayList<>();
	private final ArrayList<String> period3Names = new ArrayList<>();
	private final ArrayList<String> period4Names = new ArrayList<>();
	private final ArrayList<String> period5Names = new ArrayList<>();

	private final TResult period3Rows = new TResult();
	private final TResult period1Rows = new TResult();
	private final TResult period2Rows = new TResult();
	private final TResult period4Rows = new TResult();
	private final TResult period5Rows = new TResult();

	private Composite chartPane;
	private Composite controlPane;

	private final int listWidth = 180;

	public ReportPanel(final TObject request) {
		this.request = request;

		loadRows(request.getInt(STRINGS[21]));

		summaryRows.add(new TObject().put(STRINGS[9], "").put(STRINGS[24], STRINGS[33]));

		summaryRows.add(new TObject().put(STRINGS[36], "").put(STRINGS[0], STRINGS[30]));
		summaryRows.add(new TObject().put(STRINGS[36], "").put(STRINGS[0], STRINGS[20]));

		summaryRows.add(new TObject().put(STRINGS[36], "").put(STRINGS[0], STRINGS[12]));
		summaryRows.add(new TObject().put(STRINGS[36], "").put(STRINGS[0], STRINGS[5]));
	}

	private void loadRows(final Integer id) {
		period3Names.clear();

		period3Names.add(STRINGS[19]);
		period1Names.clear();
		period1Names.add(STRINGS[19]);
		period2Names.clear();
		period2Names.add(STRINGS[19]);
		period4Names.clear();
		period4Names.add(STRINGS[19]);
		period5Names.clear();
		period5Names.add(STRINGS[19]);

		{
			for (final TObject row : Bootstrap.config.queryRows(id, 3)) {
				period3Names.add(row.get(STRINGS[1]));
				period3Rows.add(row);
			}
		}

		{
			for (final TObject row : Bootstrap.config.queryRows(id, 1)) {
				period1Names.add(row.get(STRINGS[22]));
				period1Rows.add(row);
			}
		}

		{
			for (final TObject row : Bootstrap.config.queryRows(id, 2)) {
				period2Names.add(row.get(STRINGS[22]));
				period2Rows.add(row);
			}
		}

		{
			for (final TObject row : Bootstrap.config.queryRows(id, 4)) {
				period4Names.add(row.get(STRINGS[22]));
				period4Rows.add(row);
			}
		}

		{
			for (final TObject row : Bootstrap.config.queryRows(id, 5)) {
				period5Names.add(row.get(STRINGS[22]));
				period5Rows.add(row);
			}
		}
	}

	public void render(final Composite parent) {
		final Composite mainPane = shop.Widgets.createContainer(parent, 1);

		final Composite topPane = shop.Widgets.createPanel(mainPane, 3);
		topPane.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));

		filterCombo = new shop.ComboField(topPane, STRINGS[18], summaryRows);

		controlPane = shop.Widgets.createPanel(topPane, 1); // Used by the following methods
		controlPane.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		chartPane = shop.Widgets.createPanel(mainPane, 1);
		chartPane.setLayoutData(new GridData(GridData.FILL_BOTH));

		filterCombo.addListener(SWT.Selection, (Listener & Serializable) e -> {
			shop.Widgets.clearChildren(chartPane);
			shop.Widgets.clearChildren(controlPane);
			final Integer selectedIndex = filterCombo.getSelectedIndex();

			if (selectedIndex == 1) {
				showPeriod1();
			}
			if (selectedIndex == 2) {
				showPeriod2();
			}
			if (selectedIndex == 3) {
				showPeriod3();
			}
			if (selectedIndex == 4) {
				showPeriod4();
			}
			if (selectedIndex == 5) {
				showPeriod5();
			}

			// Reposition and prevent overlap
			chartPane.layout(true);
			controlPane.layout(true);
		});

		showPeriod1(); // Set default
	}

	private void showPeriod3() {
		final Composite filterPanel = shop.Widgets.createPanel(controlPane, 7);
		filterPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		final shop.ComboField iParmCombo = new shop.ComboField(filterPanel, STRINGS[16], period3Names, STRINGS[19]);
		iParmCombo.setWidth(listWidth);

		final Composite cPane = shop.Widgets.createContainer(chartPane, 1);
		final DateTimePicker startPicker = new DateTimePicker(filterPanel, STRINGS[31],LocalDate.now().minusDays(14));
		final DateTimePicker endPicker = new DateTimePicker(filterPanel, STRINGS[8], LocalDate.now());
		final Button applyButton = shop.Widgets.addButton(filterPanel);

		applyButton.addListener(SWT.Selection, (Listener & Serializable) e -> {
			shop.Widgets.clearChildren(cPane);
			new ChartBuilder(ReportPanel.this, cPane, 3, period3Rows, startPicker, endPicker, iParmCombo.getSelectedValue());
			cPane.layout();
		});

		// Paint default chart
		new ChartBuilder(ReportPanel.this, cPane, 3, period3Rows, startPicker, endPicker, iParmCombo.getSelectedValue());
	}

	private void showPeriod1() {
		final Composite filterPanel = shop.Widgets.createPanel(controlPane, 7);
		filterPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		final shop.ComboField interfaceCombo = new shop.ComboField(filterPanel, STRINGS[16], period1Names, STRINGS[19]);
		interfaceCombo.setWidth(listWidth);
		interfaceCombo.getCombo().setVisibleItemCount(15);

		final int size = period1Names.size();
		if (size > 15) {
			interfaceCombo.setVisibleLimit(1);
		}

		final DateTimePicker startPicker = new DateTimePicker(filterPanel, STRINGS[31],LocalDate.now().minusDays(1L));
		final DateTimePicker endPicker = new DateTimePicker(filterPanel, STRINGS[8], LocalDate.now());
		final Composite cPane = shop.Widgets.createContainer(chartPane, 1);

		final Button applyButton = shop.Widgets.addButton(filterPanel);
		applyButton.addListener(SWT.Selection, (Listener & Serializable) e -> {
			shop.Widgets.clearChildren(cPane);
			new ChartBuilder(ReportPanel.this, cPane, 1, period1Rows, startPicker, endPicker, interfaceCombo.getSelectedValue());
			cPane.layout();
		});

		// Paint default chart
		new ChartBuilder(ReportPanel.this, cPane, 1, period1Rows, startPicker, endPicker, interfaceCombo.getSelectedValue());
	}

	private void showPeriod2() {
		final Composite filterPanel = shop.Widgets.createPanel(controlPane, 7);
		filterPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		final shop.ComboField tunnelCombo = new shop.ComboField(filterPanel, STRINGS[15], period2Names, STRINGS[25]);
		tunnelCombo.setWidth(listWidth);
		tunnelCombo.getCombo().setVisibleItemCount(15);

		final int size = period2Names.size();
		if (size > 15) {
			tunnelCombo.setVisibleLimit(1);
		}

		final DateTimePicker startPicker = new DateTimePicker(filterPanel, STRINGS[7],LocalDate.now().minusDays(1L));
		final DateTimePicker endPicker = new DateTimePicker(filterPanel, STRINGS[37],LocalDate.now());
		final Composite cPane = shop.Widgets.createContainer(chartPane, 1);

		final Button applyButton = shop.Widgets.addButton(filterPanel);
		applyButton.addListener(SWT.Selection, (Listener & Serializable) e -> {
			shop.Widgets.clearChildren(cPane);
			new ChartBuilder(ReportPanel.this, cPane, 2, period2Rows, startPicker, endPicker, tunnelCombo.getSelectedValue());
			cPane.layout();
		});

		// Paint default chart
		new ChartBuilder(ReportPanel.this, cPane, 2, period2Rows, startPicker, endPicker, tunnelCombo.getSelectedValue());
	}

	private void showPeriod4() {
		final Composite filterPanel = shop.Widgets.createPanel(controlPane, 7);
		filterPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		final shop.ComboField tunnelCombo = new shop.ComboField(filterPanel, STRINGS[16], period4Names, STRINGS[19]);
		tunnelCombo.setWidth(listWidth);
		tunnelCombo.getCombo().setVisibleItemCount(15);

		final int size = period4Names.size();
		if (size > 15) {
			tunnelCombo.setVisibleLimit(1);
		}

		final DateTimePicker startPicker = new DateTimePicker(filterPanel, STRINGS[31],LocalDate.now().minusDays(10));
		final DateTimePicker endPicker = new DateTimePicker(filterPanel, STRINGS[8], LocalDate.now());
		final Composite cPane = shop.Widgets.createContainer(chartPane, 1);

		final Button applyButton = shop.Widgets.addButton(filterPanel);
		applyButton.addListener(SWT.Selection, (Listener & Serializable) e -> {
			shop.Widgets.clearChildren(cPane);
			new ChartBuilder(ReportPanel.this, cPane, 4, period4Rows, startPicker, endPicker, tunnelCombo.getSelectedValue());
			cPane.layout();
		});

		// Paint default chart
		new ChartBuilder(ReportPanel.this, cPane, 4, period4Rows, startPicker, endPicker, tunnelCombo.getSelectedValue());
	}

	private void showPeriod5() {
		final Composite filterPanel = shop.Widgets.createPanel(controlPane, 7);
		filterPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		final shop.ComboField interfaceCombo = new shop.ComboField(filterPanel, STRINGS[16], period5Names, STRINGS[19]);
		interfaceCombo.setWidth(listWidth);
		interfaceCombo.getCombo().setVisibleItemCount(15);

		final int size = period5Names.size();
		if (size > 15) {
			interfaceCombo.setVisibleLimit(1);
		}

		final DateTimePicker startPicker = new DateTimePicker(filterPanel, STRINGS[31],LocalDate.now().minusDays(10));
		final DateTimePicker endPicker = new DateTimePicker(filterPanel, STRINGS[8], LocalDate.now());
		final Composite cPane = shop.Widgets.createContainer(chartPane, 1);

		final Button applyButton = shop.Widgets.addButton(filterPanel);
		applyButton.addListener(SWT.Selection, (Listener & Serializable) e -> {
			shop.Widgets.clearChildren(cPane);
			new ChartBuilder(ReportPanel.this, cPane, 5, period5Rows, startPicker, endPicker, interfaceCombo.getSelectedValue());
			cPane.layout();
		});

		// Paint default chart
		new ChartBuilder(ReportPanel.this, cPane, 5, period5Rows, startPicker, endPicker, interfaceCombo.getSelectedValue());
	}

	private static final String[] STRINGS;

	// Decodes the string table from two packed, length-prefixed tables
	static {
		final String[] decoded = new String[38];
		final int count = unpack("", '\u0005', 71, decoded, 0);
		unpack("", '\u0003', 2, decoded, count);
		STRINGS = decoded;
	}

	private static int unpack(final String packed, char segmentLength, final int key, final String[] into, int count) {
		int pos = -1;
		while (true) {
			pos++;
			into[count++] = unmask(packed.substring(pos, pos + segmentLength), key);
			pos += segmentLength;
			if (pos >= packed.length()) {
				return count;
			}
			segmentLength = packed.charAt(pos);
		}
	}

	private static String unmask(final String segment, final int key) {
		final char[] chars = segment.toCharArray();
		int index = 0;
		do {
			final int mask;
			switch (index % 7) {
				case 0:
					mask = 107;
					break;
				case 1:
					mask = 65;
					break;
				case 2:
					mask = 123;
					break;
				case 3:
					mask = 43;
					break;
				case 4:
					mask = 99;
					break;
				case 5:
					mask = 52;
					break;
				default:
					mask = 95;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
