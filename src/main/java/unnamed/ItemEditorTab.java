package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

import shop.BasePanel;
import shop.CaptionedLabel;
import shop.LabelledMenu;
import shop.TextField;
import shop.Widgets;
import shop.func.Formatter;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

class ItemEditorTab extends BasePanel {
    final ItemEditor owner;

    private static final String[] strings;

    static {
        String[] decoded = new String[17];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '"';
        int key = 64;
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
                        mask = 73;
                        break;
                    case 1:
                        mask = 108;
                        break;
                    case 2:
                        mask = 122;
                        break;
                    case 3:
                        mask = 83;
                        break;
                    case 4:
                        mask = 23;
                        break;
                    case 5:
                        mask = 87;
                        break;
                    default:
                        mask = 96;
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
            chunkLength = '\u0002';
            key = 53;
            lastPart = true;
            pos = -1;
        }
        strings = decoded;
    }

    ItemEditorTab(ItemEditor owner, Composite parent, String[] columns, EnumSet options) {
        this.owner = owner;
        super(parent, columns, options);
    }

    @Override
    protected void buildContent() {
        layoutFields();
        this.owner.captionLabel = new CaptionedLabel(MainWindow.headerArea, strings[5], "");
        this.owner.captionLabel.setWidth(100);
    }

    @Override
    protected TResult loadResults() {
        if (!this.owner.result.hasColumns()) {
            this.owner.result.addColumn(strings[4], "");
        }

        return this.owner.result;
    }

    @Override
    protected void addActions() {
        new LabelledMenu(this, strings[12], "").show();
    }

    @Override
    protected boolean matchesFilter(TObject row) {
        return true;
    }

    @Override
    protected void createTableEditor() {
        TableItem[] items = this.getTable().getItems();
        int[] flags = BackupContext.getFlags();
        int count = items.length;
        int index = 0;

        while(index < count) {
            TableItem item = items[index];
            TObject row = (TObject)item.getData();
            if (!row.hasKey(strings[3])) {
                Button button = Widgets.createButton(this.getTable(), "");
                button.addListener(SWT.Selection, (Listener & Serializable) event -> {
                    ItemEditorTab.this.owner.editor.edit(row);
                });
                this.addTableButton(20, button, item, strings[10]);
            }

            ++index;
            if (flags != null) {
                break;
            }
        }

    }

    @Override
    public String formatValue(TObject row, String column) {
        if (column.equalsIgnoreCase(strings[8])) {
            return ValueFormatter.formatAmount(row.get(column));
        } else {
            return column.equalsIgnoreCase(strings[11]) ? Formatter.format(row.get(column), Formatter.DEFAULT_PATTERN) : row.get(column);
        }
    }

    @Override
    public void onOpen() {
    }

    @Override
    public void onLoad(TObject row) {
    }

    @Override
    public void onRemove(TObject row) {
    }

    @Override
    protected void addFields(Composite parent, TObject row) {
        new TextField(this.getParentComposite(), strings[1], row.get(strings[16]) + row.get(strings[2]));
    }
}
