package unnamed;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.Bootstrap;
import shop.ActionButton;
import shop.BasePanel;
import shop.CheckBoxField;
import shop.DateFormats;
import shop.Palette;
import shop.ResultDialog;
import shop.ShapeSet;
import shop.TextField;
import shop.Ui;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

class RecordListPage extends BasePanel {
	final ParamTabsPanel controller;

	RecordListPage(ParamTabsPanel controller, Composite composite, ShapeSet shapeSet) {
		this.controller = controller;
		super(composite, shapeSet);
	}
	
	@Override
	protected void init() {
		ResultDialog[] results = SettingsTabPage.getExtensions();
		Map<String, Integer> map = new LinkedHashMap<>();
		for (TObject object : this.controller.firstResult) {
			String key = object.get(RecordListPage.strings[11]);
			int value = -1;
			try {
				value = map.containsKey(key) ? map.get(key) + 1 : 1;
			} catch (DateTimeParseException ex1) {
				throw ex1;
			}
			map.put(key, value);
			if (results != null) {
				break;
			}
		}
		setEditable(false);
		map.entrySet().forEach(entry -> this.controller.addEntryRow(MainWindow.toolbar, entry));
		toolButton(RecordListPage.strings[17]).addListener(SWT.Selection, (Listener & Serializable) event -> {
			try {
				(new TimelineDialog(this.controller.data)).open();
			} catch (DataException ex1) {
				;
			}
		});
		toolButton(RecordListPage.strings[16]).addListener(SWT.Selection, (Listener & Serializable) event -> (new ResourceLoader2(this.controller.data)).open());
		this.controller.typeFilter = new CheckBoxField(MainWindow.toolbar, RecordListPage.strings[26], false);
		this.controller.typeFilter.addListener(SWT.Selection, (Listener & Serializable) event -> refresh());
		this.controller.categoryFilter = new CheckBoxField(MainWindow.toolbar, RecordListPage.strings[35], true);
		this.controller.categoryFilter.addListener(SWT.Selection, (Listener & Serializable) event -> refresh());
		this.controller.regionFilter = new CheckBoxField(MainWindow.toolbar, RecordListPage.strings[0], false);
		this.controller.regionFilter.addListener(SWT.Selection, (Listener & Serializable) event -> refresh());
		finishSetup();
	}
	
	@Override
	protected TObject newRecord() {
		return ObjectRegistry.create(RecordListPage.strings[8]);
	}
	
	@Override
	protected synchronized TResult getRecords() {
		return this.controller.firstResult;
	}
	
	@Override
	protected void showFilter() {
		new Dialog(this, this.controller.data).show();
	}
	
	@Override
	protected boolean isSelectable(TObject object) {
		String entryType = object.get(RecordListPage.strings[11]).toUpperCase();
		try {
			if (!this.controller.typeFilter.isChecked() && entryType.matches(RecordListPage.strings[23])) {
				return false;
			}
		} catch (DateTimeParseException ex1) {
			throw ex1;
		}
		try {
			if (!this.controller.categoryFilter.isChecked() && entryType.matches(RecordListPage.strings[22])) {
				return false;
			}
		} catch (DateTimeParseException ex2) {
			throw ex2;
		}
		try {
			// with the filter unchecked only these four types are kept
			if (!this.controller.regionFilter.isChecked() && !(entryType.equals(RecordListPage.strings[37]) || entryType.equals(RecordListPage.strings[24]) || entryType.equals(RecordListPage.strings[15]) || entryType.equals(RecordListPage.strings[41]))) {
				return false;
			}
		} catch (DateTimeParseException ex3) {
			throw ex3;
		}
		return this.matchesSearch(object, new String[] {RecordListPage.strings[7], RecordListPage.strings[29], RecordListPage.strings[18]});
	}
	
	@Override
	public void onSelect(TObject object) {
	}
	
	@Override
	public void onDeselect() {
	}
	
