package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import app.App;
import shop.BasePanel;
import tobject.TObject;
import tobject.TResult;

class ResultTab extends BasePanel {

    final ReportTabs3 owner;
    final TObject row;

    ResultTab(ReportTabs3 owner, Composite parent, String[] columns, EnumSet options, TObject row) {
        this.owner = owner;
        this.row = row;
        super(parent, columns, options);
    }

    @Override
    protected void initToolBar() {
        addStandardItems(9);
    }

    @Override
    protected TResult loadData() {
        String[] flags = App.getFlags();
        var result = new TResult();

        if (row.equalsAny(strings[6], new String[]{""})) {
            result.add(new TObject()
                    .put(strings[0], "")
                    .put(strings[4], "")
            );
            if (flags == null) return result;
        }

        result.splitIntoRows(row.get(strings[7]), new String[]{strings[5], strings[4]});

        return result;
    }

    @Override
    protected String getCellText(TObject row, String column) {
        if (column.equalsIgnoreCase(strings[2])) return owner.context.lookup.find(strings[1], row.get(strings[4]), strings[3]);
        else return row.get(column);
    }

    @Override
    protected void onDataLoaded() {}

    @Override
    protected boolean isRowEnabled(TObject row) { return true; }

    @Override
    public void onShow() {}

    @Override
    public void onRowSelected(TObject row) {}

    @Override
    public void onRowOpened(TObject row) {}

    @Override
    protected void createDetailArea(Composite panel, TObject row) {}

    private static final String[] strings;

    // decodes the string table from its packed, xor-masked form
    static {
        String[] decoded = new String[8];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u000e';
        int pos = -1;
        int key = 88;
        boolean lastPart = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int idx = 0;
            do {
                int mask;
                switch (idx % 7) {
                    case 0:
                        mask = 66;
                        break;
                    case 1:
                        mask = 83;
                        break;
                    case 2:
                        mask = 67;
                        break;
                    case 3:
                        mask = 3;
                        break;
                    case 4:
                        mask = 65;
                        break;
                    case 5:
                        mask = 21;
                        break;
                    default:
                        mask = 69;
                        break;
                }
                chars[idx] = (char) (chars[idx] ^ (key ^ mask));
                idx++;
            } while (idx < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '\n';
            pos = -1;
            key = 38;
            lastPart = true;
        }
        strings = decoded;
    }
}
