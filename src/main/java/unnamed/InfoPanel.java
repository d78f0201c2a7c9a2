/*
 * Shows a read-only table for the owning settings dialog: it adds no listeners or detail fields
 * and keeps every row. Rows come from the owner's final result while it is initial, otherwise from
 * its context's info result. One column, named by FORMATTED_COLUMN, is shown through
 * ValueFormatter instead of the default text.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.func.ValueFormatter;
import tobject.TObject;
import tobject.TResult;

class InfoPanel extends BasePanel {
    
    final SettingsDialog owner;
    
    InfoPanel(SettingsDialog owner, Composite composite, String[] columnNames) {
        this.owner = owner;
        // The owner is set before super(...) so it is already available if the superclass
        // constructor calls an override that reads it.
        super(composite, columnNames);
    }

    @Override
    protected void addListeners() {}

    @Override
    protected TResult loadResult() {
        // Outside the initial state the context's info result is fetched anew on each call.
        return owner.initial ? owner.finalResult : owner.context.getInfoResult();
    }

    @Override
    protected void startLoad() {
        new RefreshTask(owner, this).run();
    }

    @Override
    public String getValue(TObject entity, String name) {
        // The comparison ignores case; all other columns use the superclass value.
        if (name.equalsIgnoreCase(FORMATTED_COLUMN))
            return ValueFormatter.format(entity.get(name));
        return super.getValue(entity, name);
    }

    @Override
    protected boolean matches(TObject entity) {
        // No filtering: every entity is kept.
        return true;
    }

    @Override public void clear() {}
    @Override public void onSelect(TObject entity) {}
    @Override public void onDeselect(TObject entity) {}

    @Override
    protected void addField(Composite composite, TObject current) {}

    /**
     * Set once by the static initializer below.
     */
    private static final String FORMATTED_COLUMN;

    // Decodes the class's string constant.
    static {
        char[] buffer = "".toCharArray();
        int limit = buffer.length;
        int index = 0;
        // Each character is XORed with 78 ^ salt; for example index 0 uses salt 48, giving 78 ^ 48
        // = 126.
        int xorKey = 78;
        int state;
        if (limit <= 1) {
            state = 0;
        } else {
            state = 1;
        }
        // state 0 transforms one character, state 1 checks whether all characters are done, and
        // the loop alternates between them.
        while (true) {
            if (state == 0) {
                int mask = xorKey;
                char[] target = buffer;
                int position = index;
                while (true) {
                    char current = target[position];
                    int salt;
                    switch (index % 7) {
                        case 0:
                            salt = 48;
                            break;
                        case 1:
                            salt = 51;
                            break;
                        case 2:
                            salt = 6;
                            break;
                        case 3:
                            salt = 62;
                            break;
                        case 4:
                            salt = 46;
                            break;
                        case 5:
                            salt = 94;
                            break;
                        default:
                            salt = 99;
                            break;
                    }
                    target[position] = (char) (current ^ (mask ^ salt));
                    index++;
                    // With key 78 this always breaks after one character.
                    if (xorKey != 0) {
                        break;
                    }
                    mask = xorKey;
                    target = buffer;
                    position = xorKey;
                }
                state = 1;
                continue;
            }
            // Once index reaches the length, the transformed characters are interned and stored.
            if (limit <= index) {
                FORMATTED_COLUMN = new String(buffer).intern();
                break;
            }
            state = 0;
        }
    }
}
