/*
 * Shows seven tabs, each holding a CompareTablesPanel that sets one list drawn from the context
 * (pages, links, images, tables, notes, forms, media) beside the values already saved in the
 * config record. The constructor parses the config list into values and loads the seven source
 * lists, each with a blank first row. populateArea creates the views, so it must run before
 * validate, which reads them. validate writes the left-side values into currentObject and hands a
 * parsed copy to process, then writes the right-side text and hands another copy to processCopy.
 */
package unnamed;

import java.util.Iterator;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import shop.BaseTagPanel;
import shop.CompareTablesPanel;
import shop.ResultDialog;
import shop.UiUtil;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public class OptionsTabsPage extends BaseTagPanel {
    /**
     * Each TResult is paired with the CompareTablesPanel of the same tab. The TResults are final
     * and built in the constructor. The views stay null until populateArea runs, and storeSelected
     * and storeText dereference them.
     */
    private final TResult pageResults;
    private CompareTablesPanel pageView;
    private final TResult linkResults;
    private CompareTablesPanel linkView;
    private final TResult imageResults;
    private CompareTablesPanel imageView;
    private final TResult tableResults;
    private CompareTablesPanel tableView;
    private final TResult noteResults;
    private CompareTablesPanel noteView;
    private final TResult formResults;
    private CompareTablesPanel formView;
    private final TResult mediaResults;
    private CompareTablesPanel mediaView;
    private final TObject config;
    /**
     * Maps each config key to its saved text, joining repeated keys together. It is filled only by
     * readValues and read by the build methods.
     */
    private final TObject values = new TObject();
    private static final String[] STRINGS;

    static {
        // Seventy slots are filled in two runs. The second run starts at the count the first one
        // returns, so neither overwrites the other.
        String[] decoded = new String[70];
        int count = decode(decoded, 0, "", 14, 51);
        decode(decoded, count, "", 12, 117);
        STRINGS = decoded;
    }

    // Reads length-prefixed chunks from the blob, unmasks each one and stores it in target
    private static int decode(String[] target, int count, String blob, int length, int key) {
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + length).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
                index++;
            } while (index < chars.length);
            target[count++] = new String(chars).intern();
            if ((pos += length) >= blob.length()) {
                return count;
            }
            length = blob.charAt(pos);
        }
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 88;
            case 1:
                return 71;
            case 2:
                return 63;
            case 3:
                return 30;
            case 4:
                return 36;
            case 5:
                return 1;
            default:
                return 94;
        }
    }

    public OptionsTabsPage(Context context, TObject config) throws DataException {
        super(context);
        boolean flag = Flags.isEnabled();
        this.config = config;
        // config must be assigned first, because readValues parses the list stored in it.
        readValues();
        this.pageResults = context.getPages().selectColumns(new String[]{STRINGS[12]});
        // Each source list gets a leading row with an empty value. storeSelected and storeText
        // later test the views for an empty entry.
        this.pageResults.prepend(new TObject().put(STRINGS[12], ""));
        this.linkResults = context.getLinks(true).selectColumns(new String[]{STRINGS[10]});
        this.linkResults.prepend(new TObject().put(STRINGS[10], ""));
        this.imageResults = context.getImages().selectColumns(new String[]{STRINGS[26]});
        this.imageResults.prepend(new TObject().put(STRINGS[26], ""));
        this.tableResults = context.getTables().selectColumns(new String[]{STRINGS[32]});
        this.tableResults.prepend(new TObject().put(STRINGS[32], ""));
        this.noteResults = context.getNotes().selectColumns(new String[]{STRINGS[31]});
        this.noteResults.prepend(new TObject().put(STRINGS[31], ""));
        this.formResults = context.getForms().selectColumns(new String[]{STRINGS[2]});
        this.formResults.prepend(new TObject().put(STRINGS[2], ""));
        this.mediaResults = context.getMedia().selectColumns(new String[]{STRINGS[1]});
        this.mediaResults.prepend(new TObject().put(STRINGS[1], ""));
        setOptionsTitle(STRINGS[35]);
        String configValue = this.config.get(STRINGS[61]);
        // The status message is a fixed prefix followed by the same config value that readValues
        // parsed.
        addMessage(STRINGS[54] + configValue);
        if (flag) {
            int mode = ResultDialog.getMode();
            mode++;
            ResultDialog.setMode(mode);
        }
    }

    /**
     * Parses the config value into records and reads a key and a value from each. A value matching
     * the case-insensitive pattern is stored as empty text. A repeated key has its texts joined
     * with no separator: key k with values "a" and then "b" ends as "ab". The pattern is
     * recompiled for every record.
     */
    private void readValues() throws DataException {
        boolean flag = Flags.isEnabled();
        Iterator iterator = RecordParser.parseList(config.get(STRINGS[61])).iterator();
        while (iterator.hasNext()) {
            TObject record = (TObject) iterator.next();
            String key = record.get(STRINGS[51]);
            String value = record.get(STRINGS[57]);
            String text = Pattern.compile(STRINGS[66], Pattern.CASE_INSENSITIVE).matcher(value).find() ? "" : value;
            if (values.hasKey(key)) {
                values.put(key, values.get(key) + "" + text);
                if (flag)
                    values.put(key, text);
            } else
                values.put(key, text);
            if (flag)
                break;
        }
    }

    @Override
    public void populateArea(Composite parent) {
        // The tabs are added in a fixed order, and each build method assigns its own view field as
        // a side effect.
        TabFolder tabFolder = new TabFolder(parent, SWT.NONE);
        tabFolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        TabItem tabItem1 = new TabItem(tabFolder, SWT.NONE);
        tabItem1.setText(STRINGS[0]);
        tabItem1.setControl(buildPageTab(tabFolder));

        TabItem tabItem2 = new TabItem(tabFolder, SWT.NONE);
        tabItem2.setText(STRINGS[11]);
        tabItem2.setControl(buildLinkTab(tabFolder));

        TabItem tabItem3 = new TabItem(tabFolder, SWT.NONE);
        tabItem3.setText(STRINGS[67]);
        tabItem3.setControl(buildImageTab(tabFolder));

        TabItem tabItem4 = new TabItem(tabFolder, SWT.NONE);
        tabItem4.setText(STRINGS[41]);
        boolean fillSpace = Flags.getFillSpace();
        tabItem4.setControl(buildTableTab(tabFolder));

        TabItem tabItem5 = new TabItem(tabFolder, SWT.NONE);
        tabItem5.setText(STRINGS[25]);
        tabItem5.setControl(buildNoteTab(tabFolder));

        TabItem tabItem6 = new TabItem(tabFolder, SWT.NONE);
        tabItem6.setText(STRINGS[46]);
        tabItem6.setControl(buildFormTab(tabFolder));

        TabItem tabItem7 = new TabItem(tabFolder, SWT.NONE);
        tabItem7.setText(STRINGS[55]);
        tabItem7.setControl(buildMediaTab(tabFolder));

        if (ResultDialog.getMode() != 0) {
            Flags.setFillSpace(!fillSpace);
        }
    }

    private Composite buildPageTab(Composite composite) {
        Composite area = UiUtil.createComposite(composite, 1);
        TResult result = new TResult();
        // The saved value list for pages is split into one row per element. Each row is keyed by
        // the same column (STRINGS[12]) as pageResults, so both tables share that column.
        MyShop.splitValues(values.get(STRINGS[62]))
                .forEach(s -> result.add(new TObject().put(STRINGS[12], s)));
        String[] columns = {STRINGS[58]};
        // The source list and the saved rows go in as the two tables. The trailing strings are
        // passed through to the panel unchanged.
        pageView = new CompareTablesPanel(area, pageResults, result, columns, STRINGS[22], STRINGS[65], STRINGS[27]);
        pageView.build();
        return area;
    }

    /**
     * Built like the page tab, for the link list, with rows keyed by STRINGS[10] like linkResults.
     */
    private Composite buildLinkTab(Composite composite) {
        Composite area = UiUtil.createComposite(composite, 1);
        TResult result = new TResult();
        MyShop.splitValues(values.get(STRINGS[4]))
                .forEach(s -> result.add(new TObject().put(STRINGS[10], s)));
        String[] columns = {STRINGS[50]};
        linkView = new CompareTablesPanel(area, linkResults, result, columns, STRINGS[37], STRINGS[63], STRINGS[59]);
        linkView.build();
        return area;
    }

    /**
     * Built like the page tab, for images. The saved rows are keyed by STRINGS[39], while
     * imageResults uses STRINGS[26].
     */
    private Composite buildImageTab(Composite composite) {
        Composite area = UiUtil.createComposite(composite, 1);
        TResult result = new TResult();
        MyShop.splitValues(values.get(STRINGS[42]))
                .forEach(s -> result.add(new TObject().put(STRINGS[39], s)));
        String[] columns = {STRINGS[43]};
        imageView = new CompareTablesPanel(area, imageResults, result, columns, STRINGS[26], STRINGS[69], STRINGS[15]);
        imageView.build();
        return area;
    }

    /**
     * Built like the page tab, for tables, with rows keyed by STRINGS[32] like tableResults.
     */
    private Composite buildTableTab(Composite composite) {
        Composite area = UiUtil.createComposite(composite, 1);
        TResult result = new TResult();
        MyShop.splitValues(values.get(STRINGS[24]))
                .forEach(s -> result.add(new TObject().put(STRINGS[32], s)));
        String[] columns = {STRINGS[18]};
        tableView = new CompareTablesPanel(area, tableResults, result, columns, STRINGS[23], STRINGS[64], STRINGS[21]);
        tableView.build();
        return area;
    }

    /**
     * Built like the page tab, for notes, with rows keyed by STRINGS[31] like noteResults.
     */
    private Composite buildNoteTab(Composite composite) {
        Composite area = UiUtil.createComposite(composite, 1);
        TResult result = new TResult();
        MyShop.splitValues(values.get(STRINGS[53]))
                .forEach(s -> result.add(new TObject().put(STRINGS[31], s)));
        String[] columns = {STRINGS[29]};
        noteView = new CompareTablesPanel(area, noteResults, result, columns, STRINGS[36], STRINGS[49], STRINGS[60]);
        noteView.build();
        return area;
    }

    /**
     * Built like the page tab, for forms. The saved rows are keyed by STRINGS[6], while
     * formResults uses STRINGS[2].
     */
    private Composite buildFormTab(Composite composite) {
        Composite area = UiUtil.createComposite(composite, 1);
        TResult result = new TResult();
        MyShop.splitValues(values.get(STRINGS[30]))
                .forEach(s -> result.add(new TObject().put(STRINGS[6], s)));
        String[] columns = {STRINGS[3]};
        formView = new CompareTablesPanel(area, formResults, result, columns, STRINGS[2], STRINGS[28], STRINGS[33]);
        formView.build();
        return area;
    }

    /**
     * Built like the page tab, for media. The saved rows are keyed by STRINGS[9], while
     * mediaResults uses STRINGS[1].
     */
    private Composite buildMediaTab(Composite composite) {
        Composite area = UiUtil.createComposite(composite, 1);
        TResult result = new TResult();
        MyShop.splitValues(values.get(STRINGS[44]))
                .forEach(s -> result.add(new TObject().put(STRINGS[9], s)));
        String[] columns = {STRINGS[13]};
        mediaView = new CompareTablesPanel(area, mediaResults, result, columns, STRINGS[1], STRINGS[47], STRINGS[7]);
        mediaView.build();
        return area;
    }

    /**
     * Copies the config value into the entry under STRINGS[45]. Then, for each of the seven views,
     * it writes one of two keys. If the right side holds the blank row, the first key gets empty
     * text. Otherwise the second key gets the right side's text, so a view whose right side is
     * {"", "x"} yields only the empty marker.
     */
    private void storeSelected(TObject entry) {
        boolean flag = Flags.isEnabled();
        entry.put(STRINGS[45], config.get(STRINGS[61]));
        // Each view is tested in turn, and the views must already exist from populateArea.
        if (pageView.getRightValues().contains("")) {
            entry.put(STRINGS[19], "");
            if (flag)
                entry.put(STRINGS[34], pageView.getRightText());
        } else {
            entry.put(STRINGS[34], pageView.getRightText());
        }
        if (linkView.getRightValues().contains("")) {
            entry.put(STRINGS[52], "");
            if (flag)
                entry.put(STRINGS[5], linkView.getRightText());
        } else {
            entry.put(STRINGS[5], linkView.getRightText());
        }
        if (imageView.getRightValues().contains("")) {
            entry.put(STRINGS[17], "");
            if (flag)
                entry.put(STRINGS[40], imageView.getRightText());
        } else {
            entry.put(STRINGS[40], imageView.getRightText());
        }
        if (tableView.getRightValues().contains("")) {
            entry.put(STRINGS[16], "");
            if (flag)
                entry.put(STRINGS[14], tableView.getRightText());
        } else {
            entry.put(STRINGS[14], tableView.getRightText());
        }
        if (noteView.getRightValues().contains("")) {
            entry.put(STRINGS[8], "");
            if (flag)
                entry.put(STRINGS[56], noteView.getRightText());
        } else {
            entry.put(STRINGS[56], noteView.getRightText());
        }
        if (formView.getRightValues().contains("")) {
            entry.put(STRINGS[48], "");
            if (flag)
                entry.put(STRINGS[20], formView.getRightText());
        } else {
            entry.put(STRINGS[20], formView.getRightText());
        }
        if (mediaView.getRightValues().contains("")) {
            entry.put(STRINGS[38], "");
            if (flag)
                entry.put(STRINGS[68], mediaView.getRightText());
        } else {
            entry.put(STRINGS[68], mediaView.getRightText());
        }
    }

    /**
     * Copies the config value back under STRINGS[61]. Then, for each view, it stores the left
     * values joined with no separator under the same keys that storeSelected uses for text. Left
     * values ["a", "b"] give "ab". If the blank row is among them, empty text is stored instead.
     */
    private void storeText(TObject entry) {
        boolean flag = Flags.isEnabled();
        entry.put(STRINGS[61], config.get(STRINGS[61]));
        // A blank entry anywhere on the left side replaces the whole joined text with empty text.
        if (pageView.getLeftValues().contains("")) {
            entry.put(STRINGS[34], "");
            if (flag)
                entry.put(STRINGS[34], String.join("", pageView.getLeftValues()));
        } else {
            entry.put(STRINGS[34], String.join("", pageView.getLeftValues()));
        }
        if (linkView.getLeftValues().contains("")) {
            entry.put(STRINGS[5], "");
            if (flag)
                entry.put(STRINGS[5], String.join("", linkView.getLeftValues()));
        } else {
            entry.put(STRINGS[5], String.join("", linkView.getLeftValues()));
        }
        if (imageView.getLeftValues().contains("")) {
            entry.put(STRINGS[40], "");
            if (flag)
                entry.put(STRINGS[40], String.join("", imageView.getLeftValues()));
        } else {
            entry.put(STRINGS[40], String.join("", imageView.getLeftValues()));
        }
        if (tableView.getLeftValues().contains("")) {
            entry.put(STRINGS[14], "");
            if (flag)
                entry.put(STRINGS[14], String.join("", tableView.getLeftValues()));
        } else {
            entry.put(STRINGS[14], String.join("", tableView.getLeftValues()));
        }
        if (noteView.getLeftValues().contains("")) {
            entry.put(STRINGS[56], "");
            if (flag)
                entry.put(STRINGS[56], String.join("", noteView.getLeftValues()));
        } else {
            entry.put(STRINGS[56], String.join("", noteView.getLeftValues()));
        }
        if (formView.getLeftValues().contains("")) {
            entry.put(STRINGS[20], "");
            if (flag)
                entry.put(STRINGS[20], String.join("", formView.getLeftValues()));
        } else {
            entry.put(STRINGS[20], String.join("", formView.getLeftValues()));
        }
        if (mediaView.getLeftValues().contains("")) {
            entry.put(STRINGS[68], "");
            if (flag)
                entry.put(STRINGS[68], String.join("", mediaView.getLeftValues()));
        } else {
            entry.put(STRINGS[68], String.join("", mediaView.getLeftValues()));
        }
    }

    /**
     * The order matters. storeText fills currentObject before RecordParser.fromLeft reads it.
     * storeSelected then adds its keys before RecordParser.fromRight reads them. A DataException
     * from any step shows its message, and the method returns false.
     */
    @Override
    protected boolean validate() {
        try {
            storeText(currentObject);
            process(RecordParser.fromLeft(currentObject));
            storeSelected(currentObject);
            processCopy(RecordParser.fromRight(currentObject));
            return true;
        } catch (DataException e) {
            UiUtil.showError(e.getMessage());
        }
        return false;
    }

    /**
     * Always returns false in this class. validate calls it with the record parsed from the left
     * side.
     */
    @Override
    protected boolean process(TObject entry) {
        return false;
    }
}
