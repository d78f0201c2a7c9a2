package unnamed;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.CheckBoxField;
import shop.ComboField2;
import shop.DateFormats;
import shop.ImageLoader;
import shop.LabelledMenu;
import shop.LayoutHelper;
import shop.Palette;
import shop.ResultBuilder;
import shop.TextField;
import shop.func.Formatter;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

class ResultsPanel
extends BasePanel {
	private static final String[] strings;
	final TResult result;
	final PanelModel2 state;

	ResultsPanel(PanelModel2 state, Composite composite, String[] titles, EnumSet options, TResult result) {
		this.state = state;
		this.result = result;
		super(composite, titles, options);
	}

	@Override
	protected void buildControls() {
		initToolBar();
		initTable();
		addToolButton(strings[52], ImageLoader.load(strings[8])).addListener(SWT.Selection, (Listener & Serializable)event -> {
			this.openReportDialog();
			this.reload(true);
		});
		this.state.filterCheckBox = new CheckBoxField(MainWindow.toolBar, strings[6], false);
		this.state.filterCheckBox.addFieldListener(13, (Listener & Serializable)event -> this.refresh());
		this.addToolSeparator();
		ResultBuilder resultBuilder = new ResultBuilder(this.state.dataSource.records).setTitle(strings[1]);
		this.state.filterCombo = new ComboField2(MainWindow.toolBar, resultBuilder);
		this.state.filterCombo.addFieldListener(13, (Listener & Serializable)event -> this.refresh());
		this.getTable().setData(strings[39], 2);
	}

	private void openReportDialog() {
		new ReportDialog3(this, strings[5], "").open();
	}

	@Override
	protected TResult collectResults() {
		boolean iterateAll = Environment.isActive();
		this.result.clearRows();
		Iterator iterator = this.state.dataSource.items.iterator();
		while (iterator.hasNext()) {
			TObject row = (TObject) iterator.next();
			TResult rowResult = row.getResult(strings[44]).clone();
			this.state.dataSource.annotate(rowResult, row);
			this.result.append(rowResult);
			if (!iterateAll) {
				break;
			}
		}
		return this.result;
	}

	@Override
	protected boolean accepts(TObject row) {
		if (this.state.filterCheckBox.isChecked() && !row.getBool(strings[42])) {
			return false;
		}
		if (!DateFormats.matches(this.state.filterCombo, row)) {
			return false;
		}
		return this.matchesSearch(row, strings[34], strings[10], strings[47], strings[38]);
	}

	@Override
	protected void showPanel() {
		new LabelledMenu(this, strings[13]).show();
	}

	@Override
	public String getDisplayValue(TObject row, String column) {
		String value;
		if (column.equalsIgnoreCase(strings[30])) {
			value = row.get(column);
			if (value.toUpperCase().contains(strings[28])) {
				value = strings[22];
			}
			if (value.toUpperCase().contains(strings[2])) {
				value = strings[20];
			}
			return value;
		}
		if (column.matches(strings[7])) {
			return ValueFormatter.format(row.get(column));
		}
		if (column.equalsIgnoreCase(strings[19])) {
			return Formatter.format(row.get(column), Formatter.MB);
		}
		if (column.equalsIgnoreCase(strings[41])) {
			return DateFormats.formatDate(row);
		}
		if (column.equalsIgnoreCase(strings[14])) {
			return DateFormats.formatField(row, column, 96);
		}
		if (column.equalsIgnoreCase(strings[27]) && !row.isEmptyValue(strings[27])) {
			return this.matchText(row.containsAny(column, new String[]{strings[11]}));
		}
		value = row.get(column);
		return value;
	}

	@Override
	protected Color getCellColor(TObject row, String column) {
		if (column.equalsIgnoreCase(strings[45]) && row.getBool(strings[33])) {
			return Palette.RED.getColor();
		}
		if (column.equalsIgnoreCase(strings[23])) {
			if (!row.get(strings[29]).equals("")) {
				return null;
			}
			return Palette.YELLOW2.getColor();
		}
		if (column.equalsIgnoreCase(strings[49])) {
			return Fonts.highlight;
		}
		if (column.equalsIgnoreCase(strings[46])) {
			return this.matchColor(row.containsAny(column, new String[]{strings[21]}));
		}
		return null;
	}

	@Override
	public void onLoad() {
	}

	@Override
	public void onRowSelected(TObject row) {
	}

	@Override
	public void onRowChanged(TObject row) {
	}

	@Override
	protected void fillDetails(Composite composite, TObject row) {
		Composite details = this.createDetailsArea();
		LayoutHelper.span(DateFormats.createHeader(details, row, strings[51]), 2);
		new TextField(details, strings[15], row.get(strings[15]));
		new TextField(details, strings[26], row.get(strings[17]));
		new TextField(details, strings[48], row.get(strings[36]));
		new TextField(details, strings[50], row.get(strings[16]));
		new TextField(details, strings[43], row.get(strings[3]));
		new TextField(details, strings[0], row.get(strings[27]));
	}

	// Decodes the packed string table: two packed parts, each a run of length-prefixed chunks
	static {
		String[] decoded = new String[54];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u000b';
		int position = -1;
		int key = 106;
		boolean secondPart = false;
		while (true) {
			position++;
			String chunk = packed.substring(position, position + chunkLength);
			char[] chars = chunk.toCharArray();
			int index = 0;
			boolean decodeFirst = chars.length <= 1;
			while (decodeFirst || index < chars.length) {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 95;
						break;
					case 1:
						mask = 119;
						break;
					case 2:
						mask = 65;
						break;
					case 3:
						mask = 40;
						break;
					case 4:
						mask = 127;
						break;
					case 5:
						mask = 79;
						break;
					default:
						mask = 49;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
				decodeFirst = false;
			}
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = '\u0007';
			position = -1;
			key = 39;
			secondPart = true;
		}
		strings = decoded;
	}
}
