/*
 * Shows a results table in which each row gets a button opening a LogViewDialog for that row's
 * record. buildResult adds one column to the form's shared results, and startLoad fills them
 * through a TableLoader bound to the form's context. Per-cell hooks pick colours, bold font and
 * formatting from row fields, and every row stays visible. All lookup keys come from the static
 * strings table, which the class initializer fills before any instance exists.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

import shop.BasePanel;
import shop.Palette;
import shop.ShapeSet;
import shop.func.ValueFormatter;
import tobject.TObject;
import tobject.TResult;

@SuppressWarnings({ "unchecked", "rawtypes" })
class ButtonTablePanel2 extends BasePanel {

	final FilterTab form;

	// form is assigned ahead of super(...), so the field is already set while the base constructor
	// runs.
	ButtonTablePanel2(FilterTab form, Composite area, ShapeSet shape) {
		this.form = form;
		super(area, shape);
	}

	@Override
	protected void initialize() {
	}

	@Override
	protected TResult buildResult() {
		// Each call adds another column to the shared results, and the method returns that same
		// instance, not a new one.
		form.results.addColumn(strings[13], "");
		return form.results;
	}

	@Override
	protected void startLoad() {
		new TableLoader(this, form.context).load();
	}

	@Override
	public String formatValue(TObject object, String name) {
		if (name.equalsIgnoreCase(strings[14])) return ValueFormatter.format(object.get(name));
		return super.formatValue(object, name);
	}

	@Override
	protected boolean isVisible(TObject object) {
		return true;
	}

	@Override
	public void clear() {
	}

	@Override
	public void onSelect(TObject object) {
	}

	@Override
	public void onRemove(TObject object) {
	}

	@Override
	protected void createTableEditor() {
		for (TableItem item : getTable().getItems()) {
			TObject object = (TObject) item.getData();
			Button button = shop.ButtonFactory.createButton(getTable(), strings[6]);
			// The intersection cast makes the lambda serializable. Each lambda captures its own
			// row's object, so every button opens the log for its own row.
			button.addListener(SWT.Selection, (Listener & Serializable) e -> {
				LogViewDialog dialog = new LogViewDialog(form.context, object.get(strings[0]));
				dialog.open();
			});
			addEditor(20, button, item, strings[8]);
		}
	}

	@Override
	protected Color getBackgroundColor(TObject object, String name) {
		// Only this one column is tinted: green when the field keyed by strings[11] equals a
		// listed value, white otherwise. Every other column gets null.
		if (name.equalsIgnoreCase(strings[1]))
			return object.equalsAny(strings[11], new String[] { "" }) ? Palette.CLOVERGREEN.toColor() : Palette.WHITE.toColor();
		return null;
	}

	@Override
	protected Color getForegroundColor(TObject object, String name) {
		if (name.equalsIgnoreCase(strings[10])) {
			// The value is upper-cased before the regex test, so strings[16] is matched against
			// upper-case text. A regex match returns the alert colour before the highlight check
			// is reached.
			String x = object.get(strings[15]).toUpperCase();
			if (x.matches(strings[16])) return form.alertColor;
			if (x.equals("")) return form.highlightColor;
		}
		return null;
	}

	@Override
	protected Font getFont(TObject object, String name) {
		if (name.equalsIgnoreCase(strings[10]) && !object.equalsAny(strings[15], new String[] { "" })) return boldFont;
		return null;
	}

	@Override
	protected void populateArea(Composite composite, TObject object) {
	}

	private static final String[] strings;

	// Decodes the packed string table: each entry is XOR-masked with a per-block key and a position-dependent value.
	static {
		String[] decoded = new String[17];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int partLength = 5;
		int pos = -1;
		int key = 101;
		boolean secondBlock = false;
		while (true) {
			pos++;
			// A part starts one char past pos. The first part of each block uses the preset
			// partLength, and each later part takes its length from the char just after the
			// previous part.
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 14;
						break;
					case 1:
						mask = 109;
						break;
					case 2:
						mask = 73;
						break;
					case 3:
						mask = 99;
						break;
					case 4:
						mask = 62;
						break;
					case 5:
						mask = 120;
						break;
					default:
						mask = 49;
						break;
				}
				// The mask repeats every 7 chars, so index 7 uses the same mask as index 0.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += partLength;
			if (pos < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			partLength = 8;
			pos = -1;
			key = 20;
			secondBlock = true;
		}
		strings = decoded;
	}
}
