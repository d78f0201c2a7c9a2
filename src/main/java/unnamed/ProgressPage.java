/*
 * Shows a page where the user picks one of two choices, enters a value, and sees the parent
 * panel's results with some rows filtered out; on validation it asks for confirmation and then
 * saves the pick and value. The constructor copies and filters the parent's rows and may take
 * defaults from them. populateArea builds the widgets from that state, and validate reads those
 * widgets through saveRecord, so populateArea must run before validate. Labels and keys come from
 * the strings13 table filled by the static initializer.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.swt.widgets.Composite;

import shop.BaseTagPanel;
import shop.BasePanel;
import shop.ComboField;
import shop.DialogPage;
import shop.ResultPanel;
import shop.TextField2;
import shop.UiUtil;

import tobject.TObject;
import tobject.TResult;

public class ProgressPage extends BaseTagPanel {
    private final ArrayList<String> choices;
    private ComboField choiceCombo;
    private TextField2 valueField;
    ResultPanel progress;
    private final TResult rows;
    String defaultChoice;
    String note;
    /**
     * Static, so it is shared by all instances; the static initializer sets it to null through
     * setCounts.
     */
    private static int[] counts;
    private static final String[] strings13;

    public ProgressPage(Session2 session, BasePanel parent) {
        super(session);
        choices = new ArrayList<>(Arrays.asList(strings13[1], strings13[4]));
        defaultChoice = "";
        note = "";
        // Filtering works on a clone, so the removeIf below leaves the parent panel's own results
        // unchanged.
        rows = parent.getResults().clone();
        rows.removeIf(entry -> entry.equalsAny(strings13[0], new String[]{strings13[5]}));
        // Defaults come from the data only when exactly one row is left after filtering; with zero
        // or several rows the combo and text field start empty.
        if (rows.size() == 1) {
            defaultChoice = rows.first().get(strings13[0]);
            note = rows.first().get(strings13[6]);
        }

        setTitle(strings13[2]);
        setPageComplete(true);
        setDescription(strings13[8]);
    }

    @Override
    public void populateArea(Composite parent) {
        Composite column = UiUtil.createGrid(parent, 2);
        choiceCombo = new ComboField(
            column,
            data.getDescription(strings13[7]),
            choices,
            defaultChoice);

        valueField = new TextField2(
            column,
            data.getDescription(strings13[14]),
            note,30
        );

        // The result panel lists the filtered copy held in rows, not the parent's full result set.
        progress = new ResultPanel(
            parent,
            rows,
            strings13[12],
            10,
            strings13[10],
            strings13[9],
            strings13[15],
            strings13[11]);
        progress.reload();
    }

    /**
     * Returns true without writing anything into newValue; the save happens from validate instead.
     */
    @Override
    public boolean process(TObject newValue) {
        return true;
    }

    /**
     * Reads the live combo and text values, so both fields must already exist; the save runs
     * through SaveTask.start rather than inline.
     */
    private void saveRecord() {
        String name = choiceCombo.getValue();
        String value = valueField.getValue();
        SaveTask save = new SaveTask(this, RecordParser.getDefault(), strings13[13], name, value);
        save.start();
    }

    @Override
    protected boolean validate() {
        DialogPage confirm = new DialogPage(strings13[16]);
        // Declining the dialog returns false before anything is saved or any message is shown.
        if (!confirm.openDialog()) return false;
        saveRecord();
        showMessage(strings13[3]);
        return true;
    }

    // decodes the string table from two encoded blocks
    static {
        String[] decoded = new String[17];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        setCounts(null);
        int segmentLength = 6;
        int position = -1;
        int key = 127;
        boolean secondBlock = false;

        // Each pass reads one segment at position and XORs every char with key combined with a
        // mask that cycles through seven values by index. It stores the interned result, and once
        // the first block is used up it repeats the process on the second block with its own key
        // and first length.
        while (true) {
            position++;
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: mask = 100; break;
                    case 1: mask = 38; break;
                    case 2: mask = 102; break;
                    case 3: mask = 114; break;
                    case 4: mask = 67; break;
                    case 5: mask = 1; break;
                    default: mask = 72; break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);

            decoded[count++] = new String(chars).intern();

            position += segmentLength;
            if (position < dataLength) {
                // the next segment's length is stored in front of it
                segmentLength = data.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            segmentLength = 14;
            position = -1;
            key = 51;
            secondBlock = true;
        }
        strings13 = decoded;
    }

    public static void setCounts(int[] counts) {
        ProgressPage.counts = counts;
    }

    public static int[] getCounts() {
        return counts;
    }
}
