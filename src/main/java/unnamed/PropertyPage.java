/*
 * Shows the owner's data as a filterable list. A selection event re-fetches the result into the
 * shared owner model and updates the view. A toolbar combo narrows rows by one field, and rows
 * must also pass the base text search over four keys. Loading runs through a PageLoader. Labels
 * and keys come from a string table built when the class loads.
 */
package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.Alerts;
import shop.BasePanel;
import shop.ComboField2;
import shop.ResultBuilder;
import shop.TextField;
import shop.func.Formatter;

import tobject.TObject;
import tobject.TResult;

class PropertyPage extends BasePanel {

	/* default */ final PanelModel owner;

	/* default */ PropertyPage(PanelModel x, Composite composite, String[] columns, EnumSet actions) {
		owner = x;
		super(composite, columns, actions);
	}

	@Override
	protected void init() {
		// Fetching before update(true) means the refresh reads the new owner.fallbackResult
		// through getResult.
		findControl(strings[0]).addListener(SWT.Selection,
				(Listener & Serializable) (e) -> {
					fetchData();
					update(true);
				});
		beginToolbar();
		// Stored on the shared owner, where validate reads its current text.
		owner.filterFourth = new ComboField2(MainWindow.toolbar, new ResultBuilder(owner.generalItems).setTitle(strings[8]));
		owner.filterFourth.addListener(SWT.Selection,
				(Listener & Serializable) (e) -> refresh());
		endToolbar();
	}

	private void fetchData() {
		try {
			// On failure the previous result stays in place and only an error alert is shown.
			owner.fallbackResult = owner.data.fetch();
		} catch (DataException e) {
			Alerts.showError(e.getMessage());
		}
	}

	@Override
	protected TResult getResult() {
		return owner.fallbackResult;
	}

	@Override
	protected boolean validate(TObject item) {
		boolean acceptable = true;
		// A placeholder selection applies no filter, so the item goes straight on to the text
		// search.
		if (!owner.filterFourth.isPlaceholder()) {
			acceptable = item.matches(strings[15], new String[] { owner.filterFourth.getText() });
		}
		if (!acceptable) {
			return false;
		}
		return matchesSearch(item, new String[] { strings[22], strings[7], strings[2], strings[14] });
	}

	@Override
	protected void startLoad() {
		new PageLoader(this, owner.data).start();
	}

	@Override
	public void onSelect(TObject item) {

	}

	@Override
	public void onHide() {

	}

	@Override
	public void onAction(TObject item) {
		// The clicked item is ignored; a default row built from the owner's data is passed to
		// onSelect instead.
		onSelect(new DefaultRowBuilder(owner.data, this).build());
	}

	@Override
	public String getValue(TObject item, String key) {
		// Keys are compared ignoring case, and unhandled keys fall back to the base formatting.
		if (key.equalsIgnoreCase(strings[9])) {
			return Formatter.format(item.get(key), Formatter.MB);
		}
		if (key.equalsIgnoreCase(strings[3])) {
			return item.getString(key);
		}
		return super.getValue(item, key);
	}

	@Override
	protected void populate(Composite group, TObject item) {
		Composite composite = newColumn();
		new TextField(composite, strings[6], item.get(strings[5]));
		new TextField(composite, strings[18], item.get(strings[17]));
		new TextField(composite, strings[19], item.get(strings[10]));
	}

	private static final String[] strings;

	static {
		String[] decoded = new String[26];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int segmentLength = 16;
		int position = -1;
		int key = 115;
		boolean secondPart = false;
		for ( ;; ) {
			position++;
			// After the first segment, each segment's length is read from the character just
			// before it.
			char[] array = data.substring(position, position + segmentLength).toCharArray();
			int i = 0;
			do {
				int salt;
				switch (i % 7) {
				case 0:
					salt = 72;
					break;
				case 1:
					salt = 35;
					break;
				case 2:
					salt = 63;
					break;
				case 3:
					salt = 35;
					break;
				case 4:
					salt = 8;
					break;
				case 5:
					salt = 29;
					break;
				default:
					salt = 64;
					break;
				}
				// The salt repeats every seven positions, so index 7 is XORed with the same
				// key^salt as index 0.
				array[i] = (char) (array[i] ^ (key ^ salt));
				i++;
			} while (i < array.length);
			decoded[count++] = new String(array).intern();
			position += segmentLength;
			if (position < dataLength) {
				// every following segment is prefixed by its length
				segmentLength = data.charAt(position);
				continue;
			}
			// When the first source runs out, the loop restarts once with a second source, key and
			// length, then stops.
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			segmentLength = 11;
			position = -1;
			key = 26;
			secondPart = true;
		}
		strings = decoded;
	}
}
