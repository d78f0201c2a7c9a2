/*
 * A table panel that lists the records fetched for one key and enriches each row with fields from
 * a second, filtered fetch. All column names, labels and patterns are looked up by index in
 * STRINGS, which the static initializer fills once when the class loads. loadResults stores the
 * fetched rows on the owner's currentResult, so the owner and this panel share them, and
 * formatCell later renders those values column by column. The toolbar buttons open a confirm
 * dialog and an action window, and buildRowWidgets binds two fields of each record.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.DateFormats;
import shop.Messages;
import shop.func.Formatter;
import shop.func.ValueFormatter;
import tobject.TObject;
import tobject.TResult;

class RecordListPanel extends BasePanel {

    /**
     * Key passed to the record fetch, the confirm dialog and the filter over the full list.
     */
    final String recordKey;
    /**
     * Supplies the client and receives the loaded rows in currentResult.
     */
    final TreeAction owner;

    /**
     * 44 entries filled by the static initializer and read only by index.
     */
    private static final String[] STRINGS;

    // decodes the packed string table: two blocks, each a run of length-prefixed chunks
    static {
        String[] table = new String[44];
        int idx = 0;
        String key = "";
        int klen = "".length();
        // Length of the next chunk; after the first chunk, each length is read from the character
        // that follows the previous chunk.
        char seed = 15;
        // Starts at -1 because each pass increments pos first, stepping over the length character.
        int pos = -1;
        int mask = 21;
        boolean lastBlock = false;

        while (true) {
            pos++;
            char[] buf = key.substring(pos, pos + seed).toCharArray();
            int j = 0;
            do {
                int salt;
                // Each character is XORed with mask XOR a salt that cycles through seven values by
                // its position within the chunk.
                switch (j % 7) {
                    case 0:
                        salt = 61;
                        break;
                    case 1:
                        salt = 65;
                        break;
                    case 2:
                        salt = 50;
                        break;
                    case 3:
                        salt = 51;
                        break;
                    case 4:
                        salt = 58;
                        break;
                    case 5:
                        salt = 56;
                        break;
                    default:
                        salt = 45;
                        break;
                }
                buf[j] = (char) (buf[j] ^ (mask ^ salt));
                j++;
            } while (j < buf.length);
            String chunk = String.valueOf(buf).intern();
            table[idx++] = chunk;
            pos += seed;
            // While key has characters left, the character at pos gives the next chunk's length.
            if (pos < klen) {
                seed = key.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // Switches to the second block, which has its own first length and mask; lastBlock
            // makes the loop stop once that block is used up.
            key = "";
            klen = "".length();
            seed = 11;
            pos = -1;
            mask = 64;
            lastBlock = true;
        }
        STRINGS = table;
    }

    RecordListPanel(TreeAction owner, Composite parent, String[] headers, String recordKey) {
        this.owner = owner;
        this.recordKey = recordKey;
        super(parent, headers);
    }

    @Override
    protected void addListeners() {
        beginToolBar();
        // A DataException from the dialog is shown as an error message instead of escaping the
        // listener; the intersection cast makes each lambda listener Serializable.
        addToolItem(STRINGS[16]).addListener(SWT.Selection, (Listener & Serializable) event -> {
            try {
                new ConfirmDialog2(owner.client, recordKey,
                        STRINGS[32]).run();
            } catch (DataException e) {
                Messages.error(e.getMessage());
            }
        });

        addToolItem(STRINGS[0]).addListener(SWT.Selection, (Listener & Serializable) event ->
                new ActionWindow(owner).open());

        endToolBar();
    }

    @Override
    protected void releaseResources() {
        owner.client.clearCache(ActionCodes.DEDUPSTATSPOOL);
    }

    @Override
    protected TResult loadResults() {
        try {
            // Stored on the owner before the merge, so the owner sees the same enriched rows that
            // this method returns.
            owner.currentResult = owner.client.fetchRecords(recordKey);
            TResult records = owner.client.fetchAll(true);

            // Keeps only the entries whose field equals recordKey, so the lookups below search
            // entries for this key alone.
            records.removeIf(tObject -> {
                try {
                    return !tObject.equalsAny(STRINGS[22], new String[]{recordKey});
                } catch (IllegalArgumentException ex) {
                    throw ex;
                }
            });

            // The nine columns get an empty default, so a row with no matching entry still has
            // every column.
            owner.currentResult.addColumn(STRINGS[38], "");
            owner.currentResult.addColumn(STRINGS[42], "");
            owner.currentResult.addColumn(STRINGS[1], "");
            owner.currentResult.addColumn(STRINGS[2], "");
            owner.currentResult.addColumn(STRINGS[19], "");
            owner.currentResult.addColumn(STRINGS[20], "");
            owner.currentResult.addColumn(STRINGS[30], "");
            owner.currentResult.addColumn(STRINGS[37], "");
            owner.currentResult.addColumn(STRINGS[40], "");

            owner.currentResult.forEach(queryRecord -> {
                queryRecord.put(STRINGS[9], queryRecord.get(STRINGS[33]));

                String key = queryRecord.get(STRINGS[14]);
                // When no entry matches, match is empty and the added columns keep their empty
                // defaults.
                TObject match = records.searchObj(STRINGS[24], key);

                try {
                    if (!match.isEmpty()) {
                        queryRecord.put(STRINGS[23], match.get(STRINGS[42]));
                        queryRecord.put(STRINGS[34], match.get(STRINGS[1]));
                        queryRecord.put(STRINGS[7], match.get(STRINGS[2]));
                        queryRecord.put(STRINGS[5], match.get(STRINGS[19]));
                        queryRecord.put(STRINGS[13], match.get(STRINGS[20]));
                        queryRecord.put(STRINGS[31], match.get(STRINGS[30]));
                        queryRecord.put(STRINGS[39], match.get(STRINGS[37]));
                        queryRecord.put(STRINGS[29], match.get(STRINGS[40]));
                    }
                } catch (IllegalArgumentException ex) {
                    throw ex;
                }
            });

            return owner.currentResult;
        } catch (DataException e) {
            Messages.error(e.getMessage());
        }
        return TResult.EMPTY;
    }

    @Override
    protected boolean matchesRow(TObject row) {
        // Row filtering checks two columns.
        return matchesColumns(row, new String[]{STRINGS[43],
                STRINGS[14]});
    }

    @Override
    protected void openChildPanel() {
        new PanelDialog(this, owner.client).show();
    }

    @Override
    public void onDeselect() {
    }

    @Override
    public void onRowSelected(TObject row) {
    }

    @Override
    public void onRowChanged(TObject row) {
    }

    @Override
    public String formatCell(TObject row, String columnKey) {
        // Checks run in order and the first hit wins; this column returns its raw value only when
        // it is non-empty, otherwise it falls through to the pattern checks below.
        if (columnKey.equalsIgnoreCase(STRINGS[40])
                && !row.isEmptyValue(STRINGS[40])) {
            return row.get(STRINGS[40]);
        }
        // For the pattern-matched columns, an empty value renders as "" rather than being
        // formatted.
        if (columnKey.matches(STRINGS[41])) {
            return row.isEmptyValue(columnKey) ? ""
                    : Formatter.formatString(row.get(columnKey), Formatter.MB);
        }
        if (columnKey.equalsIgnoreCase(STRINGS[1])) {
            return row.isEmptyValue(columnKey) ? ""
                    : Formatter.formatNumber(row.getDouble(columnKey), Formatter.MB);
        }
        if (columnKey.matches(STRINGS[8])) {
            return row.isEmptyValue(columnKey) ? ""
                    : String.format(STRINGS[15], row.get(columnKey)) + STRINGS[35];
        }
        if (columnKey.matches(STRINGS[3])) {
            return row.isEmptyValue(columnKey) ? ""
                    : Formatter.formatNumber(row.getDouble(columnKey), Formatter.B);
        }
        if (columnKey.equalsIgnoreCase(STRINGS[37])) {
            return ValueFormatter.format(row.get(columnKey));
        }
        return row.get(columnKey);
    }

    @Override
    protected void buildRowWidgets(Composite row, TObject record) {
        // A fresh composite holds the bound fields; one field of the record goes to bindField and
        // another to bindValue.
        Composite cells = createRowComposite();

        String created = record.get(STRINGS[25]);
        DateFormats.bindField(owner.client, cells, created);

        String fileName = record.get(STRINGS[14]);
        DateFormats.bindValue(owner.client, cells, fileName);
    }
}
