/*
 * Builds and shows a table of result rows for a DialogModel, with checkboxes that filter and lock
 * it and a button on each row that opens an editor. buildResult collects rows for each id from
 * model.getRowIds(), either by matching configured lines against the bound item or by loading
 * through Session2, and stamps each row with its id. validate picks between validateRow and a
 * two-column match, and addRowButtons later reads the stored id back to open ItemEditor3. All
 * column and setting keys come from STRINGS, filled once by the static initializer.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

import shop.BasePanel;
import shop.Buttons;
import shop.CheckBoxField;
import shop.DateFormats;
import shop.HashAlgorithm;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

class ResultPanel extends BasePanel {
    final DialogModel model;
    /** The values of the selected row, listed in its {@link ResultPanelTab}. */
    TResult results = new TResult();

    ResultPanel(DialogModel model, Composite parent, String[] headers, EnumSet options) {
        // The model is assigned before the superclass constructor runs, so any overridden method
        // that constructor calls already sees it.
        this.model = model;
        super(parent, headers, options);
    }

    @Override
    protected void init() {
        try {
            setup(7);
            buildTable();
            model.rowFilterCheck = new CheckBoxField(optionBar.mainArea, STRINGS[6], false);
            // The Listener & Serializable cast makes the lambda serializable; toggling the filter
            // refreshes the view so validate is reapplied.
            model.rowFilterCheck.addListener(SWT.Selection, (Listener & Serializable) event -> model.resultView.refresh());
            // The lock starts checked only when the setting under STRINGS[14] is empty.
            model.tableLockCheck = new CheckBoxField(optionBar.extraArea, STRINGS[31], model.settings.get(STRINGS[14]).equals(""));
            model.tableLockCheck.addListener(SWT.Selection, (Listener & Serializable) e ->
                    getTable().setEnabled(!model.tableLockCheck.isChecked())
            );
            // The listener fires only on later toggles, so the table's enabled state is synced to
            // the initial checkbox value here.
            getTable().setEnabled(!model.tableLockCheck.isChecked());
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    @Override
    protected TResult buildResult() {
        // In limited mode only the first row id is processed, and it is also loaded through
        // Session2 even when unbound.
        boolean breakAfterOne = DialogModel.isLimited();
        TResult result = new TResult();
        for (int rowId : model.getRowIds()) {
            TObject item = DateFormats.bindValue(Integer.valueOf(rowId));
            boolean bound = DateFormats.isBound(item);
            if (!bound) {
                TResult lineRows = new TResult();
                ArrayList<String> lines = MyShop.splitLines(model.settings.get(STRINGS[1]));
                // Empty lines are dropped before splitting so they add no rows.
                lines.removeIf((Predicate<String>) s -> s.equals(""));
                lines.forEach((Consumer<String>) s -> {
                    // Splitting on "" yields single characters, so parts[0] and parts[1] are the
                    // line's first two characters.
                    String[] parts = s.split("");
                    try {
                        if (item.get(STRINGS[15]).equalsIgnoreCase(parts[1])) {
                            lineRows.add(new TObject().put(STRINGS[19], parts[0]).put(STRINGS[30], s));
                        }
                    } catch (IllegalArgumentException e) {
                        throw e;
                    }
                });
                lineRows.addColumn(STRINGS[11], item.get(STRINGS[24]).toUpperCase());
                lineRows.addColumn(STRINGS[8], String.valueOf(rowId));
                lineRows.addColumn(STRINGS[26], "");
                result.append(lineRows);
            }
            // A DataException from load is swallowed, so that id adds no loaded rows but the loop
            // goes on.
            if (bound || breakAfterOne) {
                try {
                    TResult loaded = new Session2(item).load();
                    loaded.forEach((Consumer<TObject>) row ->
                        row.put(STRINGS[22], row.get(STRINGS[13]).toUpperCase() + "" + rowId)
                    );
                    loaded.addColumn(STRINGS[29], item.get(STRINGS[2]).toUpperCase());
                    // The id stored under STRINGS[0] is what the edit button in addRowButtons
                    // parses back with getInt.
                    loaded.addColumn(STRINGS[0], String.valueOf(rowId));
                    result.append(loaded);
                } catch (DataException ignored) {
                }
            }
            if (breakAfterOne) {
                break;
            }
        }
        result.addColumn(STRINGS[16], "");
        result.addColumn(STRINGS[5], "");
        return result;
    }

    @Override
    protected boolean validate(TObject row) {
        try {
            // With the filter on, only validateRow decides; otherwise the row passes if matchAny
            // finds a match in either of the two listed columns.
            if (model.rowFilterCheck.isChecked()) {
                return validateRow(row);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        return matchAny(row, new String[] {STRINGS[19], STRINGS[10]});
    }


    @Override
    public void onSelect(TObject row) {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onChange(TObject row) {
    }

    @Override
    public String lookupValue(TObject row, String column) {
        try {
            // STRINGS[28] is the column that holds the edit button, so it has no text value.
            if (column.equalsIgnoreCase(STRINGS[28])) return "";
        } catch (IllegalArgumentException e) {
            throw e;
        }
        return row.get(column);
    }

    @Override
    protected void onOpen() {
    }

    @Override
    protected void fillRow(Composite parent, TObject row) {
        // results is replaced before the tab is built, since the tab lists these name/value pairs.
        results = ResultHost.asPairs(row);
        new ResultPanelTab(this, parent, new String[] {"NAME", "VALUE"}, EnumSet.of(HashAlgorithm.NO_DETAILS));
    }

    @Override
    protected void addRowButtons() {
        TableItem[] items = getTable().getItems();
        boolean breakAfterOne = DialogModel.isLimited();
        // In limited mode only the first table item gets a button.
        for (TableItem item : items) {
            Button button = Buttons.create(getTable(), STRINGS[23]);
            TObject data = (TObject) item.getData();
            button.addListener(SWT.Selection, (Listener & Serializable) event -> {
                try {
                    // A fresh Session2 is bound from the row's stored id each time the button is
                    // clicked; a DataException leaves the editor unopened.
                    new ItemEditor3(new Session2(DateFormats.bindValue(Integer.valueOf(data.getInt(STRINGS[0])))), data.get(STRINGS[19])).edit();
                } catch (DataException ignored) {
                }
            });
            // The button sits in the STRINGS[28] column with width 60.
            setCellWidget(60, button, item, STRINGS[28]);
            if (breakAfterOne) {
                break;
            }
        }
    }

    private static final String[] STRINGS;

    static {
        String[] decoded = new String[34];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int chunkLength = 12;
        int key = 118;
        boolean secondPart = false;
        int position = -1;
        while (true) {
            // The increment skips the length character that precedes each chunk after the first.
            position++;
            // each chunk is XOR-masked with the key and a repeating 7-value pattern
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 14;
                        break;
                    case 1:
                        mask = 107;
                        break;
                    case 2:
                        mask = 19;
                        break;
                    case 3:
                        mask = 43;
                        break;
                    case 4:
                        mask = 86;
                        break;
                    case 5:
                        mask = 23;
                        break;
                    default:
                        mask = 97;
                        break;
                }
                // Each character is XORed with key ^ mask, where mask cycles on its index within
                // the chunk; for index 8, 8 % 7 is 1, so the mask is 107 and the XOR value is 118
                // ^ 107 = 29.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < encodedLength) {
                // the next chunk's length is stored in the character before it
                chunkLength = encoded.charAt(position);
                continue;
            }
            // After the first encoded string is used up, decoding restarts on the second with key
            // 93 and a first chunk length of '"', then stops when that one ends too.
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '"';
            key = 93;
            secondPart = true;
            position = -1;
        }
        STRINGS = decoded;
    }
}
