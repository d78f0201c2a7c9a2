/*
 * Builds a one-tab SWT panel in which a first combo picks an entry from the session results and a
 * second combo picks one of six views, which is then built into a content area below them. The
 * constructor fetches the shared results and the six view labels. buildTab creates the tab folder
 * and calls buildContent, which creates both combos, wires each combo's selection to refresh,
 * creates the content area and draws the first view. refresh reads contentArea and both combos, so
 * it must not run before buildContent has assigned them. All labels and keys come from the strings
 * table filled by the static initializer.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import app.Bootstrap;
import app.results.AppSession;
import shop.ComboField;
import shop.SwtUtil;

import tobject.TObject;
import tobject.TResult;

public class ReportTabs {
    private Composite contentArea;
    private final TResult results;
    ComboField firstList;
    ComboField secondList;
    private final ArrayList<String> selectedItems;


    public ReportTabs() {
        results = AppSession.getInstance().getResults();
        // The order of these six labels matches the order of the cases in refresh, so index 0 of
        // the second combo builds a ChartDashboard and index 5 a TotalView. Reordering one without
        // the other shows the wrong view.
        String[] items = new String[] {strings[0], strings[14], strings[6], strings[21], strings[2], strings[9]};
        this.selectedItems = new  ArrayList<>(Arrays.asList(items));
    }

    public void buildTab(Composite tabFolderContainer){
        final TabFolder tabFolder = new TabFolder(tabFolderContainer, SWT.NONE);

        TabItem contentTab = new TabItem(tabFolder, SWT.NONE);
        contentTab.setText(strings[5]);
        contentTab.setControl(this.buildContent(tabFolder));

    }

    // Rebuilds the content area with the view picked in the second combo for the entry picked in the first
    public void refresh() {
            Composite custContent = contentArea;
            SwtUtil.clear(custContent);

            // The entry is looked up by the first combo's current selection, and every view below
            // is built from this object or from an int read from it.
            TObject obj = this.results.searchObj(strings[11], firstList.getSelection());
            // An index outside 0 to 5 matches no case, so the area stays cleared and empty.
            switch (this.secondList.getSelectedIndex()) {
                case 0:
                    var b = new ChartDashboard(obj);
                    b.buildUi(custContent);
                    break;
                case 1:
                    var listView = new ListView(obj.getInt(strings[19]));
                    listView.buildUi(custContent);
                    break;
                case 2:
                    var d = new DetailView(obj);
                    d.buildUi(custContent);
                    break;
                case 3:
                    var s = new SummaryView(obj);
                    s.buildUi(custContent);
                    break;
                case 4:
                    new Bootstrap(obj.getInt(strings[1])).buildUi(custContent);
                    break;
                case 5:
                    var t = new TotalView(obj.getInt(strings[1]));
                    t.buildUi(custContent);
                    break;
            }

        // Laying out again after clearing and refilling is what sizes and shows the new children.
        contentArea.layout();
    }

    public Composite buildContent(Composite parent) {
        Composite container = SwtUtil.gridComposite(parent, 1);

        Composite selector = SwtUtil.gridComposite(container, 4);
        selector.setLayoutData(new GridData(SWT.CENTER, SWT.DEFAULT, false, false));

        firstList = new ComboField(selector, strings[13],  this.results.listValues(strings[1], strings[18]));
        firstList.addListener(SWT.Selection, (Listener & Serializable) event -> refresh());
        firstList.setWidth(180);

        secondList = new ComboField(selector, "", this.selectedItems);
        secondList.addListener(SWT.Selection, (Listener & Serializable) event -> refresh());
        secondList.setWidth(180);

        this.contentArea = SwtUtil.fillComposite(container, 1);

        // Drawing once here fills the area before any selection event, using whatever the combos
        // hold at first; contentArea must already be assigned above.
        refresh();
        return container;
    }

    private static final String[] strings;

    static {
        final String[] decoded = new String[23];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        int segmentLength = '\f';
        int pos = -1;
        int key = 7;
        boolean lastBlob = false;
        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            // each character is xor-ed with the key and a mask that repeats every seven characters
            do {
                int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 120;
                        break;
                    }
                    case 1: {
                        mask = 105;
                        break;
                    }
                    case 2: {
                        mask = 94;
                        break;
                    }
                    case 3: {
                        mask = 6;
                        break;
                    }
                    case 4: {
                        mask = 28;
                        break;
                    }
                    case 5: {
                        mask = 58;
                        break;
                    }
                    default: {
                        mask = 111;
                        break;
                    }
                }
                chars[index] = (char)(chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Each decoded segment takes the next slot, so a strings index is the segment's
            // position across both sources, up to the 23 slots allocated.
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < blobLength) {
                // the character after a segment holds the length of the next one
                segmentLength = blob.charAt(pos);
                continue;
            }
            if (lastBlob) {
                break;
            }
            // Once the first source is used up, decoding restarts on the second source with its
            // own first segment length and key, and lastBlob stops the loop when that one is used
            // up too.
            blob = "";
            blobLength = blob.length();
            segmentLength = '\n';
            pos = -1;
            key = 103;
            lastBlob = true;
        }
        strings = decoded;
    }



}
