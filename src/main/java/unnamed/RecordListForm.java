/*
 * A list panel over model.secondResult that builds a toolbar with one entry row per distinct value
 * of a field and three check-box filters, each of which refreshes the list when toggled.
 * createWidgets counts how many result items share each value, hands each value and count to the
 * model in first-seen order, and then creates the filters. canEdit reads the filters' checked
 * state, so createWidgets must have run first. Display, font and colour hooks treat certain
 * columns specially, and loadDate passes reformatted dates to model.data after the user confirms.
 * Every column and field name comes from a string table built in the static initializer.
 */
package unnamed;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.TimeFormats;

import shop.BasePanel;
import shop.CheckBoxField;
import shop.DateFormats;
import shop.Messages;
import shop.Palette;
import shop.ShapeSet;
import shop.func.DateText;

import tobject.TObject;
import tobject.TResult;

class RecordListForm extends BasePanel {

    /**
     * The shared model. This panel stores its filter widgets in it and reads its results and data
     * from it.
     */
    final ParamTabsPanel model;

    RecordListForm(ParamTabsPanel model, Composite parent, ShapeSet shapes) {
        this.model = model;
        super(parent, shapes);
    }

    @Override
    protected void createWidgets() {
        // LinkedHashMap keeps keys in the order they first appear, so entry rows are added in that
        // order. For example, keys A, B, A give A=2 and B=1.
        LinkedHashMap<String, Integer> factor = new LinkedHashMap<>();
        for (TObject resultItem : model.secondResult) {
            String key = resultItem.get(strings[9]);
            int d = 1;
            if (factor.containsKey(key)) {
                d = factor.get(key);
                ++d;
            }
            factor.put(key, d);
        }
        setEditEnabled(false);
        factor.entrySet().forEach(e -> model.addEntryRow(toolbar.composite, e));

        // The second filter starts checked and the other two start unchecked. Each filter's
        // listener calls refresh so the list is evaluated again after a toggle.
        model.channelFilter = new CheckBoxField(toolbar.composite, strings[5], false);
        model.channelFilter.addListener(SWT.Selection, (Listener & Serializable) event -> refresh());

        model.priorityFilter = new CheckBoxField(toolbar.composite, strings[17], true);
        model.priorityFilter.addListener(SWT.Selection, (Listener & Serializable) event -> refresh());

        model.ownerFilter = new CheckBoxField(toolbar.composite, strings[26], false);
        model.ownerFilter.addListener(SWT.Selection, (Listener & Serializable) event -> refresh());

        layoutWidgets();
    }

    @Override
    protected TObject newRecord() {
        return ObjectRegistry.create(strings[16]);
    }

    @Override
    protected synchronized TResult getResult() {
        // This is the same result the counts in createWidgets were built from.
        return model.secondResult;
    }

    @Override
    protected void openEditor() {
        RecordDetailsForm dlg = new RecordDetailsForm(this, model.data);
        dlg.open();
    }

    @Override
    protected boolean canEdit(TObject record) {
        // The value is upper-cased before any comparison, so the patterns and names below only
        // need to cover one case.
        String tf = record.get(strings[1]).toUpperCase();
        // An unchecked filter hides records whose value fully matches its pattern. The unchecked
        // third filter instead hides every record whose value is not one of four fixed names.
        // Records that pass all three filters still need checkFields to succeed on one field.
        if (!model.channelFilter.isChecked() && tf.matches(strings[19])) return false;
        if (!model.priorityFilter.isChecked() && tf.matches(strings[13])) return false;
        if (!model.ownerFilter.isChecked() && !(tf.equals(strings[25]) || tf.equals(strings[22]) || tf.equals(strings[29]) || tf.equals(strings[6])))
            return false;
        return checkFields(record, new String[]{strings[2]});
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onSave(TObject candidate) {
    }

    @Override
    public void loadDate(TObject c) {
        String source = c.get(strings[20]);
        String defaultPath = strings[8] + source + "";
        // Nothing is parsed unless the user confirms the message built from the record's value.
        if (Messages.confirm(defaultPath)) {
            try {
                // The record's timestamp is parsed with one formatter and formatted twice, as a
                // date and as a file date, for process. The panel is marked modified only if
                // process returns normally.
                LocalDateTime dateTime = LocalDateTime.parse(c.get(strings[4]), TimeFormats.timeFormatter);
                model.data.process(dateTime.format(TimeFormats.dateFormatter), dateTime.format(TimeFormats.fileDateFormatter), strings[31]);
                setModified(true);
            } catch (DataException e) {
                Messages.showError(e.getMessage());
            } catch (DateTimeParseException ignored) {
            }
        }
    }

    @Override
    protected Font getFont(TObject candidate, String column) {
        // For the column counted in createWidgets, the cell gets the highlight font, a colour
        // derived from its value and a white background. Returning null for other columns leaves
        // the defaults.
        return column.equalsIgnoreCase(strings[9])
                ? highlightFont
                : null;
    }

    @Override
    protected Color getForeground(TObject candidate, String column) {
        return column.equalsIgnoreCase(strings[9])
                ? DateFormats.colorOf(candidate.get(column))
                : null;
    }

    @Override
    protected Color getBackground(TObject candidate, String column) {
        return column.equalsIgnoreCase(strings[9])
                ? Palette.WHITE.getColor()
                : null;
    }

    @Override
    public String getDisplayValue(TObject c, String column) {
        // Columns that fully match either of two patterns are formatted as dates. One column,
        // compared ignoring case, goes through bindValue, and every other column is shown as
        // stored.
        if (column.matches(strings[7])) {
            return DateText.format(c.get(column));
        }
        if (column.matches(strings[4])) {
            return DateText.format(c.get(column));
        }
        if (column.equalsIgnoreCase(strings[28])) {
            return DateFormats.bindValue(c.get(column));
        }
        return c.get(column);
    }

    @Override
    protected void fillCell(Composite table, TObject c) {
        // The table argument is not used. The detail area is filled from model.data using one
        // field of the record.
        Composite panel = getDetailArea();
        DateFormats.fillPanel(model.data, panel, c.get(strings[21]));
    }

    /**
     * Filled once by the static initializer and indexed by fixed positions throughout the class.
     */
    private static final String[] strings;

    // Decodes the packed string table: two packed parts, each a sequence of length-prefixed chunks.
    static {
        String[] decoded = new String[32];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = 34;
        // The offset starts at -1 because it is incremented before each chunk is read, which also
        // steps over the length character in front of every later chunk.
        int offset = -1;
        int key = 16;
        boolean secondPart = false;

        while (true) {
            ++offset;
            String chunk = packed.substring(offset, offset + chunkLength);
            char[] chars = chunk.toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 55;
                        break;
                    case 1:
                        mask = 83;
                        break;
                    case 2:
                        mask = 18;
                        break;
                    case 3:
                        mask = 20;
                        break;
                    case 4:
                        mask = 84;
                        break;
                    case 5:
                        mask = 8;
                        break;
                    default:
                        mask = 82;
                }
                // Each character is XORed with the part's key combined with a mask that repeats
                // every seven positions. The mask sequence restarts at position zero for each
                // chunk.
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                ++pos;
            } while (pos < chars.length);

            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // When the second part runs out the loop ends. When the first part runs out, decoding
            // switches to the second part with its own starting length and key.
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = 22;
            offset = -1;
            key = 20;
            secondPart = true;
        }

        strings = decoded;
    }
}
