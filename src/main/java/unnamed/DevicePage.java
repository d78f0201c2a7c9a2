/*
 * A device list page whose every call goes through the owner ClientContext's data object. It lists
 * entries, shows one column in MB, and after a reload selects the row named by the config reader.
 * It saves rows through ValueSaver and runs a confirmed process call whose result message it
 * shows. buildFields lays out a three-column detail form, where several fields appear only when a
 * related key is non-empty or set. Keys and labels come from a static string table built at class
 * initialization.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.DateFormats;
import shop.Messages;
import shop.TextField;
import shop.func.Formatter;
import tobject.TObject;
import tobject.TResult;

class DevicePage extends BasePanel {

	/**
	 * Shared data source for loading, creating, saving and processing.
	 */
	final ClientContext owner;

	DevicePage(ClientContext owner, Composite parent, String[] columns) {
		this.owner = owner;
		super(parent, columns);
	}

	@Override
	protected void initialize() {
		this.buildView();	
	}

	@Override
	protected void openDeviceClasses() {
		// Asks the data object to open the DEVCLASSES action.
		this.owner.data.open(ActionCodes.DEVCLASSES);
	}

	@Override
	protected TResult loadResult() {
		final TResult result;

		try {
			result = this.owner.data.loadEntries();
		} catch (DataException e) {
			Messages.error(e.getMessage());
			// Shows the error and returns null, so the panel gets no result when loading fails.
			return null;
		}

		return result;
	}

	@Override
	protected TObject loadObject() {
		return this.owner.data.createObject(strings[30]);
	}

	@Override
	public String getValue(TObject object, String key) {
		// The key test ignores case. Only the key equal to entry 18 is formatted with the MB unit;
		// any other key returns the raw stored value.
		if (key.equalsIgnoreCase(strings[18])) {
			return Formatter.format(object.get(key), 
				Formatter.MB);
		} else {
			return object.get(key);
		}
	}

	@Override
	protected void runTask() {
		new ClassListLoader(this, this.owner.data).start();
	}

	@Override
	protected boolean accepts(TObject object) {
		return true;
	}

	@Override
	public void reloadValues() {
		final ConfigReader3 reader;

		try {
			reader = new ConfigReader3(this.owner.data);

			// Selection happens only when run reports true, using the reader result's value under
			// entry 49.
			if (reader.run()) {
				this.selectValue(strings[49], reader.getResult().get(strings[49]));
			}
		} catch (DataException e) {
			Messages.error(e.getMessage());
		}
	}

	@Override
	public void save(TObject object) {
		// Rows whose entry-49 field matches entry 14 are left as they are: no saver is built and
		// the active state is untouched.
		if (object.matches(strings[49], new String[] { strings[14] })) {
			return;
		}

		final ValueSaver saver;

		try {
			saver = new ValueSaver(this.owner.data, object);
			// The panel's active state becomes whatever the saver's run returns.
			this.setActive(saver.run());
		} catch (DataException e) {
			Messages.error(e.getMessage());
		}
	}

	/** A double click opens the row's form: {@link #save(TObject)} stands where the siblings' edit hook does. */
	@Override
	public void edit(TObject object) {
		this.save(object);
	}

	@Override
	public void executeCommand(TObject object) {
		// Rows whose entry-49 field matches entry 11 return at once, before any confirmation
		// dialog.
		if (object.matches(strings[49], new String[] { strings[11] })) {
			return;
		}

		final String message;
		final String deviceName;

		deviceName = object.getText(strings[49]);
		message = strings[55] + deviceName;

		if (!Messages.confirm(message)) {
			return;
		}

		try {
			// process returns a TResult. On success its message is shown as info and the panel is
			// reactivated. On failure it is shown as an error and the active state stays as it
			// was.
			final TResult result = this.owner.data.process(object.get(strings[49]));

			if (result.isSuccess()) {
				Messages.info(result.getMessage());
				this.setActive(true);
			} else {
				Messages.error(result.getMessage());
			}
		} catch (DataException e) {
			Messages.error(e.getMessage());
		}
	}

	@Override
	protected void buildFields(Composite parent, TObject object) {
		final Composite firstLayer, left, center, right;
		
		// Three columns side by side; left, center and right each receive their fields in the
		// order they are created below.
		firstLayer = this.createColumns(3);
		left = Messages.createColumn(firstLayer, 2);
		center = Messages.createColumn(firstLayer, 2);
		right = Messages.createColumn(firstLayer, 2);

		new TextField(left, object.label(strings[42]),
			object.get(strings[49])).applyLayout();

		new TextField(left, object.label(strings[13]),
			object.get(strings[56])).applyLayout();

		new TextField(left, object.label(strings[53]),
			object.get(strings[3])).applyLayout();

		// Each of these four fields is added only when its gating key's value is non-empty.
		if (!object.isEmpty(strings[66])) {
			new TextField(left, object.label(strings[17]),
				object.get(strings[17]));
		}

		if (!object.isEmpty(strings[26])) {
			new TextField(left, object.label(strings[4]),
				object.get(strings[4]));
		}

		if (!object.isEmpty(strings[37])) {
			new TextField(left, object.label(strings[23]),
				object.get(strings[23]));
		}

		if (!object.isEmpty(strings[59])) {
			new TextField(left, object.label(strings[47]),
				object.get(strings[47]));
		}

		// Left out when the entry-3 field matches entry 2.
		if (!object.matches(strings[3], new String[] { strings[2] })) {
			new TextField(left, object.label(strings[34]),
				object.get(strings[36]));
		}

		new TextField(left, object.label(strings[0]),
			object.get(strings[12]));

		// Uses a fixed table entry as its label instead of object.label. The value gets its suffix
		// only when the gating key is non-empty; otherwise the field shows an empty string.
		new TextField(left, strings[45], 
			(!object.isEmpty(strings[21])) 
			? (object.get(strings[7]) + strings[57]) 
			: "");

		new TextField(left, strings[43], 
			(!object.isEmpty(strings[35]))
			? (object.get(strings[8]) + strings[25]) 
			: "");

		new TextField(left, object.label(strings[32]),
			object.get(strings[71]));

		new TextField(center, object.label(strings[5]), object.get(strings[20]))
				.applyLayout();

		// The eight center fields below appear only when entry 67 is set; the first two show their
		// values in MB.
		if (object.isSet(strings[67])) {
			new TextField(center, object.label(strings[63]),
				Formatter.formatText(object.get(strings[63]), 
					Formatter.MB));

			new TextField(center, object.label(strings[64]),
				Formatter.formatText(object.get(strings[52]), 
					Formatter.MB));

			new TextField(center, object.label(strings[39]),
				object.get(strings[54]));

			new TextField(center, object.label(strings[33]),
				object.get(strings[38]));

			new TextField(center, object.label(strings[29]),
				object.get(strings[22]));

			new TextField(center, object.label(strings[10]),
				object.get(strings[44]));

			new TextField(center, object.label(strings[28]),
				object.get(strings[6]));

			new TextField(center, object.label(strings[68]),
				object.get(strings[51]));
		}

		new TextField(right, object.label(strings[40]),
			object.get(strings[58]));

		new TextField(right, object.label(strings[61]),
			object.get(strings[15]));

		new TextField(right, object.label(strings[65]),
			object.get(strings[46]));

		new TextField(right, object.label(strings[69]),
			object.get(strings[24]));

		// Added only when entry 9 is set.
		if (object.isSet(strings[9])) {
			new TextField(right, object.label(strings[19]),
				object.get(strings[19]));
		}

		// Value shown in MB through formatText.
		new TextField(right, object.label(strings[27]),
			Formatter.formatText(object.get(strings[50]),
	 		Formatter.MB));

		new TextField(right, object.label(strings[31]),
			object.get(strings[48]));

		new TextField(right, object.label(strings[70]),
			object.get(strings[1]));

		new TextField(right, object.label(strings[41]),
			object.get(strings[16]));

		// One field shows the result of DateFormats.bindValue applied to two of the object's
		// values.
		new TextField(right, strings[62], DateFormats
			.bindValue(object.get(strings[60]), 
			object.get(strings[72])));
	}

	/**
	 * Built once at class initialization, before any instance uses it.
	 */
	private final static String[] strings = getStrings();

	// Decodes the string table; each part's length is stored in front of it
	private static String[] getStrings() {
		final String[] storage = new String[73];
		int index = 0;

		String data = "";
		int limit = data.length();
		int offset = 10;
		int position = -1;
		int key = 97;
		boolean lastBlock = false;

		// Reads a part of the current length, then uses the next char as the following part's
		// length. After the first block, the loop switches once to a second block with its own
		// starting length and key, and it ends after that block.
		while (true) {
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
				offset = 6;
				position = -1;
				key = 101;
				lastBlock = true;
			}
		}

		return storage;
	}

	/**
	 * XORs each char with key ^ mask, where the mask depends on the index modulo 7. part must be
	 * non-empty because index 0 is read before the length check, and the result is interned.
	 */
	private static String decodePart(final String part, final int key) {
		final char[] chars = part.toCharArray();
		int position = 0;

		do {
			final int mask;

			switch (position % 7) {
			case 0:
				mask = 56;
				break;
			case 1:
				mask = 84;
				break;
			case 2:
				mask = 101;
				break;
			case 3:
				mask = 42;
				break;
			case 4:
				mask = 5;
				break;
			case 5:
				mask = 83;
				break;
			default:
				mask = 97;
				break;
			}

			chars[position] = (char) (chars[position] ^ (key ^ mask));
			position++;
		} while (position < chars.length);

		return new String(chars).intern();
	}
}
