/*
 * Shows results read from owner.view.connection in a table built by LabelledTableBuilder under the
 * label strings[0]. New objects have the type named by strings[1]. Every row is accepted as valid.
 * Init, add, edit, delete and the details view are empty, so the page only displays data.
 */
package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.LabelledTableBuilder;
import shop.UiUtil;
import tobject.TObject;
import tobject.TResult;

class ResultTabPage2 extends BasePanel {
    final DetailsDialog owner;
    private static final String[] strings;

	ResultTabPage2(DetailsDialog owner, Composite parent, String[] labels, EnumSet opts) {
		// The owner is assigned before super so that it is already set if the superclass
		// constructor calls overridden methods such as load.
		this.owner = owner;
		super( parent, labels, opts );
	}
	
	@Override
	protected void init() {

	}

	@Override
	public void add() {
	}

	@Override
	protected void createDetails(Composite parent, TObject subject) {
		
	}

	@Override
	 protected TResult load() {
		try {
			// A DataException is shown to the user, and the method then returns null in place of a
			// result.
			return owner.view.connection.loadResults();
		} catch(DataException de) {
			UiUtil.showError(de.getMessage());
		}
		return null;
	}

	@Override
	protected TObject createObject() {
		return owner.view.connection.newObject(strings[1]);
	}

	@Override
	protected void startLoad() {
		new LabelledTableBuilder(this, strings[0]).start();
	}

	@Override
	protected boolean isValid(TObject obj) {
		// No field checks are made, so every object passes.
		return true;
	}

	@Override
	public void edit(TObject obj) {
		
	}

	@Override
	public void delete(TObject obj) {
		
	}

	// Decodes the string table
	static {
		// A single pass with the fixed key 85 fills two slots. There is no second data part, so
		// the loop ends at the first segment that reaches the end of data.
		String[] decoded = new String[2];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char segmentLength = '\n';
		int position = -1;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 26;
						break;
					case 1:
						mask = 119;
						break;
					case 2:
						mask = 83;
						break;
					case 3:
						mask = 92;
						break;
					case 4:
						mask = 32;
						break;
					case 5:
						mask = 49;
						break;
					default:
						mask = 12;
						break;
				}
				// The mask cycles every seven characters, for example index 8 uses 8 % 7 = 1 and
				// so mask 119.
				chars[index] = (char) (chars[index] ^ (85 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < dataLength) {
				segmentLength = data.charAt(position);
				continue;
			}
			break;
		}
		strings = decoded;
	}
}
