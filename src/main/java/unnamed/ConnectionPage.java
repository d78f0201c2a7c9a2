/*
 * A list page whose every load, create, apply and reload call goes through the owner SaveAction's
 * data object. loadAll supplies the rows, and reload and save pass their loader's result to
 * setActive. executeCommand asks the user to confirm, then applies two of the row's fields. Keys,
 * labels and message text come from a static string table built when the class is initialized.
 */
package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.Messages;
import tobject.TObject;
import tobject.TResult;

class ConnectionPage extends BasePanel {

	/**
	 * Shared data source for every call this page makes.
	 */
	final SaveAction owner;

	ConnectionPage(SaveAction owner, Composite parent, String[] columns, 
		EnumSet filterOptions) {

		this.owner = owner;
		super(parent, columns, filterOptions);
	}

	@Override
	protected void initialize() {
		this.buildView();
	}

	@Override
	protected TResult loadResult() {
		final TResult result;

		try {
			result = this.owner.data.loadAll();
		} catch (DataException e) {
			Messages.error(e.getMessage());
			// Shows the error and gives the panel null instead of a result when loading fails.
			return null;
		}

		return result;
	}

	@Override
	protected TObject loadObject() {
		return this.owner.data.createObject(strings[3]);
	}

	@Override
	protected void runTask() {
		new ItemLoader(this, this.owner.data).start();
	}

	@Override
	protected boolean accepts(TObject object) {
		return true;
	}

	@Override
	public void reloadValues() {
		try {
			// The active state only changes when ConfigLoader.run returns; on DataException the
			// message is shown and setActive is not called.
			this.setActive(new ConfigLoader(this.owner.data).run());
		} catch (DataException e) {
			Messages.error(e.getMessage());
		}
	}

	@Override
	public void save(TObject object) {
		this.setActive(new ValueUpdater(object, this.owner.data).run());
	}

	/** A double click opens the row's form: {@link #save(TObject)} stands where the siblings' edit hook does. */
	@Override
	public void edit(TObject object) {
		this.save(object);
	}

	@Override
	protected void buildFields(Composite parent, TObject object) { }

	@Override
	public void executeCommand(TObject object) {
		final String requestType;
		final String message;
		final String userIp;

		requestType = object.getText(strings[0]);
		userIp = object.get(strings[4]);

		message = strings[2] + requestType + " " + userIp;

		// Declining the dialog returns before any data call is made.
		if (!Messages.confirm(message)) {
			return;
		}

		try {
			// The fields under table entries 5 and 1 are passed to apply, and the panel is marked
			// active only if apply does not throw.
			this.owner.data.apply(object.get(strings[5]), object.get(strings[1]));
			this.setActive(true);
		} catch (DataException e) {
			Messages.error(e.getMessage());
		}
	}

	/**
	 * Filled once during class initialization, so every instance method sees the complete table.
	 */
	private static final String[] strings = getStrings();

	// Decodes the string table; each part's length is stored in front of it
	private static String[] getStrings() {
		final String[] storage = new String[6];
		int index = 0;

		String data = "";
		int limit = data.length();
		int offset = 9;
		int position = -1;
		int key = 61;
		boolean lastBlock = false;

		// Each pass reads one part of length offset, then takes the char after it as the next
		// part's length. When the data runs out, the loop switches once to a second block with its
		// own starting length and key, and it stops when that block ends.
		while (true) {
			// Steps over the length char in front of each part; position starts at -1 so the first
			// part begins at index 0.
			position++;
			storage[index++] = decodePart(
				data.substring(position, position + offset), key);
			position += offset;

			if (position < limit) {
				offset = data.charAt(position);
			} else if (lastBlock) {
				break;
			} else {
				data = "";
				limit = data.length();
				offset = 15;
				position = -1;
				key = 118;
				lastBlock = true;
			}
		}

		return storage;
	}

	/**
	 * XORs each char with key ^ mask, where the mask comes from the char's index modulo 7, so the
	 * mask pattern repeats every seven chars. The do-while reads index 0 before testing the
	 * length, so part must be non-empty. Interning lets equal decoded strings share one instance.
	 */
	private static String decodePart(final String part, final int key) {
		final char[] chars = part.toCharArray();
		int position = 0;

		do {
			final int mask;

			switch (position % 7) {
			case 0:
				mask = 2;
				break;
			case 1:
				mask = 113;
				break;
			case 2:
				mask = 92;
				break;
			case 3:
				mask = 114;
				break;
			case 4:
				mask = 31;
				break;
			case 5:
				mask = 114;
				break;
			default:
				mask = 46;
				break;
			}

			chars[position] = (char) (chars[position] ^ (key ^ mask));
			position++;
		} while (position < chars.length);

		return new String(chars).intern();
	}
	
}
