/*
 * Builds a settings form prefilled from a source record and from the parent panel's rows, then
 * copies the form into a record and checks it by parsing. createWidgets creates the fields and
 * wires listeners so the path field and mode combo switch other combos on or off. process writes
 * each active field into a record, skipping empty optional ones. validate runs process on the page
 * data, parses that data with RecordParser and processes the parsed record too, turning a
 * DataException into an error dialog. Labels and record keys come from the strings12 table built
 * in the static initializer.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.Answer;
import shop.BaseTagPanel;
import shop.BasePanel;
import shop.CheckBoxField;
import shop.ComboField;
import shop.NumberField;
import shop.TextField2;
import shop.UiUtil;

import tobject.TObject;

public class ReportSettingsPage extends BaseTagPanel {
    private TextField2 nameField;
    private final ArrayList<String> choiceItems;
    private ComboField detailCombo;
    private final ArrayList<String> modeItems;
    private ComboField modeCombo;
    private final ArrayList<String> sortItems;
    private ComboField sortCombo;
    private CheckBoxField enabledBox;
    private NumberField limitSpinner;
    private final BasePanel parentPanel;
    private TextField2 pathField;
    private TextField2 dirField;
    private TextField2 filterField;
    private final TObject source;
    private static final String[] strings12;

    public ReportSettingsPage(Session2 ctx, TObject record, BasePanel parent) {
        super(ctx);
        choiceItems = new ArrayList<>(Arrays.asList(strings12[0], strings12[30], strings12[43]));

        // The mode and sort lists begin with an empty entry, so the user can leave them unset;
        // process then skips their keys because the combo is empty.
        modeItems = new ArrayList<>(Arrays.asList("", strings12[17], strings12[12]));

        sortItems = new ArrayList<>(Arrays.asList("", strings12[2], strings12[11]));

        source = record;
        parentPanel = parent;

        setTitle(strings12[44]);
        setDescription(strings12[40]);
        setPageComplete(true);
    }

    @Override
    public void populateArea(Composite container) {
        createWidgets(container);
    }

    private void createWidgets(Composite parent) {
        Composite column = UiUtil.createGrid(parent, 2);

        nameField = new TextField2(
                column,
                strings12[42],
                source.get(strings12[28]));

        // These column values from every parent row drive the prefill: a single value goes into
        // the path field, and two or more go into the folder field.
        ArrayList<String> refs = parentPanel.getAllRows().getColumnValues(strings12[24]);

        String path = "";
        if (refs.size() == 1) path = refs.get(0);

        pathField = new TextField2(
                column,
                strings12[8],
                path,
                32);

        // While the path field holds text, the mode and detail combos are disabled; clearing it
        // enables both again. The lambda uses modeCombo and detailCombo, which are created further
        // down, so it must not fire before they exist.
        pathField.addListener(SWT.Modify, (Listener & Serializable) event -> {
            modeCombo.setEnabled(pathField.isEmpty());
            detailCombo.setEnabled(pathField.isEmpty());
        });

        modeCombo = new ComboField(
                column,
                strings12[18],
                modeItems,
                strings12[15]);

        // Detail is enabled only when the mode equals strings12[15] or strings12[35], ignoring
        // case; strings12[15] is also the mode combo's initial value, so detail starts out usable.
        modeCombo.addListener(SWT.Selection, (Listener & Serializable) event -> detailCombo.setEnabled(
                modeCombo.getValue().equalsIgnoreCase(strings12[15]) ||
                        modeCombo.getValue().equalsIgnoreCase(strings12[35])));

        String outFolderList = "";
        // With two or more refs the values are joined with no separator into the folder field;
        // with one or none it starts empty.
        if (refs.size() > 1) outFolderList = String.join("", refs);

        dirField = new TextField2(
                column,
                strings12[5],
                outFolderList,
                1000);

        filterField = new TextField2(
                column,
                strings12[31],
                "",
                1000);

        detailCombo = new ComboField(
                column,
                strings12[37],
                choiceItems,
                strings12[6]);

        sortCombo = new ComboField(
                column,
                strings12[21],
                sortItems,
                "");

        enabledBox = new CheckBoxField(
                column,
                strings12[36],
                false);

        limitSpinner = new NumberField(
                column,
                strings12[13],
                strings12[33],
                strings12[39],
                "",
                1,
                9999);
    }

    @Override
    protected boolean process(TObject record) {
        // Name, enabled flag and limit are written on every call. The other keys are written only
        // when isActive reports the field as active, and path, mode, sort, folder and filter are
        // also skipped when empty.
        record.put(strings12[41], nameField.getValue());

        if (isActive(pathField)) {
            if (!pathField.isEmpty()) {
                record.put(strings12[1], pathField.getValue());
            }
        }
        // Unlike the other optional fields, detail is written even when its value is empty, as
        // long as the combo is active.
        if (isActive(detailCombo)) {
            record.put(strings12[19], detailCombo.getValue());
        }
        if (isActive(modeCombo)) {
            if (!modeCombo.isEmpty()) {
                record.put(strings12[14], modeCombo.getValue());
            }
        }
        if (isActive(sortCombo)) {
            if (!sortCombo.isEmpty()) {
                record.put(strings12[23], sortCombo.getValue());
            }
        }
        // The checkbox state is stored in the form given by Answer.YES_NO rather than as a raw
        // boolean.
        record.put(strings12[4], enabledBox.getValue(Answer.YES_NO));
        record.put(strings12[7], limitSpinner.getValue());

        if (isActive(dirField)) {
            if (!dirField.isEmpty()) {
                record.put(strings12[29], dirField.getValue());
            }
        }
        if (isActive(filterField)) {
            if (!filterField.isEmpty()) {
                record.put(strings12[3], filterField.getValue());
            }
        }
        return true;
    }

    @Override
    protected boolean validate() {
        // process returns true on every path, so this branch never returns; the real check is the
        // parse below.
        if (!process(data)) {
            return false;
        }
        try {
            // The parsed record is processed again so the current widget values are also written
            // onto it. A DataException from the parse shows its message and makes validate return
            // false.
            process(RecordParser.parse(data));
            return true;
        } catch (DataException e) {
            UiUtil.showError(e.getMessage());
        }
        return false;
    }

    // decodes the string table from two encoded blocks
    static {
        String[] decoded = new String[45];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int segmentLength = 7;
        int position = -1;
        int key = 39;
        boolean secondBlock = false;

        // Segments are stored as a length char followed by the content. Position starts at -1, so
        // the first pass reads chars 0 to 6. Position then moves to 7, the char there gives the
        // next length L, and after the increment the next pass reads chars 8 to 7+L.
        while (true) {
            position++;
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: mask = 58; break;
                    case 1: mask = 103; break;
                    case 2: mask = 66; break;
                    case 3: mask = 99; break;
                    case 4: mask = 54; break;
                    case 5: mask = 5; break;
                    default: mask = 57; break;
                }
                // The mask cycle restarts for each segment because index is reset on every pass;
                // the results overwrite the copied char array in place.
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
            // Switching blocks resets position to -1 and sets a new key and first length, so the
            // second block is read with the same length-prefixed layout.
            data = "";
            dataLength = data.length();
            segmentLength = 7;
            position = -1;
            key = 88;
            secondBlock = true;
        }
        strings12 = decoded;
    }

}
