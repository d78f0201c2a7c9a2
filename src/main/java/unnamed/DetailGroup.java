/*
 * A detail panel on SWT that wires selection listeners on two controls, loads a result for the
 * item named by its GroupHost, and fills a new area with values from that item and from a record
 * it refers to. Every control id, flag and field key comes from a string table built once when the
 * class loads, and every data call goes through the shared session and name of the context.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;

import shop.ResourceCache;
import tobject.TObject;
import tobject.TResult;

class DetailGroup extends shop.BasePanel {
	/**
	 * Table of 23 entries, read only by index in the methods below.
	 */
	private static final String[] strings;
	static {
		String[] decoded = new String[23];
		int index = 0;
		String data = "";
		int dataLength = data.length();
		char marker = '"';
		int pos = -1;
		int key = 28;
		boolean secondPart = false;
		while(true) {
			pos++;
			//Begin of reading to string array
			String str = data.substring(pos, pos + marker);
			//Begin of string decrypting
			char [] chars = str.toCharArray();
			int i = 0;
			// Each char is XORed with key ^ b, where b cycles with period 7; at i = 1 the mask is
			// 28 ^ 42 = 54.
			do {
				int b;
				switch (i % 7) {
				case 0:
					b = 12;
					break;
				case 1:
					b = 42;
					break;
				case 2:
					b = 29;
					break;
				case 3:
					b = 113;
					break;
				case 4:
					b = 2;
					break;
				case 5:
					b = 110;
					break;
				default:
					b = 116;
					break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ b));
				i++;
			} while (i < chars.length);
			//End of string decrypting
			decoded[index++] = new String(chars).intern();
			//End of reading to string array
			pos = pos + marker;
			// Each entry is preceded by one char that holds its length, so the loop's pos++ skips
			// that char before the next substring.
			if (pos < dataLength) {
				marker = data.charAt(pos);
				continue;
			}
			// The flag makes the loop stop after the second block instead of starting it again.
			if (secondPart) {
				break;
			}
			// the remaining entries come from a second block with another key
			data = "";
			dataLength = data.length();
			// The second block gives its first length directly rather than reading it from the
			// data.
			marker = 2;
			pos = -1;
			key = 66;
			secondPart = true;
		}
		strings = decoded;
	}
	
	final Composite container;
	final GroupHost context;
	
	DetailGroup(
		final GroupHost context,
		Composite parent,
		String[] columns, Composite container
	) {
		this.context = context;
		this.container = container;
		super(parent, columns);
	}
	
	@Override
	protected void init() {
		buildControls();
		// The intersection cast makes the listener lambda serializable; fetch errors go to a
		// dialog and do not leave the listener.
		findControl(strings[7]).addListener(SWT.Selection, (Serializable & Listener) (Event event) -> {
			try {
				handleResult(new ItemFetch(context.session, context.name).fetch());
			} catch(DataException e) {
				shop.ErrorDialog.show(e.getMessage());
			}
		});
		// Only a session with this flag gets the second listener, so otherwise that control has no
		// selection handling.
		if(context.session.hasFlag(strings[3])) {
			findControl(strings[11]).addListener(SWT.Selection, (Serializable & Listener) (Event event) -> {
				try {
					if(new ChangeCheck(context.session, context.name).check()) {
						handleCheck(new ChangeCheck(context.session, context.name).check());
					}
				} catch(DataException e) {
					shop.ErrorDialog.show(e.getMessage());
				}
			});
		}
	}
	
	@Override
	protected void show() {
		new ResourceCache(context, this, context.session).run();
	}
	
	@Override
	protected TResult load() {
		try {
			((Group) container).setText(strings[8] + context.name);
			return context.session.loadResult(context.name);
		} catch(DataException e) {
			shop.ErrorDialog.show(e.getMessage());
			return null;
		}
	}
	
	@Override
	public void handleResult(TObject params) {
	}
	
	@Override
	protected TObject findItem() {
		return context.session.find(strings[4]);
	}
	
	@Override
	protected boolean accepts(TObject item) {
		// Every item is accepted.
		return true;
	}
	
	@Override
	public void onChange(TObject item) {
	}
	
	@Override
	protected void fillDetails(Composite detail, TObject item) {
		Composite group = newArea();
		try {
			// The item's field selects a related record; without one the new area stays empty.
			TObject record = context.session.findRecord(item.get(strings[12]));
			if (record != null) {
				shop.DateFormats.bindValue(
					context.session, group,
					item.get(strings[16])
				);
				shop.DateFormats.bindField(
					context.session, group,
					record.get(strings[9])
				);
				new shop.TextField(
					group, strings[15],
					record.get(strings[19])
				);
				new shop.TextField(
					group, strings[22],
					record.get(strings[1])
				);
			}
		} catch (DataException e) {
			// details stay empty when the record cannot be read
		}
	}
	
	@Override
	public void onDispose() {
	}
}
