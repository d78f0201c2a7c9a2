/*
 * Shows session-loaded records in a list panel and filters them by status with three check boxes,
 * then by a search over three columns. Column names, labels and status values all come from the
 * strings table, which the static initializer fills once at class load through decode. A click on
 * any check box calls refresh. accept decides which rows stay; the styling overrides colour and
 * bold the status column. createDetails builds a details grid from a record looked up through the
 * selected row.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.CheckBoxField;
import shop.DateFormats;
import shop.LabelledMenu;
import shop.Layouts;
import shop.Palette;
import shop.TextField;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

class SettingsPage5 extends BasePanel {

	/**
	 * Entries are read only by fixed index; the two blocks together fill up to 41 slots.
	 */
	private static final String[] strings;

	final PageState pageState;

	static {
		String[] decoded = new String[41];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// The first part's length is set here; each later length is the char right after the
		// previous part. pos starts at -1 so that pos++ lands on 0, and later on skips the length
		// char: with 22, the part spans 0 to 21, its length char sits at 22 and the next part
		// starts at 23.
		int partLength = 22;
		int pos = -1;
		// first block: each part is followed by the length of the next one
		while (true) {
			pos++;
			decoded[count++] = decode(data.substring(pos, pos + partLength), 109);
			// The loop stops once no length char is left after the part just read.
			if ((pos += partLength) >= dataLength) {
				break;
			}
			partLength = data.charAt(pos);
		}
		data = "";
		dataLength = data.length();
		partLength = 12;
		pos = -1;
		// second block, decoded with another key
		while (true) {
			pos++;
			// count carries on from the first block, so these entries follow the first block's in
			// the table.
			decoded[count++] = decode(data.substring(pos, pos + partLength), 22);
			if ((pos += partLength) >= dataLength) {
				break;
			}
			partLength = data.charAt(pos);
		}
		strings = decoded;
	}

	SettingsPage5(PageState state, Composite composite, String[] columns) {
		// set before the base constructor, which may already call back into this page
		this.pageState = state;
		super(composite, columns);
	}

	@Override
	protected void createControls() {
		// The first box always starts unchecked; the other two take their start values from
		// pageState. Each listener is cast to Listener & Serializable so the lambda is
		// serializable.
		this.pageState.firstStatusBox = new CheckBoxField(MainWindow.content, strings[28], false);
		this.pageState.firstStatusBox.addListener(SWT.Selection, (Listener & Serializable) (event) -> {
			this.refresh();
		});
		this.pageState.secondStatusBox = new CheckBoxField(MainWindow.content, strings[12], this.pageState.secondStatusDefault);
		this.pageState.secondStatusBox.addListener(SWT.Selection, (Listener & Serializable) (event) -> {
			this.refresh();
		});
		this.pageState.thirdStatusBox = new CheckBoxField(MainWindow.content, strings[7], this.pageState.thirdStatusDefault);
		this.pageState.thirdStatusBox.addListener(SWT.Selection, (Listener & Serializable) (event) -> {
			this.refresh();
		});
		this.applyLayout();
	}

	@Override
	protected TResult loadData() {
		try {
			// A DataException turns into a null result instead of reaching the caller.
			return this.pageState.owner.session.loadResult();
		} catch (DataException e) {
			return null;
		}
	}

	@Override
	public String getText(TObject object, String column) {
		// Column names match case-insensitively; any other column is returned as stored.
		if (column.equalsIgnoreCase(strings[29])) {
			return ValueFormatter.formatLong(object.get(column));
		}
		if (column.equalsIgnoreCase(strings[39])) {
			return ValueFormatter.formatShort(object.get(column));
		}
		return object.get(column);
	}

	@Override
	protected TObject createTemplate() {
		return this.pageState.owner.session.createObject(strings[8]);
	}

	@Override
	protected void openDialog() {
		new LabelledMenu(this, strings[20], this.pageState.owner.session.getContext()).open();
	}

	@Override
	protected boolean accept(TObject object) {
		// The status is upper-cased once, and every check below compares against this copy.
		String status = object.get(strings[14]).toUpperCase();
		// each unchecked box hides the statuses it stands for
		if (!this.pageState.firstStatusBox.isChecked() && status.equals(strings[19])) {
			return false;
		}
		// The second box governs two statuses, checked one after the other.
		if (!this.pageState.secondStatusBox.isChecked() && status.equals(strings[13])) {
			return false;
		}
		if (!this.pageState.secondStatusBox.isChecked() && status.equals(strings[6])) {
			return false;
		}
		// without the third box only these statuses remain
		if (!this.pageState.thirdStatusBox.isChecked()
				&& !status.equals(strings[30])
				&& !status.equals(strings[21])
				&& !status.equals(strings[16])) {
			return false;
		}
		// Only rows that get past every status check reach the search over these three columns.
		String[] searchColumns = new String[3];
		searchColumns[0] = strings[2];
		searchColumns[1] = strings[27];
		searchColumns[2] = strings[37];
		return this.matches(object, searchColumns);
	}

	@Override
	public void onClose() {
	}

	@Override
	public void onSelect(TObject object) {
	}

	@Override
	public void onOpen(TObject object) {
	}

	@Override
	protected Color getForeground(TObject object, String column) {
		if (column.equalsIgnoreCase(strings[14])) {
			// Only the status column gets a colour; every other column gets null.
			return DateFormats.statusColor(object.get(column));
		}
		return null;
	}

	@Override
	protected Color getBackground(TObject object, String column) {
		if (column.equalsIgnoreCase(strings[31])) {
			return Palette.WHITE.getColor();
		}
		return null;
	}

	@Override
	protected Font getFont(TObject object, String column) {
		if (column.equalsIgnoreCase(strings[14])) {
			return highlightFont;
		}
		return null;
	}

	@Override
	protected void createDetails(Composite composite, TObject object) {
		try {
			// The related record is looked up by a value of the row. If it is null, only the
			// summary grid below is built.
			TObject related = this.pageState.owner.session.lookup(object.get(strings[36]));
			Composite section = this.createSection(1);
			Composite grid = Layouts.createGrid(section, 6);

			if (related != null) {
				DateFormats.bindValue(this.pageState.owner.session, grid, object.get(strings[36]));
				DateFormats.bindField(this.pageState.owner.session, grid, related.get(strings[40]));
				// This call combines a field of the related record with a value of the row.
				DateFormats.bindValues(this.pageState.owner.session, grid, related.get(strings[40]), object.get(strings[34]));
				new TextField(grid, related.getDescription(strings[24]), related.get(strings[11]));
				new TextField(grid, related.getDescription(strings[17]), related.get(strings[3]));
				new TextField(grid, related.getDescription(strings[26]), related.get(strings[18]));
			}

			Composite summary = Layouts.createGrid(section, 2);
			// Any DataException raised earlier skips every widget after the failing call, this one
			// included.
			new TextField(summary, object.getDescription(strings[15]), DateFormats.format(object.get(strings[9])));
		} catch (DataException e) {
			// details stay incomplete when the data can't be read
		}
	}

	/**
	 * XORs each char with key ^ mask, where the mask cycles through seven values by index mod 7.
	 * For example, index 8 gives 8 % 7 = 1, so mask 59; with key 22, each char is XORed with 22 ^
	 * 59 = 45. The do-while touches index 0 before it checks the length, so the part must hold at
	 * least one char. The result is interned.
	 */
	private static String decode(String part, int key) {
		char[] chars = part.toCharArray();
		int length = chars.length;
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 73;
					break;
				case 1:
					mask = 59;
					break;
				case 2:
					mask = 54;
					break;
				case 3:
					mask = 36;
					break;
				case 4:
					mask = 119;
					break;
				case 5:
					mask = 96;
					break;
				default:
					mask = 78;
					break;
			}
			// XOR undoes itself, so applying the same key and mask twice gives back the original
			// char.
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < length);
		return new String(chars).intern();
	}
}
