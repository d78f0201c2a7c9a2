package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

import shop.BaseTagPanel;
import shop.ChoiceField;
import shop.FormField;

import tobject.TObject;

abstract class BaseFilterPage extends BaseTagPanel {

	FormField nameField, valueField, typeField, statusField, dateField, flagField;
	ChoiceField listField;
	final ArrayList<String> selectedValues = new ArrayList<>(Arrays.asList(//
			keyNames[2], keyNames[0]));

	private static final String[] keyNames;

	static {
		String[] strings = new String[9];
		int count = 0;
		String blob = "";
		int length = blob.length();
		char chunkLength = '\u0004';
		int pos = -1;
		int seed = 9;
		boolean lastBlob = false;
		while (true) {
			pos++;
			strings[count++] = decrypt(blob.substring(pos, pos + chunkLength), seed);
			pos += chunkLength;
			if (pos < length) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			if (lastBlob) {
				break;
			}
			// switch over to the second encoded block
			blob = "";
			length = blob.length();
			chunkLength = '\u0007';
			pos = -1;
			seed = 115;
			lastBlob = true;
		}
		keyNames = strings;
	}

	private static String decrypt(String chunk, int seed) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 7) {
			case 0:
				key = 39;
				break;
			case 1:
				key = 64;
				break;
			case 2:
				key = 108;
				break;
			case 3:
				key = 3;
				break;
			case 4:
				key = 45;
				break;
			case 5:
				key = 7;
				break;
			default:
				key = 89;
				break;
			}
			chars[index] = (char) (chars[index] ^ (seed ^ key));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	protected BaseFilterPage(Session2 session) {
		super(session);
		setEditable(true);
	}

	@Override
	protected boolean process(TObject record) {
		if (!checkRequired(nameField))
			return false;
		record.put(keyNames[4], nameField.getValue().toUpperCase());
		record.put(keyNames[3], valueField.getValue());
		record.put(keyNames[6], typeField.getValue());
		record.put(keyNames[8], statusField.getValue());
		record.put(keyNames[1], listField.getValue());
		record.put(keyNames[5], dateField.getValue());
		record.put(keyNames[7], flagField.getValue());
		return true;
	}
}
