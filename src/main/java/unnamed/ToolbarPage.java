/*
 * A table panel that lists records from the owner's store for the given entry, with optional
 * toolbar actions, a shared status label showing a row count, and a small field form. Its string
 * constants are XOR-decoded into a table when the class loads. setupWidgets creates the status
 * label on the owner before building and loading the table, and updateCount writes to that label,
 * so setupWidgets must run first. Load failures are shown to the user and produce an empty result.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.CaptionedLabel;
import shop.TextField;
import shop.UiUtil;

import tobject.TObject;
import tobject.TResult;

class ToolbarPage extends BasePanel {

    /**
     * Supplies the store for every query and dialog, and holds the status label that this panel
     * creates and updates.
     */
    final EventRepository owner;
    final TObject entry;

    /** String constants, decoded once when the class is loaded. */
    private static final String[] STRINGS;

    static {
        String[] table = new String[32];
        // The second segment starts at the slot index returned by the first, so the two segments
        // fill consecutive table slots.
        int next = decodeSegment(table, 0, "", '\u0016', 43);
        decodeSegment(table, next, "", '3', 126);
        STRINGS = table;
    }

    /**
     * Decodes one encoded segment into consecutive table slots. The first
     * chunk length is given; every following chunk is prefixed by its length.
     */
    private static int decodeSegment(String[] table, int next, String data, int firstLength, int key) {
        int pos = 0;
        int length = firstLength;
        while (true) {
            table[next++] = decode(data.substring(pos, pos + length), key);
            pos += length;
            // Returns the next free slot once the position reaches or passes the end of the data.
            if (pos >= data.length()) {
                return next;
            }
            // After each chunk, the next character is read as the length of the following chunk.
            // For example, with firstLength 3, the first three characters fill one slot, and a
            // following character of value 2 makes the next two characters fill the next slot.
            length = data.charAt(pos);
            pos++;
        }
    }

    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            // Each character is XORed with the key combined with a mask that repeats every seven
            // positions, so running the same routine again restores the input.
            chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
            index++;
        } while (index < chars.length);
        // Interning lets equal decoded constants share one instance.
        return new String(chars).intern();
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 124;
            case 1:
                return 49;
            case 2:
                return 119;
            case 3:
                return 42;
            case 4:
                return 50;
            case 5:
                return 47;
            default:
                return 70;
        }
    }

    ToolbarPage(EventRepository owner, Composite parent,
            String[] bindings, TObject entry) {
        this.owner = owner;
        this.entry = entry;
        super(parent, bindings);
    }

    @Override
    protected void setupWidgets() {
        String id = entry.get(STRINGS[31]);
        // Upper-casing the id before the regex match makes the check case-insensitive for
        // lower-case input, and the three toolbar actions are wired only when it matches.
        if (id.toUpperCase().matches(STRINGS[1])) {
            TObject defn = entry;
            // The intersection cast makes each lambda listener serializable.
            toolItem(STRINGS[13]).addListener(SWT.Selection,
                    (Listener & Serializable) _e ->
                        new SettingsPage2(owner.store, defn).open());
            toolItem(STRINGS[28]).addListener(SWT.Selection,
                    (Listener & Serializable) _e ->
                        new TypeSelectPage(owner.store, defn, this).open());
            toolItem(STRINGS[12]).addListener(SWT.Selection,
                    (Listener & Serializable) _e ->
                        new ReportSettingsPage(owner.store, defn, this).open());
        }

        // The label is kept on the owner so that updateCount can set its value later, and it
        // starts empty.
        owner.statusLabel = new CaptionedLabel(
                MainWindow.content,
                STRINGS[22],
                "").applyLayout();
        UiUtil.setWidth(owner.statusLabel.getValueLabel(), 40);

        // The table must exist before reload fills it.
        this.createTable();
        this.reload();
    }

    @Override
    public void showDetail(TObject detail) {
        // The passed detail is ignored, and the result of the Guard's selection is shown instead.
        showResult(new Guard(owner.store, this).select());
    }
    
    @Override
    public void onSelect(TObject selectedItem) {}

    @Override protected TResult loadResult() {
        try {
            return owner.store.listFor(entry.get(STRINGS[5]));
        } catch (DataException ex) {
            UiUtil.showError(ex.getMessage());
            // Returning an empty result lets the table load with no rows instead of propagating
            // the failure.
            return TResult.EMPTY;
        }
    }

    @Override
    protected boolean matchesFilter(TObject obj) {
        return anyFieldMatches(obj, new String[]{
                STRINGS[2],
                STRINGS[25],
                STRINGS[11]});
    }

    @Override
    protected TObject findRecord() {
        return owner.store.find(STRINGS[21]);
    }

    @Override
    protected void addFields(Composite parent, TObject row) {
        Composite form = getFieldPanel();
        new TextField(form, row.getDescription(STRINGS[25]), row.get(STRINGS[25]));
        new TextField(form, STRINGS[27], row.get(STRINGS[17]));
    }

    @Override
    protected void updateCount() {
        // Counts only the rows whose field matches the single allowed value.
        long count = getRows().rows()
                .filter(r -> r.isOneOf(STRINGS[25], new String[]{STRINGS[19]}))
                .count();
        owner.statusLabel.setValue((Object) String.valueOf(count));
        // Re-lays out the shared content so the new count is displayed at its size.
        MainWindow.content.layout();
    }

    @Override
    public void onDispose() {}

    @Override
    protected void runSearch() {
        new SearchAction(this, owner.store, entry).execute();
    }

    @Override
    public String resolveValue(TObject record, String key) {
        if (key.equalsIgnoreCase(STRINGS[6])) {
            // Gives an empty string unless the record's field matches, and other keys fall through
            // to the base lookup.
            if (!record.isOneOf(STRINGS[24], new String[]{STRINGS[10]})) {
                return "";
            }
            return record.get(STRINGS[7]);
        }
        return super.resolveValue(record, key);
    }
}
