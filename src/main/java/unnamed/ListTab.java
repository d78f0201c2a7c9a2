/*
 * Builds a list tab that the user cannot close, titled and iconed from a string table decoded once
 * in the static initializer. refresh creates a fresh two-column body and installs it as the tab
 * control: a left pane that stretches only vertically and a right panel that takes the remaining
 * space, both handed to Fonts to fill. The string table must be decoded before the constructor
 * reads it, which Java's class initialization guarantees.
 */
package unnamed;

import shop.ImageRegistry;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import shop.Widgets;

/**
 * List tab, shown without a close button.
 */
public class ListTab extends CustomTabItem {
    
    public ListTab(CTabFolder folder) {
        // Entry 1 of the decoded table is the tab title and entry 0 its image key.
        super(folder, TabKind.TSMLIST, strings[1]);
        setShowClose(false);
        setImage(ImageRegistry.getImage(strings[0]));
    }
    
    /**
     * Rebuilds the controls of the tab. */
    public void refresh() {
        // Each call builds a new composite and replaces the tab control with it.
        content = buildContent(getParent());
        setControl(content);
    }
    
    /**
     * Builds the controls of the tab.
     */
    private Composite buildContent(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        // Two columns, one for each child composite created below, with all the other gridLayout
        // arguments zero.
        composite.setLayout(Widgets.gridLayout(2, 0, 0, 0, 0, 0, 0, false));
        Composite pane = new Composite(composite, SWT.NONE);
        // Grabs vertical space only, so this column stays as narrow as its content while the next
        // one absorbs extra width.
        pane.setLayoutData(new GridData(SWT.NONE, SWT.FILL, false, true));
        pane.setLayout(new FillLayout());
        Composite panel = new Composite(composite, SWT.NONE);
        panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        panel.setLayout(new FillLayout());
        // Fonts receives both containers and fills them; the instance itself is not kept.
        new Fonts(pane, panel);
        return composite;
    }

    /**
     * String table. */
    private static final String[] strings;

    static {
        // Decodes the string table.
        String[] table = new String[2];
        // Entries are stored in the order their chunks appear, starting at index 0.
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Length of the first chunk; every later chunk length is read from the character that
        // follows the previous chunk.
        char chunkLength = '\r';
        int pos = -1;
        while (true) {
            pos++;
            // Because pos is incremented before each read, the length character is skipped: with a
            // first length of 13 the chunk spans positions 0 to 12, position 13 holds the next
            // length L, and the next chunk spans 14 to 13 + L.
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 79;
                        break;
                    case 1:
                        mask = 76;
                        break;
                    case 2:
                        mask = 39;
                        break;
                    case 3:
                        mask = 75;
                        break;
                    case 4:
                        mask = 27;
                        break;
                    case 5:
                        mask = 61;
                        break;
                    default:
                        mask = 82;
                        break;
                }
                // Each character is XORed with 18 combined with a mask chosen by its position
                // modulo 7, so the mask pattern repeats every seven characters within a chunk.
                chars[index] = (char) (chars[index] ^ (18 ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            // The loop stops once the position after the current chunk reaches the packed length,
            // leaving no length character to read.
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        strings = table;
    }
}
