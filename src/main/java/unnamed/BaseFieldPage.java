/*
 * Holds a form page with title, extra and value text fields and a yes/no checkbox, and copies
 * their input into a record. The static initializer fills a three-entry key table, and process
 * reads the title, value and flag fields into the record under those keys. Nothing is written
 * unless the title field passes its check.
 */
package unnamed;

import app.Answer;

import shop.BaseTagPanel;
import shop.CheckBoxField;
import shop.TextField2;

import tobject.TObject;

abstract class BaseFieldPage extends BaseTagPanel {
    TextField2 titleField;
    TextField2 extraField;
    TextField2 valueField;
    CheckBoxField flagField;
    /**
     * Filled once by the static initializer. Indices 0 to 2 are the record keys that process uses.
     */
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[3];
        // The first chunk's length, 11, is passed in here. The length of every later chunk is read
        // from the blob character just before that chunk.
        decode(decoded, 0, "", 11, 39);
        STRINGS = decoded;
    }

    // Reads length-prefixed chunks from the blob, unmasks each one and stores it in target
    private static int decode(String[] target, int count, String blob, int length, int key) {
        // Starting at -1 makes the first increment land on 0. After each chunk, pos steps onto its
        // length character and the next increment skips past it. With a first length of 11, the
        // chunk spans 0 to 10, the length sits at 11 and the next chunk starts at 12.
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + length).toCharArray();
            int index = 0;
            do {
                // Each character is XORed with the key combined with a position mask that repeats
                // every 7 characters, so applying the same step again restores the input.
                chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
                index++;
            } while (index < chars.length);
            // Interning makes equal decoded keys share one String instance.
            target[count++] = new String(chars).intern();
            // The returned count is the next free slot, so a caller can chain a second decode into
            // the same array.
            if ((pos += length) >= blob.length()) {
                return count;
            }
            length = blob.charAt(pos);
        }
    }

    /**
     * Gives the per-position mask value. Index 7 gets the same value as index 0, because only
     * index % 7 is used.
     */
    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 1;
            case 1:
                return 84;
            case 2:
                return 74;
            case 3:
                return 41;
            case 4:
                return 105;
            case 5:
                return 19;
            default:
                return 25;
        }
    }

    BaseFieldPage(Context context) {
        super(context);
    }

    @Override
    protected boolean process(TObject record) {
        // If the title check fails, the record is left untouched and false is returned.
        if (!checkField(titleField))
            return false;
        record.put(STRINGS[1], titleField.getValue());
        record.put(STRINGS[0], valueField.getValue());
        // The flag is stored as the text that describe gives under Answer.YES_NO, not as a
        // boolean.
        record.put(STRINGS[2], flagField.describe(Answer.YES_NO));
        return true;
    }
}
