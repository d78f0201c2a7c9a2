/*
 * Shows orders in a table panel whose rows are filtered by four status checkboxes plus a search
 * over four columns, and renders the status column as a caption with its own colour. All captions
 * and column keys come from the strings table, which the static initializer fills once. init
 * builds the header labels, which are skipped on tablets, and the checkboxes. It stores each
 * checkbox on the host so isEditable can read it, and each one re-runs refresh when toggled. Rows
 * come from host.source, either directly through fetchResult or by a Loader that execute starts.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.results.AppSession;

import shop.CaptionedLabel;
import shop.CheckBoxField;
import shop.Palette;
import shop.TextField;
import shop.UiSupport;

import tobject.TObject;
import tobject.TResult;

class OrderPanel extends shop.BasePanel {

	/**
	 * Shared with the owner: this panel reads source and settings from it and stores the four
	 * filter checkboxes on it, so init must run before isEditable dereferences them.
	 */
	final PanelHost host;

	/**
	 * Filled once when the class loads; methods pick entries by fixed index, so reordering the
	 * table changes every caption and column key at once.
	 */
	private static final String[] strings;

	static {
		String[] decoded = new String[41];
		// Next free slot in decoded; each segment takes one, so both blocks together can fill at
		// most 41 entries before an ArrayIndexOutOfBoundsException.
		int count = 0;
		String packed = "";
		int key = 94;
		boolean secondBlock = false;

		// Two blocks of length-prefixed segments, each XOR-masked with its own key
		while (true) {
			int length = packed.length();
			// The first segment's length is fixed; every later length is read from the character
			// just before that segment.
			int segmentLength = '\u0016';
			int position = -1;
			boolean more;
			do {
				// Steps past the length character; starting position at -1 makes the first segment
				// begin at index 0.
				++position;
				char[] chars = packed.substring(position, position + segmentLength).toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
					case 0:
						mask = 109;
						break;
					case 1:
						mask = 117;
						break;
					case 2:
						mask = 75;
						break;
					case 3:
						mask = 21;
						break;
					case 4:
						mask = 16;
						break;
					case 5:
						mask = 23;
						break;
					default:
						mask = 59;
					}

					// Each character is XORed with the block key combined with a mask that repeats
					// every seven characters.
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					++index;
				} while (index < chars.length);

				decoded[count++] = new String(chars).intern();
				position += segmentLength;
				// position now points at the next length character, or at or past the end once the
				// block is used up.
				more = position < length;
				if (more) {
					segmentLength = packed.charAt(position);
				}
			} while (more);

			if (secondBlock) {
				break;
			}

			// Switches to the second block with its own key; the flag ends the outer loop after
			// that block.
			packed = "";
			key = 70;
			secondBlock = true;
		}

		strings = decoded;
	}

	OrderPanel(PanelHost host, Composite parent, String[] columns) {
		this.host = host;
		super(parent, columns);
	}

	@Override
	protected void init() {
		try {
			this.initLayout();
			// The two header captions with their boolean settings appear only outside tablet mode.
			if (!AppSession.getInstance().isTablet()) {
				new CaptionedLabel(areas.header, strings[35], this.host.settings.getBool(strings[31]));
				UiSupport.addSpacer(areas.header, 10);
				new CaptionedLabel(areas.header, strings[34], this.host.settings.getBool(strings[21]));
			}
		} catch (IllegalArgumentException e) {
			throw rethrow(e);
		}

		this.host.filterStatus2 = new CheckBoxField(areas.toolbar, strings[19], false);
		this.host.filterStatus2.addListener(SWT.Selection, (Listener & Serializable)((event) -> {
			this.refresh();
		}));
		this.host.filterStatus3 = new CheckBoxField(areas.toolbar, strings[17], false);
		this.host.filterStatus3.addListener(SWT.Selection, (Listener & Serializable)((event) -> {
			this.refresh();
		}));
		this.host.filterStatus1 = new CheckBoxField(areas.toolbar, strings[18], false);
		this.host.filterStatus1.addListener(SWT.Selection, (Listener & Serializable)((event) -> {
			this.refresh();
		}));
		// Only the status 0 box starts selected, so at first rows with status 1, 2 or 3 are
		// hidden.
		this.host.filterStatus0 = new CheckBoxField(areas.toolbar, strings[22], true);
		this.host.filterStatus0.addListener(SWT.Selection, (Listener & Serializable)((event) -> {
			this.refresh();
		}));
	}

	@Override
	protected TResult fetchResult() {
		try {
			// On a DataException the message is shown and null is returned, so callers must cope
			// with no result.
			return this.host.source.load();
		} catch (DataException e) {
			UiSupport.showError(e.getMessage());
			return null;
		}
	}

	/**
	 * Hands this panel and the host's source to a new Loader and starts it.
	 */
	@Override
	protected void execute() {
		(new Loader(this, this.host.source)).start();
	}

	@Override
	protected boolean isEditable(TObject object) {
		// Serves as the row filter: a row whose status box is cleared is rejected, e.g. status 2
		// with filterStatus2 unselected returns false; statuses outside 0 to 3 skip every check
		// and go straight to the search.
		int status = object.getInt(strings[9]);

		try {
			if (!this.host.filterStatus0.isSelected() && status == 0) {
				return false;
			}
		} catch (IllegalArgumentException e) {
			throw rethrow(e);
		}

		try {
			if (!this.host.filterStatus1.isSelected() && status == 1) {
				return false;
			}
		} catch (IllegalArgumentException e) {
			throw rethrow(e);
		}

		try {
			if (!this.host.filterStatus3.isSelected() && status == 3) {
				return false;
			}
		} catch (IllegalArgumentException e) {
			throw rethrow(e);
		}

		try {
			if (!this.host.filterStatus2.isSelected() && status == 2) {
				return false;
			}
		} catch (IllegalArgumentException e) {
			throw rethrow(e);
		}

		// Rows that pass the status checks go to matchesSearch over these four columns.
		return this.matchesSearch(object, new String[]{strings[14], strings[10], strings[8], strings[36]});
	}

	@Override
	public void onDispose() {
	}

	@Override
	public void onRowSelected(TObject object) {
	}

	@Override
	public void onRowChanged(TObject object) {
	}

	/**
	 * Maps 1, 2 and 3 to their own captions; 0 and every other value share the fallback caption.
	 */
	private String getStateText(int status) {
		try {
			if (status == 1) {
				return strings[1];
			}
		} catch (IllegalArgumentException e) {
			throw rethrow(e);
		}

		try {
			if (status == 2) {
				return strings[4];
			}
		} catch (IllegalArgumentException e) {
			throw rethrow(e);
		}

		try {
			if (status == 3) {
				return strings[7];
			}
		} catch (IllegalArgumentException e) {
			throw rethrow(e);
		}

		return strings[30];
	}

	@Override
	public String getText(TObject object, String column) {
		try {
			// Only the status column is turned into text, with the column name compared ignoring
			// case.
			if (column.equalsIgnoreCase(strings[9])) {
				return this.getStateText(object.getInt(column));
			}
		} catch (IllegalArgumentException e) {
			throw rethrow(e);
		}

		return super.getText(object, column);
	}

	@Override
	protected Font getFont(TObject object, String column) {
		try {
			if (column.equalsIgnoreCase(strings[11])) {
				return highlightFont;
			}

			return null;
		} catch (IllegalArgumentException e) {
			throw rethrow(e);
		}
	}

	/**
	 * Colour for a status: 0 yellow, 1 green, 2 red; 3 and any other value fall back to system
	 * colour 15.
	 */
	Color getStateColor(int status) {
		try {
			if (status == 0) {
				return Palette.YELLOW2.toColor();
			}
		} catch (IllegalArgumentException e) {
			throw rethrow(e);
		}

		try {
			if (status == 1) {
				return Palette.CLOVERGREEN.toColor();
			}
		} catch (IllegalArgumentException e) {
			throw rethrow(e);
		}

		try {
			if (status == 2) {
				return Palette.RED.toColor();
			}
		} catch (IllegalArgumentException e) {
			throw rethrow(e);
		}

		return UiSupport.systemColor(15);
	}

	@Override
	protected Color getForeground(TObject object, String column) {
		try {
			if (column.equalsIgnoreCase(strings[9])) {
				return this.getStateColor(object.getInt(column));
			}

			return null;
		} catch (IllegalArgumentException e) {
			throw rethrow(e);
		}
	}

	@Override
	protected Color getBackground(TObject object, String column) {
		try {
			if (column.equalsIgnoreCase(strings[9])) {
				// Only status cells get a fixed white background; every other column gets null.
				return Palette.WHITE.toColor();
			}

			return null;
		} catch (IllegalArgumentException e) {
			throw rethrow(e);
		}
	}

	@Override
	protected void addInfoRows(Composite parent, TObject object) {
		// Adds five captioned fields; the status is shown as text through getStateText, like the
		// table column.
		Composite infoArea = this.createInfoArea();
		new TextField(infoArea, strings[29], object.get(strings[3]));
		new TextField(infoArea, strings[6], object.get(strings[20]));
		new TextField(infoArea, strings[2], this.getStateText(object.getInt(strings[37])));
		new TextField(infoArea, strings[5], object.get(strings[24]));
		new TextField(infoArea, strings[32], object.get(strings[27]));
	}

	/**
	 * Returns its argument unchanged, so each catch throws the same exception again.
	 */
	private static IllegalArgumentException rethrow(IllegalArgumentException e) {
		return e;
	}
}