	@Override
	public void applyDate(TObject object) {
		String parentKey = object.get(RecordListPage.strings[1]);
		if (!Ui.confirm(RecordListPage.strings[2] + parentKey + "")) {
			return;
		}
		try {
			LocalDateTime dateTime = LocalDateTime.parse(object.get(RecordListPage.strings[38]), Bootstrap.timeFormatter);
			this.controller.data.process(dateTime.format(Bootstrap.dateFormatter), dateTime.format(Bootstrap.fileDateFormatter), RecordListPage.strings[48]);
			setChanged(true);
		} catch (DataException ex1) {
			Ui.showError(ex1.getMessage());
		} catch (DateTimeParseException ex2) {
			return;
		}
	}
	
	@Override
	protected Font getFont(TObject object, String s) {
		try {
			if (s.equalsIgnoreCase(RecordListPage.strings[25])) {
				return highlightFont;
			}
			return null;
		} catch (DateTimeParseException ex1) {
			throw ex1;
		}
	}
	
	@Override
	protected Color getColor(TObject object, String s) {
		try {
			if (s.equalsIgnoreCase(RecordListPage.strings[11])) {
				return DateFormats.colorOf(object.get(s));
			}
			return null;
		} catch (DateTimeParseException ex1) {
			throw ex1;
		}
	}
	
	@Override
	protected Color getBackground(TObject object, String s) {
		try {
			if (s.equalsIgnoreCase(RecordListPage.strings[11])) {
				return Palette.WHITE.color();
			}
			return null;
		} catch (DateTimeParseException ex1) {
			throw ex1;
		}
	}
	
	@Override
	public String formatValue(TObject object, String s) {
		try {
			if (s.matches(RecordListPage.strings[14])) {
				return ValueFormatter.format(object.get(s));
			}
		} catch (DateTimeParseException ex1) {
			throw ex1;
		}
		try {
			if (s.matches(RecordListPage.strings[38])) {
				return ValueFormatter.format(object.get(s));
			}
		} catch (DateTimeParseException ex2) {
			throw ex2;
		}
		try {
			if (s.equalsIgnoreCase(RecordListPage.strings[45])) {
				return DateFormats.format(object.get(s));
			}
		} catch (DateTimeParseException ex3) {
			throw ex3;
		}
		return object.get(s);
	}
	
	@Override
	protected void buildPanel(Composite composite, TObject object) {
		Composite composite2 = this.createDetailArea(1);
		Composite group = Ui.gridComposite(composite2, 6);
		DateFormats.addHeader(this.controller.data, group, object.get(RecordListPage.strings[3]));
		DateFormats.addLink(this.controller.data, group, object.get(RecordListPage.strings[6]));
		DateFormats.addLinks(this.controller.data, group, object.get(RecordListPage.strings[6]), object.get(RecordListPage.strings[32]));
		new TextField(group, RecordListPage.strings[43], object.get(RecordListPage.strings[10]));
		new TextField(group, RecordListPage.strings[40], object.get(RecordListPage.strings[12]));
		new TextField(group, RecordListPage.strings[4], object.get(RecordListPage.strings[49]));
		Ui.setSpan(new TextField(group, object.getDescription(RecordListPage.strings[19]), DateFormats.format(object.get(RecordListPage.strings[45]))).getTextControl(), 5);
		Composite composite3 = Ui.gridComposite(composite2, 1);
		new ActionButton(composite3, RecordListPage.strings[42]).addListener(SWT.MouseDown, (Listener & Serializable) event -> new DetailDialog(this.controller.data, object).open());
	}
	
	private static final String[] strings = decodeStrings();

	// splits two encoded blocks into length-prefixed chunks and decodes each one
	private static String[] decodeStrings() {
		String[] table = new String[50];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0011';
		int index = -1;
		while (true) {
			index++;
			table[count++] = decode(data.substring(index, index + chunkLength), 113);
			if ((index += chunkLength) >= dataLength) {
				break;
			}
			chunkLength = data.charAt(index);
		}
		data = "";
		dataLength = "".length();
		chunkLength = '\u0006';
		index = -1;
		while (true) {
			index++;
			table[count++] = decode(data.substring(index, index + chunkLength), 9);
			if ((index += chunkLength) >= dataLength) {
				break;
			}
			chunkLength = data.charAt(index);
		}
		return table;
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 99;
					break;
				case 1:
					mask = 16;
					break;
				case 2:
					mask = 86;
					break;
				case 3:
					mask = 50;
					break;
				case 4:
					mask = 125;
					break;
				case 5:
					mask = 70;
					break;
				default:
					mask = 93;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
