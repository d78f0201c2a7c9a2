/*
 * A shop.BasePanel page for a ServerGroupWindow that lists server groups and fills in the base
 * panel's hooks. registerTables registers the SERVERGROUP table, fetchResult loads the groups, and
 * readValue formats one column. Adding and removing go through session actions, and each response
 * is passed to applyResult. viewDetail builds a ServerGroupForm for the selected record. Field
 * names and messages come from a string table that the static initializer fills from two encoded
 * sources, one after the other.
 */
package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import tobject.TObject;
import tobject.TResult;

class ServerGroupTab extends shop.BasePanel {

    final ServerGroupWindow context;
    private static final String[] strings;

    // Decodes the string table
    static {
        // Exactly 11 entries are filled in decoding order, and the strings[n] indexes below refer
        // to that order.
        String[] values = new String[11];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        // Only the first chunk's length is given here. After each chunk, the character at the next
        // offset holds the next chunk's length. For example, the first chunk is substring(0, 18),
        // the length character is at offset 18, and the next chunk starts at 19.
        char chunkLength = '\u0012';
        int offset = -1;
        outer: while (true) {
            int key = 2;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            // A mode of -1 marks the first source, and 0 marks the second; the switch below picks
            // what happens when a source runs out.
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                int chunkKey = key;
                int state;
                if (charCount <= 1) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    if (state != 0) {
                        if (limit <= pos) {
                            // Interned, so equal strings share one instance.
                            String decoded = new String(buffer).intern();
                            switch (currentMode) {
                                case 0:
                                    values[count++] = decoded;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    // The table is published only after the second source is used
                                    // up, so strings is assigned exactly once.
                                    strings = values;
                                    break outer;
                                default:
                                    values[count++] = decoded;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue outer;
                                    }
                                    // When the first source runs out, decoding switches to the
                                    // second source with key 13, a first chunk length of 10 and
                                    // mode 0.
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '\n';
                                    offset = -1;
                                    break;
                            }
                            key = 13;
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        state = 0;
                        continue;
                    }
                    int keyValue = chunkKey;
                    char[] target = buffer;
                    int index = pos;
                    while (true) {
                        char ch = target[index];
                        int mask;
                        // The mask is chosen by position modulo 7, and each character is XORed
                        // with the chunk key and that mask.
                        switch (pos % 7) {
                            case 0:
                                mask = 89;
                                break;
                            case 1:
                                mask = 9;
                                break;
                            case 2:
                                mask = 88;
                                break;
                            case 3:
                                mask = 19;
                                break;
                            case 4:
                                mask = 90;
                                break;
                            case 5:
                                mask = 75;
                                break;
                            default:
                                mask = 87;
                                break;
                        }
                        target[index] = (char) (ch ^ (keyValue ^ mask));
                        pos++;
                        // The chunk key is a nonzero constant, so one character is decoded per
                        // pass before the bounds check runs again.
                        if (chunkKey != 0) {
                            state = 1;
                            break;
                        }
                        keyValue = chunkKey;
                        target = buffer;
                        index = chunkKey;
                    }
                }
            }
        }
    }

    ServerGroupTab(ServerGroupWindow parentWindow, Composite container, String[] tabLabels) {
        // The window is stored before super(...) runs, so any hook the superclass constructor
        // calls already sees context.
        context = parentWindow;
        super(container, tabLabels);
    }

    @Override
    protected void refresh() {
        reload();
    }

    @Override
    protected void registerTables() {
        context.session.registerTable(ActionCodes.SERVERGROUP);
    }

    @Override
    protected TResult fetchResult() {
        try {
            return context.session.fetchServerGroups();
        } catch (DataException dataError) {
            shop.UiUtils.showError(dataError.getMessage());
            // After showing the error, null is returned in place of a result.
            return null;
        }

    }

    @Override
    protected TObject fetchObject() {
        return context.session.select(strings[5]);
    }

    @Override
    protected void openDialog() {
        (new ServerGroupEditDialog(this, context.session)).open();
    }

    @Override
    protected boolean canEdit(TObject selection) {
        // Every selection can be edited.
        return true;
    }

    @Override
    public String readValue(TObject data, String key) {
        String value;
        // Only the column named by strings[4], compared ignoring case, goes through
        // ValueFormatter; every other key uses the base panel's value.
        if (key.equalsIgnoreCase(strings[4])) {
            value = shop.func.ValueFormatter.format(data.get(key));
        } else {
            value = super.readValue(data, key);
        }

        return value;
    }

    @Override
    public void restoreState() {
        try {
            ServerGroupQuery handler = new ServerGroupQuery(context.session);
            if (handler.hasResult()) {
                TObject result = handler.getResult();
                // Sets the panel's value for strings[1] from the query result's strings[9] field,
                // and only when the query has a result.
                setValue(strings[1], result.get(strings[9]));
            }
        } catch (DataException dataError) {
            shop.UiUtils.showError(dataError.getMessage());
        }

    }

    @Override
    public void addEntry(TObject data) {
        try
        {
            // The add action's response goes to applyResult; a data error only shows a message.
            var response = (new ServerGroupAddAction(context.session, data)).run();
            applyResult(response);
        }
        catch (DataException dataError)
        {
            shop.UiUtils.showError(dataError.getMessage());
        }

    }

    @Override
    public void removeEntry(TObject selected) {
        String detail = selected.k(strings[9]);
        // If the user declines the confirmation, nothing is deleted.
        if (!shop.UiUtils.confirm(strings[10] + detail))
            return;

        try
        {
            // The delete is keyed by the selected record's strings[9] value, and its response is
            // applied like an add.
            var response = context.session.deleteServerGroup(selected.get(strings[9])).execute();
            applyResult(response);
        }
        catch (DataException dataError)
        {
            shop.UiUtils.showError(dataError.getMessage());
        }

    }

    @Override
    protected void viewDetail(Composite parent, TObject data) {
        Composite container = shop.UiUtils.createGroup(parent, strings[0], 1);
        // Five field keys, in this order, are handed to the form along with the selected record
        // and the NO_DETAILS flag.
        String[] fields = new String[]{strings[8], strings[3], strings[6], strings[2], strings[7]};
        ServerGroupForm form = new ServerGroupForm(this, container, fields, EnumSet.of(shop.HashAlgorithm.NO_DETAILS), data);
    }

}
