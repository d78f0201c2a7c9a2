package unnamed;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import shop.BasePanel;
import shop.CheckBoxField;
import shop.ComboField2;
import shop.DateFormats;
import shop.EventStatus;
import shop.LabelledMenu;
import shop.Palette;
import shop.ResultBuilder;
import shop.ShapeSet;
import shop.TextField;
import shop.Widgets;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

class ResultSummaryPanel extends BasePanel {
	final LinkedHashMap counts;
	final PanelState view;
	private static final String[] STRINGS;

	// Decodes the packed string table: each chunk is XOR-masked with a per-block key and a 7-step pattern.
	static {
		String[] strings = new String[53];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char size = '\u0006';
		int position = -1;
		int key = 38;
		boolean lastBlock = false;
		while (true) {
			position++;
			String chunk = packed.substring(position, position + size);
			char[] chars = chunk.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 80;
						break;
					case 1:
						mask = 3;
						break;
					case 2:
						mask = 117;
						break;
					case 3:
						mask = 36;
						break;
					case 4:
						mask = 23;
						break;
					case 5:
						mask = 14;
						break;
					default:
						mask = 41;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			position += size;
			if (position < packedLength) {
				size = packed.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = "".length();
			size = '\u0006';
			position = -1;
			key = 60;
			lastBlock = true;
		}
		STRINGS = strings;
	}

	ResultSummaryPanel(PanelState state, Composite composite, ShapeSet shapeSet, LinkedHashMap values) {
		this.view = state;
		this.counts = values;
		super(composite, shapeSet);
	}

	@Override
	protected void createControls() {
		view.firstCheck = new CheckBoxField(mainWindow.filterBar, STRINGS[7], true);
		view.firstCheck.addListener(SWT.Selection, (Listener & Serializable) event -> refresh());
		view.secondCheck = new CheckBoxField(mainWindow.filterBar, STRINGS[29], true);
		view.secondCheck.addListener(SWT.Selection, (Listener & Serializable) event -> refresh());
		initDateControls();
		view.filterCombo = new ComboField2(mainWindow.filterBar, new ResultBuilder(view.model.settings).setTitle(STRINGS[5]));
		view.filterCombo.addListener(SWT.Selection, (Listener & Serializable) event -> refresh());
		initFooter();
		startAutoRefresh(STRINGS[31], 240000);
	}

	private void countValues(TResult source) {
		boolean trace = Environment.isTracing();
		counts.clear();
		for (Iterator iterator = source.iterator(); iterator.hasNext(); ) {
			TObject row = (TObject) iterator.next();
			String value = row.get(STRINGS[39]).toUpperCase();
			counts.put(value, counts.containsKey(value) ? (Integer) counts.get(value) + 1 : 1);
			if (trace) {
				break;
			}
		}
	}

	@Override
	protected TResult collectRows() {
		boolean trace = Environment.isEnabled();
		TResult combined = new TResult();
		for (Iterator iterator = view.model.records.iterator(); iterator.hasNext(); ) {
			TObject row = (TObject) iterator.next();
			TResult linked = row.getResult(STRINGS[28]).clone();
			linked.addColumn(STRINGS[25], row.get(STRINGS[13]));
			linked.addColumn(STRINGS[19], row.get(STRINGS[10]));
			combined.append(linked);
			if (!trace) {
				break;
			}
		}
		combined.sortDesc(STRINGS[48]);
		return combined;
	}

	@Override
	protected void refreshCounts() {
		countValues(loadResults());
		Widgets.clear(mainWindow.statusBar);
		Widgets.addSummaryEntry(mainWindow.statusBar, STRINGS[0], EventStatus.EVENT_MISSED.label(), counts.containsKey(STRINGS[36]) ? String.valueOf(counts.get(STRINGS[36])) : "");
		Widgets.addSummaryEntry(mainWindow.statusBar, STRINGS[38], EventStatus.EVENT_FAILED.label(), counts.containsKey(STRINGS[17]) ? String.valueOf(counts.get(STRINGS[17])) : "");
		mainWindow.statusBar.layout();
		view.model.setValue(STRINGS[20], view.model.format(currentRows().rowCount()));
	}

	@Override
	protected boolean matchesFilter(TObject row) {
		String value = row.get(STRINGS[39]).toUpperCase();
		if (!view.firstCheck.isChecked()) {
			if (value.equals(STRINGS[51])) {
				return false;
			}
		}
		if (!view.secondCheck.isChecked()) {
			if (value.equals(STRINGS[42])) {
				return false;
			}
		}
		if (!DateFormats.bindValue(view.filterCombo, row)) {
			return false;
		}
		return equalsAny(row, STRINGS[6], STRINGS[43], STRINGS[23], STRINGS[26]);
	}

	@Override
	protected void showDetails() {
		new LabelledMenu(this, STRINGS[50]).show();
	}

	@Override
	protected Color foregroundFor(TObject row, String column) {
		if (column.equalsIgnoreCase(STRINGS[23])) {
			return DateFormats.colorFor(row.get(STRINGS[49]));
		}
		return null;
	}

	@Override
	protected Color backgroundFor(TObject row, String column) {
		if (column.equalsIgnoreCase(STRINGS[9])) {
			return Palette.WHITE.toColor();
		}
		if (column.equalsIgnoreCase(STRINGS[21])) {
			return Fonts.accentColor;
		}
		return null;
	}

	@Override
	protected Font fontFor(TObject row, String column) {
		if (column.matches(STRINGS[23])) {
			return boldFont;
		}
		return null;
	}

	@Override
	public String textFor(TObject row, String column) {
		if (column.equalsIgnoreCase(STRINGS[35])) {
			return ValueFormatter.format(row.get(column));
		}
		if (column.equalsIgnoreCase(STRINGS[4])) {
			if (row.isNull(STRINGS[18])) {
				return "";
			}
			return ValueFormatter.format(row.get(column));
		}
		if (column.matches(STRINGS[33])) {
			return ValueFormatter.format(row.get(column));
		}
		if (column.equalsIgnoreCase(STRINGS[39])) {
			return row.get(column) + STRINGS[16];
		}
		if (column.equalsIgnoreCase(STRINGS[25])) {
			return row.get(column).toUpperCase();
		}
		return row.get(column);
	}

	@Override
	public void onDetached() {
	}

	@Override
	public void onSelected(TObject row) {
	}

	@Override
	protected void fillDetailPane(Composite parent, TObject row) {
		Composite left = createColumn(1);
		Composite group = Widgets.createGrid(left, 1);
		Composite grid = Widgets.createGrid(left, 2);
		view.model.fill(group, row);
		try {
			Context context = new Context(DateFormats.lookupContext(Integer.valueOf(row.getInt(STRINGS[34]))));
			DateFormats.showContext(context, grid, row.get(STRINGS[14]));
		} catch (DataException ignored) {
		}
		new TextField(grid, STRINGS[2], row.get(STRINGS[47]));
		new TextField(grid, STRINGS[30], row.get(STRINGS[8]));
		new TextField(grid, STRINGS[1], row.get(STRINGS[52]));
		Widgets.addHeading(grid, STRINGS[45]);
		Text text = new Text(grid, SWT.BORDER | SWT.WRAP | SWT.MULTI);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.setText(DateFormats.plainText(row.get(STRINGS[27])));
		Widgets.setVisibleLines(text, 45);
	}

	@Override
	public void onRowRemoved(TObject object) {
	}
}
