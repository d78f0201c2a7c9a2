/*
 * Builds a query form panel whose key lists and tag names all come from a static string table that
 * is decoded once when the class loads. The constructor fills several key lists from fixed table
 * entries, then appends session settings and preferences to two of them before calling initialize.
 * process later copies the panel's field values into a TObject under table-derived names. Four
 * fields block the whole call when they hold a value that fails validation. The rest are copied if
 * present or valid, without blocking.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.Answer;
import shop.BaseTagPanel;
import shop.CheckBoxField;
import shop.ComboField;
import shop.NumberField;
import shop.ResultDialog;
import shop.SpinnerField;
import shop.TextField2;

import tobject.TObject;

/**
 * Reusable UI panel component that collects query values into a tag.
 */
abstract class AbstractQueryPanel extends BaseTagPanel {

    /**
     * Each final field below is set once in the constructor from table entries picked by fixed
     * index; the UI fields are left unassigned here.
     */
    final String type;
    /**
     * requiredKeys, like the other lists, is wrapped in a new ArrayList so the constructor can
     * still append to it.
     */
    final ArrayList<String> requiredKeys;
    final ArrayList<String> optionalKeys;
    TextField2 primaryText;
    ComboField secondaryText;
    ComboField tertiaryText;
    final ArrayList<String> includeKeysA;
    final ArrayList<String> includeKeysB;
    final ArrayList<String> listKeysA;
    final ArrayList<String> listKeysB;
    ComboField flagValue;
    ComboField extraValueA;
    ComboField extraValueB;
    final ArrayList<String> choiceKeysA;
    final ArrayList<String> choiceKeysB;
    final ArrayList<String> choiceKeysC;
    TextField2 rangeValue;
    TextField2 countValue;
    final ArrayList<String> sortKeys;
    final ArrayList<String> filterKeys;
    TextField2 moneyValue;
    SpinnerField dateValue;
    TextField2 codeValue;
    CheckBoxField yesNoFlag;
    final ArrayList<String> sourceKeys;
    CheckBoxField yesNoChoice;
    ComboField pageValue;
    TextField2 statusValue;
    TextField2 secondaryCode;
    SpinnerField startValue;
    SpinnerField endValue;
    NumberField listValue;
    CheckBoxField enabledFlag;
    final ArrayList<String> extraKeys;
    ComboField optionalValue;
    SpinnerField timeValue;
    SpinnerField durationValue;
    final ArrayList<String> markerKeys;
    ComboField rangeFromValue;
    ComboField rangeToValue;
    final ArrayList<String> fallbackKeys;
    /**
     * Fixed at 15 in the constructor and never changed afterwards.
     */
    final int maxCount;

