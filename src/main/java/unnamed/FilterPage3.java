/*
 * Builds a filtering table panel for a CopyAction owner: initControls adds a title field, an
 * optional detail-dialog listener and a combo box stored on the owner, and each combo selection
 * calls refresh. Rows come from the owner, which refreshData must update before owner.result is
 * read. accept keeps rows that match the combo choice and have three required values. formatValue
 * and fillView shape how a row is shown. All labels and field names are indexes into STRINGS,
 * which the static initializer fills once.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.ComboField2;
import shop.ResultBuilder;
import shop.TablePanel;
import shop.TextField;
import shop.ValueBinder;
import shop.func.Formatter;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

class FilterPage3 extends BasePanel {
	final CopyAction owner;

	FilterPage3(CopyAction owner, Composite parent, String[] labels) {
		// Setting owner before the superclass constructor runs means any overridden method that
		// constructor calls already sees it.
		this.owner = owner;
		super(parent, labels);
	}

	@Override
	protected void initControls() {
		try {
			addTitleField();
			// The detail dialog listener is only attached when this setting is on.
			if (owner.context.getSettings().getBool(STRINGS[13])) {
				on(STRINGS[6]).addListener(SWT.Selection,
						(Listener & Serializable) e -> new DetailDialog(owner.context, getOwnerShell()).open());
			}
		} catch (IllegalArgumentException e) {
			// wrapError returns its argument, so the same exception is rethrown unchanged.
			throw wrapError(e);
		}
		ResultBuilder builder = new ResultBuilder(owner.shell).setTitle(STRINGS[24]);
		// The combo is stored on the owner rather than this panel, and must exist before
		// finishInit runs.
		owner.comboField = new ComboField2(MainWindow.container, builder);
		owner.comboField.addListener(SWT.Selection, (Listener & Serializable) e -> refresh());
		finishInit();
	}

	@Override
	protected void onReset() {
		owner.context.setCache(Colors.ALLFILESPACES);
	}

	@Override
	protected TResult fetchResult() {
		// refreshData has to run first, or the owner's result would be stale.
		owner.refreshData();
		return owner.result;
	}

	@Override
	public void onClear() {
		// do nothing
	}

	@Override
	public void onSelect(TObject row) {
		// do nothing
	}

	@Override
	protected TObject loadDefault() {
		return owner.context.getTextSetting(STRINGS[1]);
	}

	@Override
	protected boolean accept(TObject row) {
		try {
			try {
				// Selection index 0 means no filter; any other index rejects rows whose column
				// does not equal the combo text, for example picking "A" drops a row holding "B".
				if (owner.comboField.getSelectionIndex() != 0
						&& !row.equalsAny(STRINGS[26], new String[] { owner.comboField.getText() }))
					return false;
			} catch (IllegalArgumentException e) {
				throw wrapError(e);
			}
		} catch (IllegalArgumentException e) {
			throw wrapError(e);
		}
		// Rows that pass the combo check are still kept only if all three fields have values.
		return hasValues(row, new String[] { STRINGS[12], STRINGS[30], STRINGS[10] });
	}

	@Override
	protected void onFilter() {
		new TablePanel(this, owner.context).open();
	}

	@Override
	public void onApply(TObject row) {
		try {
			// The panel is reset and marked dirty only when the build reports success.
			if (new DefaultRowBuilder(owner.context, this).build()) {
				onReset();
				markDirty(true);
			}
		} catch (IllegalArgumentException e) {
			throw wrapError(e);
		}
	}

	@Override
	public String formatValue(TObject row, String field) {
		try {
			// The checks run in order and the first match wins; fields matching this pattern show
			// in MB units.
			if (field.matches(STRINGS[4]))
				return Formatter.format(row.get(field), Formatter.MB);
		} catch (IllegalArgumentException e) {
			throw wrapError(e);
		}
		try {
			// This field is rounded to one decimal place and a suffix is appended.
			if (field.equalsIgnoreCase(STRINGS[25]))
				return row.getRounded(field, 1) + STRINGS[17];
		} catch (IllegalArgumentException e) {
			throw wrapError(e);
		}
		try {
			if (field.equalsIgnoreCase(STRINGS[28]))
				return ValueFormatter.format(row.get(field));
		} catch (IllegalArgumentException e) {
			throw wrapError(e);
		}
		return super.formatValue(row, field);
	}

	@Override
	protected void fillView(Composite parent, TObject row) {
		// The view is filled into getArea, not into the parent argument.
		Composite pane = getArea();
		ValueBinder.bindValue(owner.context, pane, row.get(STRINGS[20]));
		new TextField(pane, STRINGS[16], row.get(STRINGS[14]));
		new TextField(pane, STRINGS[21], row.get(STRINGS[31]));
		new TextField(pane, STRINGS[11], row.get(STRINGS[23]));
		new TextField(pane, STRINGS[29], row.get(STRINGS[9]));
	}

	private static IllegalArgumentException wrapError(IllegalArgumentException e) {
		return e;
	}

	private static final String[] STRINGS;
	static {
		String[] s = new String[32];
		int len = 0;
		// two packed blocks of length-prefixed entries, each block xor-ed with its own key
		String packed = "";
		int packedLength = packed.length();
		// The first entry's length comes from this char constant (34); every later length is read
		// from the character just before its entry.
		int chunkLength = '"';
		int index = -1;
		int key = 17;
		boolean lastBlock = false;
		while (true) {
			// Stepping past the length character puts index at the entry's first character.
			index++;
			char[] chars = packed.substring(index, index + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 31;
					break;
				case 1:
					mask = 70;
					break;
				case 2:
					mask = 97;
					break;
				case 3:
					mask = 46;
					break;
				case 4:
					mask = 56;
					break;
				case 5:
					mask = 73;
					break;
				default:
					mask = 108;
					break;
				}
				// Each character is xor-ed with the block key combined with a mask that repeats
				// every 7 positions.
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			s[len++] = new String(chars).intern();
			// After skipping the entry, index points at the next length character while any input
			// remains.
			if ((index += chunkLength) < packedLength) {
				chunkLength = packed.charAt(index);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// Starts the second block with its own key and a first entry length of 9.
			packed = "";
			packedLength = packed.length();
			chunkLength = '\t';
			index = -1;
			key = 37;
			lastBlock = true;
		}
		STRINGS = s;
	}
}
