/*
 * Shows details for a selected object: it loads a related record through the session using a key
 * read from that object, then adds two date bindings and two labeled text fields taken from the
 * record to the detail composite. The list query asks the context's source for objects matching
 * the context's current value under a fixed field name. Every object is accepted, and the reset,
 * selection and load-start hooks do nothing.
 */
package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.DateFormats;
import shop.TextField;

import tobject.TObject;
import tobject.TResult;

class DetailPanel2 extends BasePanel {

	final ViewContext context;

	/**
	 * Filled once when the class loads. The query and fillDetails methods read its entries by
	 * fixed index, so the order of the decoded chunks must stay stable.
	 */
	private static final String[] strings;
	static {
		// Decodes the panel's strings, stored as length-prefixed chunks in two segments
		String[] decoded = new String[8];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = 11;
		int key = 123;
		boolean lastSegment = false;
		int i = -1;
		// Each pass XORs one chunk with the segment key and a mask picked by the character's
		// position mod 7. The character right after a chunk gives the next chunk's length. When
		// the first segment runs out, the loop switches once to the second segment with its own
		// key and stops at that segment's end.
		for (;;) {
			i = i + 1;
			char[] v = data.substring(i, i + chunkLength).toCharArray();
			int j = 0;
			do {
				v[j] = (char) (v[j] ^ (key ^ (j % 7 == 0 ? 60
						: j % 7 == 1 ? 9 : j % 7 == 2 ? 120
								: j % 7 == 3 ? 5 : j % 7 == 4 ? 18
										: j % 7 == 5 ? 123 : 55)));
			} while (++j < v.length);
			decoded[count++] = new String(v).intern();
			if ((i = i + chunkLength) < dataLength) {
				chunkLength = data.charAt(i);
				continue;
			}
			if (lastSegment)
				break;
			data = "";
			dataLength = data.length();
			chunkLength = 11;
			key = 6;
			lastSegment = true;
			i = -1;
		}
		strings = decoded;
	}

	DetailPanel2(ViewContext context, Composite parent, String[] columns, EnumSet options) {
		this.context = context;
		super(parent, columns, options);
	}

	@Override
	protected void init() {
		initDetailLayout();
	}

	@Override
	protected TResult query() {
		return context.source.findBy(strings[6], context.current);
	}

	@Override
	protected void startLoad() {
	}

	@Override
	protected boolean accepts(TObject t) {
		return true;
	}

	@Override
	public void reset() {
		// Do nothing
	}

	@Override
	public void onSelect(TObject t) {
		// Do nothing
	}

	@Override
	public void onDeselect(TObject t) {
		// Do nothing
	}

	@Override
	protected void fillDetails(Composite parent, TObject t) {
		// Fetching all the required data
		Composite detail = getDetailComposite();

		// A DataException from loading is swallowed, so a failed load leaves the detail composite
		// as empty as a null record does.
		try {
			TObject record =  context.session
					.loadObject(t.get(strings[1]));
			if (record != null) {
				DateFormats.bindField( context.session,
						detail, record.get(strings[4]));
				DateFormats.bindValue( context.session,
						detail, record.get(strings[5]));
				new TextField(detail, strings[7], record.get(strings[0]));
				new TextField(detail, strings[3], record.get(strings[2]));
			}
		} catch (DataException e) {
		}
	}

}
