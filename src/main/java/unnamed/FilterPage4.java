/*
 * Lists the children of the dialog's target object, fetched through the dialog owner's client, and
 * keeps only rows that match the one column named in the string table. Loading populates the
 * panel, and the viewer opens a labelled menu bound to that client's context.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

import tobject.TObject;
import tobject.TResult;

class FilterPage4
extends shop.BasePanel {

	final MenuDialog owner;
	
	FilterPage4(MenuDialog dialog, Composite parent, String[] columns) {
		owner = dialog;
		super(parent, columns);
	}
	
	@Override
	protected void openViewer() {
		new shop.LabelledMenu(this, strings[2], owner.owner.client.context()).open();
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
		return matches(datum, new String[]{ strings[0] });
	}

	@Override
	protected TResult fetchResult() {
		try {
			// The child query is keyed by one field of the dialog's target, read afresh on each
			// fetch.
			return owner.owner.client.queryChildren(owner.target.get(strings[1]));
		} catch (DataException ex) {
			// A failed query is returned as null instead of being thrown.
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

	// decodes the string table
	static {
		String[] table = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = 6;
		int offset = -1;
		char[] mask = "s6#VJ\u001F\u0011".toCharArray();
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				// Each character is XORed with a fixed key combined with a seven-character
				// repeating mask.
				chars[index] ^= 47 ^ mask[index % 7];
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			break;
		}
		strings = table;
	}

}
