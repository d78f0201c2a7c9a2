package unnamed;

import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.LabelledMenu;
import shop.TextField;
import tobject.TObject;
import tobject.TResult;

/**
 * Panel showing the objects associated with a tag, backed by a {@link SearchModel2}.
 */
class TagDetailTab extends BasePanel {

    final SearchModel2 model;

    TagDetailTab(SearchModel2 model, Composite parent, String[] labels) {
        // The field is set before the base constructor runs, as it may call back into this panel.
        this.model = model;
        super(parent, labels);
    }

    @Override
    protected void initControls() {
        addFilters();
        addDetails();
    }

    @Override
    public void reset() {
        // No mutable state to clear for this panel.
    }

    @Override
    public void onSelect(TObject obj) {
        // No selection handling for this panel.
    }

    @Override
    public void onChange(TObject obj) {
        // No change handling for this panel.
    }

    @Override
    protected TResult runQuery() {
        TObject view = model.session.getTagsAll().searchObj(strings[17], model.key);
        if (view.isEmpty()) {
            return null;
        }

        return model.session.getAssocTagObjects(List.of(view.get(strings[0])));
    }

    @Override
    protected void addDetailFields(Composite parent, TObject obj) {
        var group = createComposite(2);
        new TextField(group, strings[2], obj.get(strings[9]));
        new TextField(group, strings[7], obj.get(strings[16]));
        new TextField(group, strings[18], obj.get(strings[1]));
        new TextField(group, strings[12], obj.get(strings[14]));
    }

    @Override
    protected void showProgress() {
        var menu = new LabelledMenu(this, strings[6], model.context.session.getItems());
        menu.show();
    }

    @Override
    public String getDisplayText(TObject item, String name) {
        if (name.equalsIgnoreCase(strings[14]) && !item.isEmptyValue(strings[14])) {
            return formatText(item.containsAny(name, new String[]{strings[4]}));
        }
        return item.get(name);
    }

    @Override
    protected Color getTextColor(TObject item, String name) {
        if (name.equalsIgnoreCase(strings[15])) {
            return toColor(item.containsAny(name, new String[]{strings[13]}));
        }
        return null;
    }

    @Override
    protected boolean accepts(TObject item) {
        return matchesAny(item, new String[]{strings[10], strings[5], strings[8], strings[11], strings[3]});
    }

    private static final String[] strings;

    static {
        // Decodes the string table from two encoded blobs.
        String[] data = new String[19];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        int segmentLength = '\u0006';
        int key = 81;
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
                        mask = 95;
                        break;
                    case 1:
                        mask = 76;
                        break;
                    case 2:
                        mask = 101;
                        break;
                    case 3:
                        mask = 44;
                        break;
                    case 4:
                        mask = 26;
                        break;
                    case 5:
                        mask = 105;
                        break;
                    default:
                        mask = 6;
                        break;
                }
                chars[n] = (char) (chars[n] ^ (key ^ mask));
                n++;
            } while (n < chars.length);

            data[count++] = new String(chars).intern();

            if ((pos += segmentLength) < blobLength) {
                segmentLength = blob.charAt(pos);
                continue;
            }
            if (secondBlob) {
                break;
            }
            blob = "";
            blobLength = blob.length();
            segmentLength = '\u0004';
            pos = -1;
            key = 22;
            secondBlob = true;
        }

        strings = data;
    }
}
