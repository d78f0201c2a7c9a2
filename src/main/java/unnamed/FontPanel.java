/*
 * A results panel over a Session2 model that sets its own value formatting, row filtering and font
 * highlighting. getResult calls loadConfig when the session is not initial and then returns
 * statusResult. The column checks, accepted values and highlight marker are all entries in a
 * static string table decoded when the class loads. The toolbar gets a button that opens a
 * SelectionDialog before the standard controls, and openDialog shows a SettingsPanel on the same
 * session.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.TextField;
import shop.func.ValueFormatter;
import tobject.TObject;
import tobject.TResult;

class FontPanel extends BasePanel {
    final Session2 model;
    
    /**
     * The session is stored before the superclass constructor runs, and the columns go through
     * unchanged.
     */
    FontPanel(Session2 session, Composite composite, String[] columns) {
        model = session;
        super(composite, columns);
    }
    
    @Override
    protected TResult getResult() {
        // loadConfig runs only outside the initial state, and the same statusResult field is
        // returned in both cases.
        if (!model.initial) {
            model.loadConfig();
        }
        return model.statusResult;
    }

    @Override
    public void onRefresh(TObject result) {}
        
    @Override
    public String formatValue(TObject result, String column) {
        // Only the one column that matches without regard to case goes through ValueFormatter;
        // every other column uses the inherited formatting.
        if (column.equalsIgnoreCase(strings[5])) {
            return ValueFormatter.format(result.get(column));
        }
        return super.formatValue(result, column);
    }
    
    @Override
    protected void fillComposite(Composite composite, TObject result) {
        // The text field goes into the details area, not into the composite passed in.
        Composite parent = getDetailsArea();
        new TextField(parent, strings[4], result.get(strings[11]));
    }


    @Override
    protected boolean isAccepted(TObject result) {
        // A row is accepted when matchesAny finds it against any of these four table entries.
        return matchesAny(result, new String[] {
                        strings[12],
                        strings[1],
                        strings[7],
                        strings[14]
        });
    }
    
    @Override
    protected Font getFont(TObject result, String column) {
        // Only one column can get a custom font. Null comes back for every other column and for
        // rows whose upper-cased field lacks the marker entry.
        if (!column.equalsIgnoreCase(strings[8])) {
            return null;
        }
        String value = result.get(strings[14]).toUpperCase();
        if (!value.contains(strings[0])) {
            return null;
        }
        Font font = highlightFont;
        return font;
    }
    
    @Override
    protected void attachListeners() {
        // The custom button is added first, then the standard controls, and only then is the
        // toolbar completed.
        addButton(strings[6]).addListener(SWT.Selection, (Listener & Serializable) e -> {
            new SelectionDialog(model).open();
        });
        addStandardControls();
        completeToolbar();
    }

    @Override
    protected void openDialog() {
        new SettingsPanel(model, this).show();
    }
    
    @Override
    public void onClose(TObject result) {}

    @Override
    public void onReset() {}
    
    private static final String[] strings;
    
    // Decodes the string table; it is stored in two length-prefixed literals
    static {
        String[] values = new String[17];
        int index = 0;
        String constants = "";
        int constantsLength = constants.length();
        int chunkLength = 5;
        int position = -1;
        int mask = 32;
        boolean lastPart = false;
        // Each pass takes chunkLength chars, starting with 5 and mask 32, and XORs char i with
        // mask ^ key, where key cycles through seven constants by i % 7. The interned result fills
        // the next slot, and the char after the chunk gives the next length.
        while (true) {
            position++;
            char[] chars = constants.substring(position, position + chunkLength).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 5;
                        break;
                    case 1:
                        key = 14;
                        break;
                    case 2:
                        key = 104;
                        break;
                    case 3:
                        key = 15;
                        break;
                    case 4:
                        key = 99;
                        break;
                    case 5:
                        key = 35;
                        break;
                    default:
                        key = 99;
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
            // The second literal is decoded with a first length of 34 and mask 91, and the loop
            // ends once it is used up.
            if (lastPart) {
                break;
            }
            constants = "";
            constantsLength = constants.length();
            chunkLength = '"';
            position = -1;
            mask = 91;
            lastPart = true;
        }
        strings = values;
    }
}
