package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.CaptionedLabel;
import shop.ComboField2;
import shop.ResultBuilder;

import tobject.TObject;
import tobject.TResult;

class ListPage
extends shop.BasePanel {

	final FindAction ctx;
	
	ListPage(FindAction ctx, Composite parent, String[] columns) {
		this.ctx = ctx;
		super(parent, columns);
	}

	@Override
	protected void openViewer() {
		new ListDialog(this, ctx.client).open();
	}

	@Override
	protected void finishLoad() {
		if (ctx.settings.isEnabled(strings[8])) new CaptionedLabel(MainWindow.shell, strings[18],ctx.settings.getString(strings[6]) + strings[14]).applyLayout();
		populate(); prepareToolbar();
		ctx.filterCombo = new ComboField2(MainWindow.toolbar, new ResultBuilder(ctx.filterSource).setTitle(strings[4]).setSuffix(strings[12]));
		ctx.filterCombo.addListener(SWT.Selection, (Listener & Serializable) ev -> refresh());
	}

	@Override
	protected TResult fetchResult() {
		try {
			return ctx.client.queryRetentionSets();
		} catch (DataException ex) {
			shop.Messages.error(ex.getMessage());
		}
		return null;
	}

	@Override
	protected void paint(Composite target, TObject datum) {
	}

	@Override
	protected boolean accepts(TObject datum) {
		if (!(this.ctx.filterCombo.getSelectionIndex() == 0 || datum.containsAny(strings[21], new String[]{ ctx.filterCombo.getText() }))) return false;
		return this.matches(datum, new String[]{ strings[2], strings[20] });
	}

	@Override
	public String formatValue(TObject datum, String column) {
		if (column.equalsIgnoreCase(strings[17])) return shop.func.Formatter.format(datum.get(column), shop.func.Formatter.MB);
		else if (column.equalsIgnoreCase(strings[5])) return datum.get(column).equalsIgnoreCase(strings[22])? strings[0] : datum.get(column) + strings[15];
		else if (column.equalsIgnoreCase(strings[19])) return shop.func.ValueFormatter.format(datum.get(column));
		else return datum.get(column);
	}
	
	@Override
	protected TObject fetchDefaultValue() {
		return ctx.client.newObject(strings[13]);
	}

	@Override
	public void onAccept(TObject datum) {
		this.runTask(new EntryFetcher(ctx.client, datum).createTask());
	}

	@Override
	public void onReject(TObject datum) {
		this.runTask(new SelectionFilter(ctx.client, this).createTask());
	}

	@Override
	public void dispose() {
	}

	@Override
	protected void onResume() {
		ctx.client.activate(ActionCodes.RETENTIONSET);
	}

	private final static String[] strings;

	// decodes the string table, which is packed in two parts
	static {
		String[] table = new String[23];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = 7;
		int offset = -1;
		int key = 127;
		boolean lastPart = false;
		char[] mask = "`6\u0001%\u001EG%".toCharArray();
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				chars[index] ^= key ^ mask[index % 7];
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (lastPart) break;
			packed = "";
			packedLength = packed.length();
			chunkLength = 5;
			offset = -1;
			key = 84;
			lastPart = true;
		}
		strings = table;
	}
	
}