    /**
     * Creates the panel for the supplied context.
     */
    AbstractQueryPanel(Session2 session) throws DataException {
        super(session);
        // The table is filled by the static initializer during class loading, before any
        // constructor runs, so every index here is already populated.
        String[] strings = decodedStrings;

        this.type = strings[80];

        this.requiredKeys = new ArrayList<>(Arrays.asList(new String[] {
            strings[99], strings[118], strings[121], strings[151], strings[119], strings[82], strings[38],
            strings[9], strings[143], strings[137], strings[13], strings[67], strings[83], strings[61], strings[109] }));
        // Starts empty and is filled only from the session settings further down.
        this.optionalKeys = new ArrayList<>();
        this.includeKeysA = new ArrayList<>(Arrays.asList(new String[] {
            strings[56], strings[125], strings[141], strings[115], strings[96], strings[47], strings[146] }));
        this.includeKeysB = new ArrayList<>(Arrays.asList(new String[] {
            strings[127], strings[1], strings[15], strings[33], strings[164], strings[57], strings[65], strings[155],
            strings[152], strings[4], strings[110], strings[166], strings[16], strings[94], strings[68] }));
        this.listKeysA = new ArrayList<>(Arrays.asList(new String[] {
            strings[18], strings[84], strings[132], strings[133] }));
        this.listKeysB = new ArrayList<>(Arrays.asList(new String[] {
            strings[5], strings[135], strings[149] }));
        // Read before the lists are built and checked only after initialize, so the mode bump
        // below depends on the state at construction time.
        boolean moreAvailable = FieldPanel.isActive();
        this.choiceKeysA = new ArrayList<>(Arrays.asList(new String[] {
            strings[48], strings[144], strings[105] }));
        // includeKeysB, choiceKeysB, choiceKeysC, sortKeys, filterKeys, sourceKeys and markerKeys
        // all begin with the same table entry, index 127.
        this.choiceKeysB = new ArrayList<>(Arrays.asList(new String[] {
            strings[127], strings[3], strings[88], strings[21], strings[28], strings[101], strings[171],
            strings[104], strings[92], strings[45], strings[58], strings[103], strings[86] }));
        this.choiceKeysC = new ArrayList<>(Arrays.asList(new String[] {
            strings[127], strings[29], strings[138], strings[145], strings[154], strings[53], strings[170],
            strings[32], strings[6], strings[19], strings[116], strings[90], strings[128], strings[134], strings[50],
            strings[8] }));
        this.sortKeys = new ArrayList<>(Arrays.asList(new String[] {
            strings[127], strings[69], strings[111], strings[114], strings[159], strings[130], strings[87],
            strings[24], strings[123], strings[107], strings[70], strings[22], strings[147], strings[72], strings[40],
            strings[112], strings[54], strings[160], strings[168], strings[124], strings[59], strings[46],
            strings[113], strings[126], strings[89] }));
        this.filterKeys = new ArrayList<>(Arrays.asList(new String[] {
            strings[127], strings[20], strings[26], strings[163], strings[35], strings[2], strings[30],
            strings[161], strings[165], strings[120], strings[79], strings[7], strings[49] }));
        this.sourceKeys = new ArrayList<>(Arrays.asList(new String[] {
            strings[127], strings[41], strings[158], strings[42], strings[174], strings[156], strings[78],
            strings[148], strings[74], strings[10], strings[85], strings[139], strings[52], strings[36], strings[60],
            strings[142], strings[71] }));
        // Starts with a single fixed entry; the preference strings added below come after it.
        this.extraKeys = new ArrayList<>(List.of(""));
        this.markerKeys = new ArrayList<>(Arrays.asList(new String[] {
            strings[127], strings[39], strings[98], strings[25], strings[63], strings[100], strings[62],
            strings[93], strings[122], strings[140], strings[34], strings[44], strings[131], strings[95] }));
        this.fallbackKeys = new ArrayList<>(Arrays.asList(new String[] {
            strings[91], strings[66], strings[43], strings[75], strings[14], strings[12], strings[73], strings[76],
            strings[175] }));
        this.maxCount = 15;
        // Settings and preference strings are appended after the fixed lists exist and before
        // initialize, so initialize sees the merged lists.
        optionalKeys.addAll(session.getSettings().getStrings(strings[64]));
        extraKeys.addAll(session.getPrefs().getStrings(strings[17]));
        // Only called once every key list is complete.
        initialize(true);
        // If FieldPanel was inactive at construction, the shared ResultDialog mode goes up by one,
        // once for each panel built.
        if (!moreAvailable) {
            int mode = ResultDialog.getMode();
            mode = mode + 1;
            ResultDialog.setMode(mode);
        }
    }

