package unnamed;

import org.eclipse.swt.widgets.Composite;

import tobject.TObject;
import tobject.TResult;

class ExportPage2
extends shop.BasePanel {

	final ExportContext ctxt;
	
	ExportPage2(ExportContext context, Composite parent, String[] columns) {
		ctxt = context;
		super(parent, columns);
	}
	
	@Override
	protected void openViewer() {
		new shop.LabelledMenu(this, strings[4] + ctxt.group.get(strings[3]), ctxt.owner.client.context()).open();
	}

	@Override
	protected void finishLoad() {
		populate();
	}

	@Override
	protected void paint(Composite target, TObject datum) {
	}

	@Override
	protected boolean accepts(TObject datum) {
		return matches(datum, new String[]{ strings[1], strings[0] });
	}

	@Override
	protected TResult fetchResult() {
		try {
			return ctxt.owner.client.queryMembers(ctxt.group.get(strings[2]));
		} catch (DataException ex) {
			return null;
		}
	}

	@Override
	public void onAccept(TObject datum) {
	}

	@Override
	public void onReject(TObject datum) {
	}

	@Override
	public void dispose() {
	}

	private final static String[] strings;

	// decodes the string table, which is packed in two parts
	static {
		String[] table = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = 4;
		int offset = -1;
		int key = 3;
		boolean lastPart = false;
		char[] mask = "<i3\u0002H\u0012\u0013".toCharArray();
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
			chunkLength = 9;
			offset = -1;
			key = 114;
			lastPart = true;
		}
		strings = table;
	}

}
