/*
 * Lists records that the shared config finds under an int taken from the row given at
 * construction, sorted ascending and shown ten per page. Its single tool item opens a confirmation
 * dialog for that row, then refreshes this page and the builder's parent page. The other page
 * hooks are left empty.
 */
package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolItem;

import app.Bootstrap;
import tobject.TObject;
import tobject.TResult;

class ToolItemPage2 extends shop.TablePage {

    final TObject row;
    final PanelBuilder builder;

    /**
     * Fields are assigned before super(...) so they are already set if the superclass constructor
     * calls overridden hooks such as onInit or createResult.
     */
    ToolItemPage2(PanelBuilder builder, Composite parent, String[] cols, EnumSet flags, TObject row) {
        this.builder = builder;
        this.row = row;
        super(parent, cols, flags);
    }

    @Override
    protected void onInit() {

        ToolItem item = addToolItem(STRINGS[1]);

        TObject row1 = row;

        item.addListener(SWT.Selection, (Listener & Serializable) e -> {

            ConfirmDialog dlg = new ConfirmDialog(row1.getInt(STRINGS[4]));

            boolean confirmed = dlg.open();

            // Both pages refresh, each passed whether the dialog was confirmed.
            refresh(confirmed);
            builder.parentPage.refresh(confirmed);
        });

        setPageSize(10);
    }

    @Override
    protected TResult createResult() {

        TObject row1 = row;

        // The lookup key is read from the constructor's row on every call to this method.
        TResult result = Bootstrap.config.find(row1.getInt(STRINGS[8]));

        result.sortAsc(STRINGS[10]);

        return result;
    }

    /**
     * This page adds no start, load, apply, confirm or content behaviour of its own.
     */
    @Override
    protected void startDialog() {
    }

    @Override
    protected boolean isSelectable(TObject row) {
        return true;
    }

    @Override
    public void loadSelection() {

    }

    @Override
    public void applySelection(TObject row) {

    }

    @Override
    public void confirmSelection(TObject row) {

    }

    @Override
    protected void buildContent(Composite parent, TObject row) {

    }

    private static final String[] STRINGS;

    // Decodes the string table: two blocks of length-prefixed parts, each XOR-masked with its own key.
    static {
        String[] strings = new String[11];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = ' ';
        int pos = -1;
        int key = 123;
        boolean lastBlock = false;
        while (true) {
            // Steps over the length character before each part; on the first pass pos goes from -1
            // to 0, since the first length is preset.
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 62;
                        break;
                    case 1:
                        mask = 49;
                        break;
                    case 2:
                        mask = 53;
                        break;
                    case 3:
                        mask = 19;
                        break;
                    case 4:
                        mask = 24;
                        break;
                    case 5:
                        mask = 126;
                        break;
                    default:
                        mask = 22;
                        break;
                }
                // The mask cycles through seven values by index; at i = 0 in the first block the
                // combined value is 123 ^ 62 = 69.
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            strings[count++] = new String(chars).intern();
            // While data remains, the char at the new pos gives the next part's length.
            if ((pos += partLength) < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // The second block restarts with its own first length and key, and the break above
            // ends the loop after it.
            data = "";
            dataLength = "".length();
            partLength = '\u0016';
            pos = -1;
            key = 11;
            lastBlock = true;
        }
        STRINGS = strings;
    }

}
