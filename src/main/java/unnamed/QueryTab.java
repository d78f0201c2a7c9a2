/*
 * Runs one query for a fixed root object and offers a tool item that saves a tag for it, using the
 * session, dispatcher and task held by the shared AppContext. runQuery passes two values read from
 * the root object to the session, reports the result count and returns the results, or null after
 * showing an error. initControls attaches the tool item's listener, which builds a TagSaver and
 * submits its result to the dispatcher. Keys and labels come from a string table filled once at
 * class initialisation.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolItem;

import shop.BasePanel;
import shop.LabelledMenu;
import shop.Messages;
import tobject.TObject;
import tobject.TResult;

/**
 * Panel that runs a query for a root object and offers a tool item acting on it, backed by an
 * {@link AppContext}.
 */
class QueryTab extends BasePanel {

    final TObject rootObject;
    final AppContext context;

    QueryTab(AppContext context, Composite parent, String[] labels, TObject root) {
        // Fields are set before the base constructor runs, as it may call back into this panel.
        this.context = context;
        this.rootObject = root;
        super(parent, labels);
    }

    @Override
    public void reset() {
        // No mutable state to clear.
    }

    @Override
    public void onSelect(TObject obj) {
    }

    @Override
    public void onChange(TObject obj) {
    }

    @Override
    protected void addDetailFields(Composite content, TObject root) {
    }

    @Override
    protected void initControls() {
        selectTab(6);

        ToolItem saveItem = findToolItem(strings[4]);
        var obj = rootObject;
        // The intersection cast makes the lambda a serializable Listener.
        saveItem.addListener(SWT.Selection, (Listener & Serializable) (Event e) -> {
            try {
                // A DataException from creating the saver or from build() is shown as an error
                // message, and nothing is submitted.
                var builder = new TagSaver(context.session, obj);
                context.dispatcher.submit(builder.build());
            } catch (DataException de) {
                Messages.error(de.getMessage());
            }
        });
    }

    @Override
    protected boolean accepts(TObject candidate) {
        // Every candidate is accepted, so this panel applies no filtering.
        return true;
    }

    @Override
    protected TResult runQuery() {
        try {
            TResult results = context.session.execute(rootObject.get(strings[6]),
                rootObject.get(strings[1]));
            // The count is reported only when execute succeeds.
            Messages.report(context.task, results.size());
            return results;
        } catch (DataException de) {
            Messages.error(de.getMessage());
        }
        // Reached only after a DataException in the try block has been reported, so callers of
        // runQuery must handle null.
        return null;
    }

    @Override
    protected void showProgress() {
        var menu = new LabelledMenu(this, strings[0], context.session.getItems());
        menu.show();
    }

    private static final String[] strings;

    static {
        // Decodes the string table from two encoded blobs.
        String[] data = new String[11];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        int segmentLength = '\u0013';
        int key = 115;
        boolean secondBlob = false;
        int pos = -1;
        while (true) {
            pos++;
            String segment = blob.substring(pos, pos + segmentLength);
            char[] chars = segment.toCharArray();
            int n = 0;
            do {
                int mask;
                switch (n % 7) {
                    case 0:
                        mask = 9;
                        break;
                    case 1:
                        mask = 110;
                        break;
                    case 2:
                        mask = 85;
                        break;
                    case 3:
                        mask = 68;
                        break;
                    case 4:
                        mask = 47;
                        break;
                    case 5:
                        mask = 48;
                        break;
                    default:
                        mask = 62;
                        break;
                }
                // Each char is XORed with the key combined with a mask that repeats every seven
                // positions.
                chars[n] = (char) (chars[n] ^ (key ^ mask));
                n++;
            } while (n < chars.length);

            data[count++] = new String(chars).intern();

            if ((pos += segmentLength) < blobLength) {
                // The char after each segment gives the next segment's length, and the increment
                // at the loop head then steps past it.
                segmentLength = blob.charAt(pos);
                continue;
            }
            if (secondBlob) {
                break;
            }
            // When the first blob is used up, decoding restarts on the second blob with its own
            // first length and key, and the loop ends after that blob's last segment.
            blob = "";
            blobLength = blob.length();
            segmentLength = '3';
            pos = -1;
            key = 116;
            secondBlob = true;
        }

        strings = data;
    }
}
