/*
 * Shows a table of rows for the owning settings dialog and reacts to three controls by opening an
 * edit, a view or a remove dialog on that owner. Rows come from the owner's primary result while
 * it is still in its initial state, and from its context afterwards. Two columns get a derived
 * text and a color depending on whether the row's value equals a fixed constant. Selecting a row
 * adds a text field showing the owner's message for that row's node key. Every column and control
 * name is read from STRINGS, which the static initializer fills once when the class loads.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.TextField;
import tobject.TObject;
import tobject.TResult;

class ActionPanel extends BasePanel {
    
    /**
     * Source of the result, context, message map and initial flag; the dialogs and the load task
     * are given this same dialog.
     */
    final SettingsDialog owner;
    
    ActionPanel(SettingsDialog owner, Composite composite, String[] columnNames) {
        this.owner = owner;
        // The owner is assigned before super(...) so it is already set if the superclass
        // constructor calls any override here that reads it.
        super(composite, columnNames);
    }
    
    @Override
    protected void addListeners() {
        initControls();
        // The intersection cast makes each lambda both a Listener and Serializable, and every
        // selection opens a new dialog.
        getControl(STRINGS[9]).addListener( SWT.Selection, (Listener & Serializable)( e -> {
            new EditDialog3(owner).open();
        }));
        getControl(STRINGS[15]).addListener( SWT.Selection, (Listener & Serializable)( e -> {
            new ViewDialog(owner).open();
        }));
        getControl(STRINGS[13]).addListener( SWT.Selection, (Listener & Serializable)( e -> {
            new RemoveDialog(owner).open();
        }));
    }

    @Override
    protected TResult loadResult() {
        // When the owner is not initial, the context is asked for its result on every call rather
        // than reusing a stored one.
        return owner.initial ? owner.primaryResult : owner.context.getResult();
    }

    @Override
    protected void startLoad() {
        // A new task is built for each load, with this panel passed in alongside the owner.
        new LoadTask2(owner, this).run();
    }

    @Override
    protected boolean matches(TObject entity) {
        // A row passes the filter when matchesAny succeeds on either of these two column names.
        return matchesAny(entity, new String[]{STRINGS[12], STRINGS[7]});
    }
    
    @Override
    public String getValue(TObject entity, String name) {
        // The name check ignores case; any other column falls through to the superclass value.
        if (name.equalsIgnoreCase(STRINGS[5]))
            return formatText(entity.equalsAny(name, new String[]{STRINGS[19]}));
        return super.getValue(entity, name);
    }
    
    @Override
    protected Color getColor(TObject entity, String name) {
        // All other columns return null, so only this one column gets a color from this method.
        if (name.equalsIgnoreCase(STRINGS[10]))
            return toColor(entity.equalsAny(name, new String[]{STRINGS[18]}));
        return null;
    }

    @Override public void clear() {}
    @Override public void onSelect(TObject entity) {}
    @Override public void onDeselect(TObject entity) {}

    @Override
    protected void addField(Composite composite, TObject entity) {
        // The note is looked up in the owner's messages by the row's node key value and placed in
        // the details area.
        new TextField(getDetailsArea(), STRINGS[16], owner.messages.get(entity.get(STRINGS[6])));
    }

    /** The key of a row's node, under which its note is kept. */
    static String nodeKey() { return STRINGS[6]; }

    /**
     * Holds 23 names used by fixed index throughout the class.
     */
    private static final String[] STRINGS;

    // Decodes the class's string constants.
    static {
        // count is the next free slot and advances once per decoded chunk.
        String[] decoded = new String[23];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // The first chunk's length is given here as 30; each later chunk's length is the character
        // just before it in the packed string.
        char chunkLength = '\u001e';
        // offset starts at -1 because it is incremented before each substring, which also steps
        // past the length character.
        int offset = -1;
        outer: while (true) {
            // The first packed string is decoded with key 88, the second with key 36.
            int key = 88;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                char[] buffer = chunk.toCharArray();
                int limit = buffer.length;
                int index = 0;
                int xorKey = key;
                int state;
                // Whichever state is chosen, the loop alternates between transforming the
                // character at index and checking whether index has reached limit.
                if (limit <= 1) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    if (state != 0) {
                        if (limit <= index) {
                            String value = new String(buffer).intern();
                            // pass is -1 while reading the first packed string and 0 while reading
                            // the second.
                            switch (pass) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    // Only the second string running out publishes the array and
                                    // leaves the loop.
                                    STRINGS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '"';
                                    offset = -1;
                                    break;
                            }
                            // This path sets up the next chunk of the second string, either
                            // continuing it or starting it after the first string is exhausted.
                            key = 36;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        state = 0;
                        continue;
                    }
                    int mask = xorKey;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char current = target[position];
                        int salt;
                        // The salt cycles by index mod 7; for example index 9 gives 9 % 7 = 2,
                        // salt 28, and with key 88 the character is XORed with 88 ^ 28 = 68.
                        switch (index % 7) {
                            case 0:
                                salt = 89;
                                break;
                            case 1:
                                salt = 79;
                                break;
                            case 2:
                                salt = 28;
                                break;
                            case 3:
                                salt = 8;
                                break;
                            case 4:
                                salt = 43;
                                break;
                            case 5:
                                salt = 63;
                                break;
                            default:
                                salt = 42;
                                break;
                        }
                        target[position] = (char) (current ^ (mask ^ salt));
                        index++;
                        // With keys 88 and 36 this always breaks after one character, handing
                        // control back to the limit check.
                        if (xorKey != 0) {
                            state = 1;
                            break;
                        }
                        mask = xorKey;
                        target = buffer;
                        position = xorKey;
                    }
                }
            }
        }
    }
}
