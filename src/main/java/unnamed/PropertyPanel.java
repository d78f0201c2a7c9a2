package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.LabelledMenu;
import shop.Messages;
import shop.func.Formatter;

import tobject.TObject;
import tobject.TResult;

class PropertyPanel extends shop.BasePanel {

    final ItemDetailsTab context;
    private static final String[] strings;

    PropertyPanel(ItemDetailsTab itemDetailsTab, Composite composite, String[] names, EnumSet enumSet) {
        this.context = itemDetailsTab;
        super(composite, names, enumSet);
    }

    @Override
    protected void addListeners() {
    }

    @Override
    protected TResult loadResult() {
        try {
            return this.context.appData.loadAll();
        }
        catch (DataException dataException) {
            Messages.showError(dataException.getMessage());
            return null;
        }
    }

    @Override
    protected TObject createObject() {
        return this.context.appData.newObject(strings[0]);
    }

    @Override
    protected void runLoader() {
        new LabelledMenu(this, strings[2], this.context.appData.config()).start();
    }

    @Override
    protected boolean accepts(TObject tObject) {
        return true;
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onSelect(TObject tObject) {
    }

    @Override
    public void onDelete(TObject tObject) {
    }

    @Override
    public String formatValue(TObject tObject, String string) {
        if (string.matches(strings[1])) {
            return Formatter.format(tObject.get(string), Formatter.MB);
        }
        return tObject.get(string);
    }

    @Override
    protected void buildDetail(Composite composite, TObject tObject) {
    }

    // decodes the string table
    static {
        String[] table = new String[3];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0007';
        int position = -1;
        int key = 86;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 93;
                        break;
                    case 1:
                        mask = 94;
                        break;
                    case 2:
                        mask = 26;
                        break;
                    case 3:
                        mask = 81;
                        break;
                    case 4:
                        mask = 125;
                        break;
                    case 5:
                        mask = 54;
                        break;
                    default:
                        mask = 13;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            break;
        }
        strings = table;
    }
}
