/*
 * Shows note rows from the page's notes result, filtered by the page's checkboxes, and fills an
 * area with an open button and a multi-line text box for a given row. buildResult loads the rows
 * and reports their count in the status label, and startLoad hands the panel to a TableLoader. The
 * colour and font hooks key off the same status field that filtering uses.
 */
package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

import shop.BasePanel;
import shop.Palette;
import shop.func.ValueFormatter;
import tobject.TObject;
import tobject.TResult;

@SuppressWarnings("unchecked")
class NotesPanel extends BasePanel {

	final FilterTab page;

	/**
	 * page is set before super(...) runs, as in ButtonTablePanel2.
	 */
	NotesPanel(FilterTab page, Composite area, String[] columns, EnumSet options) {
		this.page = page;
		super(area, columns, options);
	}

	@Override
	protected void initialize() {
	}

	@Override
	protected synchronized TResult buildResult() {
		// When the context is not ready, it returns TResult.EMPTY and leaves notes untouched.
		// Because the method is synchronized, two calls on the same panel cannot run at once.
		if (!page.context.isReady()) return TResult.EMPTY;
		// The row handler is set before load, so it is already in place when load runs.
		page.notes.setRowHandler(shop.Rows::prepare);
		page.notes.load(strings[13]);
		// Shows the loaded row count, prefixed with a space.
		page.statusLabel.show((Object) (" " + page.notes.size()));
		return page.notes;
	}

	@Override
	public String formatValue(TObject item, String name) {
		if (name.equalsIgnoreCase(strings[5])) return item.get(name).toUpperCase();
		if (name.equalsIgnoreCase(strings[8])) return ValueFormatter.format(item.get(name));
		return super.formatValue(item, name);
	}

	@Override
	protected Font getFont(TObject item, String name) {
		if (name.equalsIgnoreCase(strings[2]) && !item.equalsAny(strings[1], new String[] { "" })) return boldFont;
		return null;
	}

	@Override
	protected Color getBackgroundColor(TObject item, String name) {
		if (name.equalsIgnoreCase(strings[2])) return item.equalsAny(strings[1], new String[] { "" }) ? Palette.CLOVERGREEN.toColor() : Palette.WHITE.toColor();
		return null;
	}

	@Override
	protected Color getForegroundColor(TObject item, String name) {
		if (name.equalsIgnoreCase(strings[2])) {
			String x = item.get(strings[11]).toUpperCase();
			if (x.matches(strings[10])) return page.alertColor;
			if (x.equals("")) return page.highlightColor;
		}
		return null;
	}

	@Override
	protected boolean isVisible(TObject item) {
		String status = item.get(strings[1]).toUpperCase(), priority = item.get(strings[6]);
		// Unticked low-priority and repeated boxes drop matching rows first. Any remaining row is
		// shown only if at least one of the three status boxes is ticked and its status test
		// passes.
		if (!page.lowPriorityBox.isSelected() && priority.matches(strings[4])) return false;
		if (!page.repeatedBox.isSelected() && page.matchesPattern(status, priority, item.get(strings[7]))) return false;
		boolean newShown = page.newBox.isSelected()&&status.equals(""), failedShown = page.failedBox.isSelected()&&status.matches(strings[0]), openShown = page.openBox.isSelected()&&status.equals("");
		return newShown || failedShown || openShown;
	}

	@Override
	protected void startLoad() {
		new TableLoader(this, page.context).load();
	}

	@Override
	public void clear() {
	}

	@Override
	public void onSelect(TObject o) {
	}

	@Override
	public void onRemove(TObject o) {
	}

	@Override
	protected void populateArea(Composite composite, TObject item) {
		// The composite argument is ignored, and the widgets go into getArea().
		Composite area = getArea();
		String status = item.get(strings[1]);
		String type = item.get(strings[15]).length()<4?"" + item.get(strings[6]):item.get(strings[6]);
		page.addOpenButton(area, strings[3]+type+status);

		// The body joins three fields, with a blank line after the first and strings[9] between
		// the others. It is capped at 9999 characters, scrolls both ways and gets a preferred
		// height of 70 pixels.
		Text text = new Text(area, SWT.BORDER | SWT.WRAP | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
		text.setTextLimit(9999);
		text.setText(item.get(strings[12])+System.lineSeparator()+System.lineSeparator()+item.get(strings[2])+strings[9]+item.get(strings[14]));

		GridData layout = new GridData(GridData.FILL_HORIZONTAL);
		layout.heightHint = 70;
		text.setLayoutData(layout);

		// The alert colour is applied second, so it wins when both tests pass. The first test
		// ignores case, but the regex sees the status as stored.
		if (status.equalsIgnoreCase("")) text.setBackground(Palette.YELLOW.toColor());
		if (status.matches(strings[0])) text.setBackground(page.alertColor);
	}

	private static final String[] strings;

	// Decodes the packed string table: each entry is XOR-masked with a per-block key and a position-dependent value.
	static {
		String[] decoded = new String[16];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int partLength = 5;
		int pos = -1;
		int key = 58;
		boolean secondBlock = false;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 111;
						break;
					case 1:
						mask = 8;
						break;
					case 2:
						mask = 91;
						break;
					case 3:
						mask = 82;
						break;
					case 4:
						mask = 66;
						break;
					case 5:
						mask = 5;
						break;
					default:
						mask = 34;
						break;
				}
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
			partLength = 7;
			pos = -1;
			key = 27;
			secondBlock = true;
		}
		strings = decoded;
	}
}
