/*
 * A table panel lists TObject rows from the shared EditorState's result. It keeps only rows that
 * pass a combo-box filter and a text match on two columns. init builds the header, a reset control
 * and two combos, stores the combos in the model and has each selection call refresh. Column text,
 * colours and details are chosen by comparing column names against entries of the static strings
 * table.
 */
package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.ComboField2;
import shop.DateFormats;
import shop.LabelledMenu;
import shop.ResultBuilder;
import shop.func.Formatter;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

class FilterEditor extends BasePanel {

	/**
	 * Shared with other code: init stores both combos here, and accept and getResult read them
	 * back.
	 */
	final EditorState		model;

	FilterEditor(EditorState model, Composite parent, String[] colNames, EnumSet options) {
		this.model = model;
		super(parent, colNames, options);
	}

	@Override
	protected void init() {
		createHeader();
		// Resetting the model comes before reload(true), so the reload uses the cleared state.
		getWidget(strings[13]).addListener(SWT.Selection, (Listener & Serializable) e -> {
			model.reset();
			reload(true);
		});
		// The combo takes its values and texts from two columns of model.entries, and accept
		// compares against its displayed text.
		model.filterCombo = new ComboField2(MainWindow.container, new ResultBuilder(model.entries).valueColumn(strings[9]).textColumn(strings[10]));
		model.filterCombo.addListener(SWT.Selection, (Listener & Serializable) e -> refresh());
		createSpacer();
		var modBuilder = new ResultBuilder(model.owner.entries).valueColumn(strings[29]);
		model.modCombo = new ComboField2(MainWindow.container, modBuilder);
		model.modCombo.addListener(SWT.Selection, (Listener & Serializable) e -> refresh());
	}

	@Override
	protected TResult getResult() {
		return model.result;
	}

	@Override
	protected boolean accept(TObject o) {
		// Index 0 disables the combo filter. Otherwise field strings[18] must equal the combo
		// text, and the row must also match on both listed columns.
		return (model.filterCombo.getSelectionIndex() == 0 || o.equalsAny(strings[18], new String[] { model.filterCombo.getText() }))
				&& matches(o, new String[] { strings[1], strings[26] });
	}

	@Override
	protected void createMenu() {
		new LabelledMenu(this, strings[5]).build();
	}

	@Override
	public String getColumnText(TObject o, String cName) {
		// Names are compared without case and the first match wins. Columns with no match return
		// the raw value.
		if (cName.equalsIgnoreCase(strings[17])) {
			return Formatter.format(o.get(cName), Formatter.MB);
		} else if (cName.equalsIgnoreCase(strings[23])) {
			// A value equal to strings[6] shows strings[0]. Any other value gets strings[22]
			// appended.
			return o.get(cName).equalsIgnoreCase(strings[6]) ? strings[0] : o.get(cName) + strings[22];
		} else if (cName.equalsIgnoreCase(strings[11])) {
			return ValueFormatter.formatValue(o.get(cName));
		} else if (cName.equalsIgnoreCase(strings[12])) {
			return ValueFormatter.formatValue(o.get(cName));
		} else if (cName.equalsIgnoreCase(strings[3])) {
			return (o.get(cName).toUpperCase());
		} else {
			return o.get(cName);
		}
	}

	@Override
	protected Color getForeground(TObject o, String cName) {
		// Only this column gets the highlight colour. Returning null leaves the default colour.
		if (cName.equalsIgnoreCase(strings[27])) {
			return Fonts.highlight;
		} else {
			return null;
		}
	}

	@Override
	public void onOpen(TObject o) {

	}

	@Override
	protected void fillDetails(Composite cmp, TObject o) {
		DateFormats.bindValue(getDetail(1), o, strings[14]);
	}

	@Override
	public void onSelect(TObject o) {

	}

	@Override
	public void onActivate() {

	}
	/**
	 * Filled once by the static block below. Every label and column name above is an index into
	 * it.
	 */
	private static final String[] strings;
	// decodes the string table
	static {
		String[] array = new String[30];
		int value = 0;
		String concealed = "";
		int length = concealed.length();
		int partLength = 7;
		int n = -1;
		outer:
		while (true) {
			int key = 63;
			String part = concealed.substring(++n, n + partLength);
			int mode = -1;
			while (true) {
				char[] charArray = part.toCharArray();
				int index = 0;
				do {
					// Each char is XORed with the key mixed with a value picked by index mod 7.
					charArray[index] ^= (char) (key ^ (index % 7 != 0 ? (index % 7 == 1 ? 'D' : (index % 7 == 2 ? ',' : (index % 7 == 3 ? '\u001e' : (index % 7 == 4 ? 'L' : (index % 7 == 5 ? '`' : 'F'))))) : '_'));
					index++;
				} while (index < charArray.length);
				final String intern = new String(charArray).intern();
				if (mode == 0) {
					array[value++] = intern;
					if ((n += partLength) < length) {
						// The char after each part gives the length of the next part.
						partLength = concealed.charAt(n);
					} else {
						break outer;
					}
				} else {
					array[value++] = intern;
					if ((n += partLength) < length) {
						partLength = concealed.charAt(n);
						continue outer;
					}
					concealed = "";

					length = concealed.length();
					partLength = 34;
					n = -1;
				}
				// The second pass uses key 124, and mode 0 ends the loop once that source is used
				// up.
				key = 124;
				part = concealed.substring(++n, n + partLength);
				mode = 0;
			}
		}
		strings = array;
	}

}
