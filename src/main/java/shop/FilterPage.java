package shop;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import app.results.AppSession;
import tobject.TResult;

public abstract class FilterPage extends BaseDialog {

    protected ResultPanel view;
    protected final AppSession loader = AppSession.getInstance();
    protected final TResult result;

    public FilterPage(String title, int type, int chosenId) {
        super(title, type);

        // Load the results
        result = loader.getResults();

        result.removeIf(object -> !object.getBool(strings[3]));

        result.removeIf(object -> object.getInt(strings[6]) == chosenId);
    }

    protected void initView(Composite parent) {
        view = new ResultPanel(parent, result.projectPairs(strings[5], strings[4]), strings[1], 10, strings[0], strings[2]);
    }

    protected abstract Control createDialogArea(Composite parent);

    @Override
    protected abstract boolean isValid();

    private static final String[] strings;

    static {
        String[] decoded = new String[7];
        int count = 0;
        // Two packed tables of length-prefixed chunks, each masked with its own key
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\b';
        int position = -1;
        int key = 51;
        boolean lastTable = false;
        while (true) {
            position++;
            decoded[count++] = decode(packed.substring(position, position + chunkLength), key);
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastTable)
                break;
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0002';
            position = -1;
            key = 37;
            lastTable = true;
        }
        strings = decoded;
    }

    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 32;
                    break;
                case 1:
                    mask = 40;
                    break;
                case 2:
                    mask = 15;
                    break;
                case 3:
                    mask = 31;
                    break;
                case 4:
                    mask = 124;
                    break;
                case 5:
                    mask = 68;
                    break;
                default:
                    mask = 126;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
