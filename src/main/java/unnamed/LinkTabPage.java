/*
 * Lists the members of the single rule held in data, using the owning FindAction's client, and
 * writes the member count onto the owner's members tab. It also adds a toolbar item that evaluates
 * a LinkTask for the rule and reloads the page with the result. It shares the client and
 * membersTab with the owner. loadResult expects membersTab to be set already, which
 * RuleTabPage.createTabs does. Lookup keys and labels come from the strings table, which the
 * static block fills through decode.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.LabelledMenu;
import shop.UiUtils;
import tobject.TObject;
import tobject.TResult;

class LinkTabPage extends BasePanel {
    final TObject data;
    final FindAction owner;

    /**
     * Seven-entry mask cycled by character position (i % 7) in decode and combined with each
     * call's key.
     */
    private static final int[] MASK = {14, 34, 1, 12, 27, 126, 114};

    private static final String[] strings;

    static {
        String[] decoded = new String[11];
        // The first call fills slots from 0 and returns the next free slot, so the second group is
        // stored directly after the first.
        int count = decode(decoded, 0, "", 22, 29);
        decode(decoded, count, "", 4, 74);
        strings = decoded;
    }

    LinkTabPage(FindAction owner, Composite parent, String[] keys, TObject data) {
        // assigned before the base constructor, which may already call back into this page
        this.owner = owner;
        this.data = data;
        super(parent, keys);
    }

    @Override
    protected void initControls() {
        // The intersection cast makes the lambda serializable. Evaluation failures appear as an
        // error message instead of propagating out of the SWT event handler.
        addToolItem(strings[1]).addListener(SWT.Selection, (Listener & Serializable) event -> {
            try {
                reload(new LinkTask(this.owner.client, data.get(strings[3])).evaluate());
            } catch (DataException e) {
                UiUtils.showError(e.getMessage());
            }
        });
    }

    @Override
    protected TResult loadResult() {
        try {
            // The count is written to the owner's tab before returning, so the tab label matches
            // the loaded list. On a DataException the error is shown and null is returned instead
            // of a result.
            TResult result = this.owner.client.getRuleMembers(data.get(strings[9]));
            UiUtils.setCount(this.owner.membersTab, result.size());
            return result;
        } catch (DataException e) {
            UiUtils.showError(e.getMessage());
            return null;
        }
    }

    @Override
    protected void showEditor() {
        new LabelledMenu(this, strings[4], this.owner.client.getContext()).open();
    }

    /**
     * Every member counts as enabled, whatever its content.
     */
    @Override
    protected boolean isEnabledFlag(TObject member) {
        return true;
    }

    /**
     * This page has no detail tabs, and the remaining overrides leave their hooks empty for this
     * page.
     */
    @Override
    protected void createTabs(Composite parent, TObject member) {
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void applyDefaults(TObject defaults) {
    }

    @Override
    public void saveSettings(TObject member) {
    }

    /**
     * Splits {@code source} into chunks (the first of {@code firstLength} chars, each further one
     * prefixed by its length char), unmasks each chunk and stores it in {@code target} from {@code index} on.
     * Returns the next free index.
     */
    private static int decode(String[] target, int index, String source, int firstLength, int key) {
        int length = firstLength;
        int position = 0;
        while (true) {
            char[] chars = source.substring(position, position + length).toCharArray();
            int i = 0;
            do {
                // Each char is XORed with key ^ MASK[i % 7]; for example, key 29 with MASK[0] = 14
                // gives 19, so char 65 becomes 82. Because XOR is its own inverse, the same pass
                // restores the input.
                chars[i] = (char) (chars[i] ^ (key ^ MASK[i % 7]));
                i++;
            } while (i < chars.length);
            // Interning makes equal decoded strings share one instance.
            target[index++] = new String(chars).intern();
            position += length;
            if (position >= source.length()) {
                return index;
            }
            // The char after a chunk gives the next chunk's length as a number, and position then
            // skips past that prefix char.
            length = source.charAt(position);
            position++;
        }
    }
}
