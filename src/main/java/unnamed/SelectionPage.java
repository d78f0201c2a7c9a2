package unnamed;

import org.eclipse.swt.widgets.Composite;

import app.Bootstrap;
import tobject.TObject;
import tobject.TResult;

class SelectionPage extends shop.TablePage {

    final PanelBuilder builder;

    SelectionPage(PanelBuilder builder, Composite parent, String[] cols) {
        this.builder = builder;
        super(parent, cols);
    }

    @Override
    protected void onInit() {
        createDefaultToolItems();
    }

    @Override
    protected TResult createResult() {
        return Bootstrap.config.loadAll();
    }

    @Override
    protected void startDialog() {

        new StartTask(this, this).run();
    }

    @Override
    protected boolean isSelectable(TObject row) {
        return true;
    }

    @Override
    public void loadSelection() {

        ItemDialog dlg = new ItemDialog(new TObject());

        if (dlg.open()) {

            reloadAndSelect(STRINGS[2], dlg.getValues().get(STRINGS[1]));
        }
    }

    @Override
    public void applySelection(TObject row) {

        ItemDialog dlg = new ItemDialog(row);

        if (dlg.open()) {

            reloadAndSelect(STRINGS[1], dlg.getValues().get(STRINGS[1]));
        }
    }

    @Override
    public void confirmSelection(TObject row) {

        String name = row.getText(STRINGS[1]);

        if (shop.UiUtils.confirm(STRINGS[4] + name)) {

            Bootstrap.config.remove(row.getInt(STRINGS[3]));

            refresh(true);
        }
    }

    @Override
    protected void buildContent(Composite parent, TObject row) {

        Composite group = shop.UiUtils.createGroup(parent, STRINGS[0], 1);
        builder.buildContent(group, row);
    }

    private static final String[] STRINGS;

    // Decodes the string table: two blocks of length-prefixed parts, each XOR-masked with its own key.
    static {
        String[] strings = new String[5];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '\u0010';
        int pos = -1;
        int key = 12;
        boolean lastBlock = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 43;
                        break;
                    case 1:
                        mask = 36;
                        break;
                    case 2:
                        mask = 122;
                        break;
                    case 3:
                        mask = 119;
                        break;
                    case 4:
                        mask = 101;
                        break;
                    case 5:
                        mask = 33;
                        break;
                    default:
                        mask = 58;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            strings[count++] = new String(chars).intern();
            if ((pos += partLength) < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            partLength = '\u0002';
            pos = -1;
            key = 50;
            lastBlock = true;
        }
        STRINGS = strings;
    }

}
