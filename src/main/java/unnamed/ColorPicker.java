/*
 * A panel bound to a Session2 model that takes its rows from the session and offers one action
 * that asks for confirmation first. getResult returns the cached tertiaryResult while the session
 * is initial and otherwise asks the session context to load a result. Every result is accepted,
 * and the refresh, close, reset and fill hooks do nothing.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.LabelledMenu;
import shop.Prompt;
import tobject.TObject;
import tobject.TResult;

class ColorPicker extends BasePanel {
    final Session2 model;
    
    /**
     * The session is stored before the superclass constructor runs, and the columns go through
     * unchanged.
     */
    ColorPicker(Session2 session, Composite composite, String[] columns) {
        model = session;
        super(composite, columns);
    }
    
    @Override
    protected TResult getResult() {
        // While the session is initial, the context is not asked to load anything.
        if (model.initial) {
            return model.tertiaryResult;
        }
        return model.context.loadResult();
    }

    @Override
    public void onRefresh(TObject result) {}

    @Override
    protected void fillComposite(Composite composite, TObject result) {}
    
    @Override
    public void onClose(TObject result) {}
    
    @Override
    protected boolean isAccepted(TObject result) {
        return true;
    }
    
    @Override
    protected void attachListeners() {
        // The intersection cast makes the lambda Serializable as well as a Listener.
        addButton(strings[1]).addListener(SWT.Selection, (Listener & Serializable) e -> {
            // Nothing happens unless the user confirms, and the color menu is opened before
            // verification starts.
            if (Prompt.confirm(strings[7], strings[9])) {
                model.context.openColorMenu();
                model.startVerification();
            }
        });
    }

    @Override
    protected void openDialog() {
        // The context value is read twice and passed as both menu arguments.
        new LabelledMenu(this, model.context.getValue(), model.context.getValue()).show();
    }

    @Override
    public void onReset() {}

    private static final String[] strings;
    
    // Decodes the string table; it is stored in two length-prefixed literals
    static {
        String[] values = new String[10];
        int index = 0;
        String constants = "";
        int constantsLength = constants.length();
        int chunkLength = 2;
        int position = -1;
        int mask = 35;
        boolean lastPart = false;
        // Each pass takes chunkLength chars and XORs char i with mask ^ key, where key cycles
        // through seven constants by i % 7. The result is interned, and the char right after the
        // chunk gives the next chunk's length.
        while (true) {
            position++;
            char[] chars = constants.substring(position, position + chunkLength).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 109;
                        break;
                    case 1:
                        key = 78;
                        break;
                    case 2:
                        key = 50;
                        break;
                    case 3:
                        key = 73;
                        break;
                    case 4:
                        key = 91;
                        break;
                    case 5:
                        key = 83;
                        break;
                    default:
                        key = 20;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (mask ^ key));
                i++;
            } while (i < chars.length);
            values[index++] = new String(chars).intern();
            if ((position += chunkLength) < constantsLength) {
                chunkLength = constants.charAt(position);
                continue;
            }
            // When the first literal runs out, the second is decoded with a first length of '"'
            // (34) and mask 52, and the loop stops once that one is used up.
            if (lastPart) {
                break;
            }
            constants = "";
            constantsLength = constants.length();
            chunkLength = '"';
            position = -1;
            mask = 52;
            lastPart = true;
        }
        strings = values;
    }
}