    /**
     * Adds the current panel values to the supplied tag.
     */
    @Override
    protected boolean process(TObject object) {
        // The three text fields and optionalValue can reject the call. A value that is present but
        // invalid returns false at once. Entries already put into object stay there, so a false
        // result may leave the tag partly filled.
        if (hasValue(secondaryText)) {
            if (!isValid(secondaryText)) {
                return false;
            }
            object.put(decodedStrings[150], secondaryText.getValue());
        }
        if (hasValue(primaryText)) {
            if (!isValid(primaryText)) {
                return false;
            }
            object.put(decodedStrings[0], primaryText.getValue());
        }
        if (hasValue(tertiaryText)) {
            if (!isValid(tertiaryText)) {
                return false;
            }
            object.put(decodedStrings[97], tertiaryText.getValue());
        }
        // These fields are copied whenever they hold a value, with no validity check.
        if (hasValue(pageValue)) {
            object.put(decodedStrings[27], pageValue.getValue());
        }
        if (hasValue(secondaryCode)) {
            object.put(decodedStrings[55], secondaryCode.getValue());
        }
        // Spinner and number fields are gated by isValid alone, not hasValue. A valid field is
        // written even if it was never touched.
        if (isValid(startValue)) {
            object.put(decodedStrings[129], startValue.getValue());
        }
        if (isValid(endValue)) {
            object.put(decodedStrings[31], endValue.getValue());
        }
        if (isValid(listValue)) {
            object.put(decodedStrings[77], listValue.getValue());
        }
        // The two checkbox fields are written as their Answer.YES_NO description, not as a raw
        // boolean.
        if (hasValue(yesNoChoice)) {
            object.put(decodedStrings[173], yesNoChoice.describe(Answer.YES_NO));
        }
        if (hasValue(flagValue)) {
            object.put(decodedStrings[23], flagValue.getValue());
        }
        if (hasValue(codeValue)) {
            object.put(decodedStrings[176], codeValue.getValue());
        }
        if (hasValue(yesNoFlag)) {
            object.put(decodedStrings[108], yesNoFlag.describe(Answer.YES_NO));
        }
        if (hasValue(statusValue)) {
            object.put(decodedStrings[167], statusValue.getValue());
        }
        // enabledFlag writes a fixed table constant, and only when checked; an unchecked box adds
        // nothing.
        if (hasValue(enabledFlag) && enabledFlag.isChecked()) {
            object.put(decodedStrings[153], decodedStrings[106]);
        }
        if (hasValue(moneyValue)) {
            object.put(decodedStrings[136], moneyValue.getValue());
        }
        if (hasValue(rangeValue)) {
            object.put(decodedStrings[37], rangeValue.getValue());
        }
        if (hasValue(extraValueA)) {
            object.put(decodedStrings[51], extraValueA.getValue());
        }
        if (hasValue(extraValueB)) {
            object.put(decodedStrings[157], extraValueB.getValue());
        }
        // Checked last among the rejecting fields, so a failure here comes after most other values
        // are already in object.
        if (hasValue(optionalValue)) {
            if (!isValid(optionalValue)) {
                return false;
            }
            object.put(decodedStrings[117], optionalValue.getValue());
        }
        if (isValid(dateValue)) {
            object.put(decodedStrings[102], dateValue.getValue());
        }
        if (isValid(timeValue)) {
            object.put(decodedStrings[11], timeValue.getValue());
        }
        if (isValid(durationValue)) {
            object.put(decodedStrings[169], durationValue.getValue());
        }
        if (hasValue(countValue)) {
            object.put(decodedStrings[172], countValue.getValue());
        }
        if (hasValue(rangeFromValue)) {
            object.put(decodedStrings[162], rangeFromValue.getValue());
        }
        if (hasValue(rangeToValue)) {
            object.put(decodedStrings[81], rangeToValue.getValue());
        }
        // Reached only when no rejecting field failed validation.
        return true;
    }

    /**
     * Filled only by the static block below; every lookup in this class indexes into it.
     */
    private static final String[] decodedStrings;

    // Decodes the string table from two length-prefixed encoded blocks.
    static {
        // Sized for indices 0 to 176, the highest index used in this class.
        String[] values = new String[177];
        int index = 0;
        String encoded = "";
        int length = encoded
                .length();
        // The first block's first chunk length is preset to 13. After that, each chunk's length is
        // read from the character just past the previous chunk.
        char c = '\r';
        int key = -1;
        // Each block has its own base key. Every character is XORed with this key combined with
        // one of seven position masks.
        int xorKey = 48;
        boolean second = false;
        while (true) {
            key++;
            // key is first advanced past the length character, so the chunk runs from key for c
            // characters.
            String part = encoded.substring(key, key + c);
            char[] chars = part.toCharArray();
            int count = chars.length;
            int pos = 0;
            do {
                int mask;
                // The masks repeat every seven characters, so position 8 in a chunk uses the same
                // mask as position 1.
                switch (pos % 7) {
                    case 0:
                        mask = 118;
                        break;
                    case 1:
                        mask = 21;
                        break;
                    case 2:
                        mask = 8;
                        break;
                    case 3:
                        mask = 111;
                        break;
                    case 4:
                        mask = 113;
                        break;
                    case 5:
                        mask = 115;
                        break;
                    default:
                        mask = 62;
                        break;
                }
                // XOR is its own inverse, so this one operation undoes the encoding character by
                // character.
                chars[pos] = (char) (chars[pos] ^ (xorKey ^ mask));
                pos++;
            } while (pos < count);
            // Entries from both blocks go into one array in order. The second block continues at
            // the index where the first block stopped.
            values[index++] = new String(chars).intern();
            // Moves key onto the next length character. When that passes the block end, the
            // current block is done.
            key += c;
            if (key < length) {
                c = encoded.charAt(key);
                continue;
            }
            // The table is published only after the second block ends, so it is never seen
            // half-filled.
            if (second) {
                decodedStrings = values;
                break;
            }
            // Sets up the second block: new source text, a first chunk length of 10, a restarted
            // position and base key 53.
            encoded = "";
            length = encoded
                    .length();
            c = '\n';
            key = -1;
            xorKey = 53;
            second = true;
        }
    }
}
