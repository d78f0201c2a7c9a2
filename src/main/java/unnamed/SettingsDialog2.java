/*
 * Dialog whose four checkboxes are copied into the four option flags of a HelpAction each time its
 * validation runs. The constructor takes the title from the decoded string table, turns off
 * save-on-OK and fixes the width at 480. populateArea lays the boxes out in a two-column grid.
 * validate always accepts, so writing the flags back is its only effect.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.CheckBoxField;
import shop.ResultDialog;
import shop.Widgets;

public class SettingsDialog2 extends ResultDialog {
    private CheckBoxField optionA;
    private CheckBoxField optionB;
    private CheckBoxField optionC;
    private CheckBoxField optionD;
    final HelpAction config;

    /**
     * Holds the title and checkbox labels, built once at class load by a chunked xor scheme. Each
     * chunk's length is the character after it, and each character is xored with key ^ one of
     * seven masks chosen by index % 7.
     */
    private static final String[] strings46;

    static {
        String[] decoded = new String[5];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u001a';
        int key = 58;
        boolean lastPart = false;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            // every character is xor-ed with the key and a seven-step pattern
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 90;
                        break;
                    case 1:
                        mask = 27;
                        break;
                    case 2:
                        mask = 67;
                        break;
                    case 3:
                        mask = 30;
                        break;
                    case 4:
                        mask = 52;
                        break;
                    case 5:
                        mask = 77;
                        break;
                    default:
                        mask = 93;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            // the remaining entries come from a second block with its own key
            data = "";
            dataLength = data.length();
            chunkLength = '\u0012';
            key = 41;
            lastPart = true;
            pos = -1;
        }
        strings46 = decoded;
    }

    public SettingsDialog2(final HelpAction config) {
        // config is assigned before super() so that it is already in place if the base constructor
        // calls back into this dialog.
        this.config = config;
        super(strings46[2]);
        // With saving on OK switched off, the dialog's only output is what validate writes into
        // config.
        this.setSaveOnOk(false);
        this.setWidth(480);
    }

    @Override
    public void populateArea(Composite parent) {
        Composite grid = Widgets.createComposite(parent, 2);
        this.optionA = new CheckBoxField(grid, strings46[4], true);
        this.optionB = new CheckBoxField(grid, strings46[3], true);
        this.optionC = new CheckBoxField(grid, strings46[1], true);
        this.optionD = new CheckBoxField(grid, strings46[0], true);
    }

    @Override
    protected boolean validate() {
        // All four flags are overwritten unconditionally, and returning true means validation
        // never blocks the dialog.
        this.config.optionA = this.optionA.isChecked();
        this.config.optionB = this.optionB.isChecked();
        this.config.optionC = this.optionC.isChecked();
        this.config.optionD = this.optionD.isChecked();
        return true;
    }
}
