package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.Bootstrap;
import shop.BasePanel;
import tobject.TObject;
import tobject.TResult;

class ItemDetailTab extends BasePanel {

    final ReportTabs3 owner;
    final TObject row;

    ItemDetailTab(ReportTabs3 owner, Composite parent, String[] columns, TObject row) {
        this.owner = owner;
        this.row = row;
        super(parent, columns);
    }

    @Override
    protected void initToolBar() {
        {   var btn = addToolItem(strings[7]);
            var profile = row;
            var listener = (Listener & Serializable) event -> {
                var picker = new ObjectCheck(profile);
                picker.singleSelection = true;
                if (picker.showDialog()) {
                    setParameter(strings[0], picker.getSelection().get(strings[10]));
                }
            };
            btn.addListener(SWT.Selection, listener);
        }
        {   addToolItem(strings[2]).addListener(SWT.Selection, (Listener & Serializable) event -> {
                var dialog = new ResultDialog(loadData());
                dialog.open();
                reload(true);
            });
        }
        addStandardItems(9);
    }

    /** The report picked by Add becomes a detail row of the profile, which {@link #loadData()} reads back. */
    @Override
    protected void setParameter(String key, String value) {
        Bootstrap.config.addDetail(row.getInt(strings[1]), key, value);
        super.setParameter(key, value);
    }

    @Override
    public void delete(TObject detail) {
        Bootstrap.config.removeDetail(detail.getInt("ID"));
    }

    @Override
    protected TResult loadData() {
        var store = Bootstrap.config;
        var details = store.loadDetails(row.getInt(strings[1]));
        owner.context.rowCount = details.size();
        return details;
    }

    @Override
    protected String getCellText(TObject row, String column) {
        // return the value as-is without conversion
        return row.get(column);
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
        String[] decoded = new String[17];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u0004';
        int pos = -1;
        int key = 43;
        boolean lastPart = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int idx = 0;
            do {
                int mask;
                switch (idx % 7) {
                    case 0:
                        mask = 127;
                        break;
                    case 1:
                        mask = 6;
                        break;
                    case 2:
                        mask = 21;
                        break;
                    case 3:
                        mask = 3;
                        break;
                    case 4:
                        mask = 65;
                        break;
                    case 5:
                        mask = 90;
                        break;
                    default:
                        mask = 50;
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
            chunkLength = ' ';
            pos = -1;
            key = 22;
            lastPart = true;
        }
        strings = decoded;
    }
}
