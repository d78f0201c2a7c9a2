package shop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;

import tobject.Fonts;
import tobject.TObject;
import tobject.TResult;

/**
 * A titled list to pick entries from: its rows are shown in a {@link FilteredSection} table and the
 * selected rows give the chosen keys. The rows are key/value pairs (as {@link TResult#addPair} makes
 * them) or records whose shown columns are named.
 */
public class ResultPanel {

    /** Separator of the keys in a text of chosen entries. */
    static final String SEPARATOR = ",";

    private static final String PAIR_KEY;
    private static final String PAIR_VALUE;

    static {
        // The two column names of a pair row are read from a fresh object rather than spelled out
        // here: the first entry names the key column, the second the value column.
        Iterator<Map.Entry<String, Fonts>> entries = new TObject().putString("", "").iterator();
        PAIR_KEY = entries.next().getKey();
        PAIR_VALUE = entries.next().getKey();
    }

    public TResult result;
    private ArrayList<String> source;
    private final Composite group;
    private final FilteredSection section;
    private String keyColumn;
    private String defaultKey;

    /**
     * @param names the columns to show; the value of the pairs when none is given
     */
    public ResultPanel(Composite parent, TResult result, String title, int height, String... names) {
        this.result = result;
        group = SwtUtil.group(parent, title, 1);
        group.setLayoutData(new GridData(GridData.FILL_BOTH));
        // With no names only the value column is shown, so a list made of texts shows each text
        // once.
        String[] columns = names.length > 0 ? names : new String[] { PAIR_VALUE };
        EnumSet<HashAlgorithm> options = EnumSet.of(HashAlgorithm.NO_TOOLBAR, HashAlgorithm.NO_DETAILS,
                HashAlgorithm.T_NOMENU);
        // A single column needs no header.
        if (columns.length == 1) options.add(HashAlgorithm.NO_HEADER);
        section = new FilteredSection(this, group, columns, options, height, columns);
        GridData data = new GridData(GridData.FILL_BOTH);
        // The height counts rows: 5 rows of 20-pixel items give a hint of 100 pixels.
        data.heightHint = height * section.getTable().getItemHeight();
        section.getTable().setLayoutData(data);
    }

    /** A list of the given texts; each is its own key. */
    public ResultPanel(Composite parent, ArrayList<String> items, String title, int height) {
        this(parent, pairs(items), title, height);
        // Set after the other constructor has run, so only lists made of texts are rebuilt from
        // their texts by onCreate.
        source = items;
    }

    private static TResult pairs(List<String> items) {
        TResult pairs = new TResult();
        items.forEach(item -> pairs.addPair(item, item));
        return pairs;
    }

    /** Rebuilds the rows from the texts the list was made of. */
    void onCreate() {
        // A list made from a TResult keeps its rows; a list of texts is rebuilt, and the default
        // row is added back.
        if (source != null) result = withDefaultRow(pairs(source));
    }

    private TResult withDefaultRow(TResult rows) {
        // The default row is added only while no row has its key, so calling this again adds no
        // second row.
        if (defaultKey != null && rows.searchObj(PAIR_KEY, defaultKey) == null) rows.replaceWithPair(defaultKey, defaultKey);
        return rows;
    }

    /** The column whose value is the key of a row. */
    public ResultPanel withKey(String column) {
        keyColumn = column;
        return this;
    }

    /** Puts an entry that stands for all entries at the top of the list. */
    public ResultPanel withDefault(String key) {
        defaultKey = key;
        result = withDefaultRow(result);
        // Refreshes so the default row shows at once.
        section.refresh();
        return this;
    }

    private String keyOf(TObject row) {
        // A key column set by withKey wins; otherwise pair rows give their key and records their
        // first shown column.
        if (keyColumn != null) return row.get(keyColumn);
        return row.hasKey(PAIR_KEY) ? row.get(PAIR_KEY) : row.get(section.columnKeys()[0]);
    }

    private String textOf(TObject row) {
        // The shown text is always the first shown column, whatever the key column is.
        return row.get(section.columnKeys()[0]);
    }

    public Table getTable() {
        return section.getTable();
    }

    /** The caption of the list: the title of its group. */
    public String getTitle() {
        // The cast holds because SwtUtil.group always makes a Group.
        return ((Group) group).getText();
    }

    /** The selected rows. */
    public TResult getResult() {
        return section.getSelectedRows();
    }

    public void reload() {
        onCreate();
        section.refresh();
    }

    public void setResult(ArrayList<String> items) {
        source = items;
        reload();
    }

    public void setItems(ArrayList<String> items) {
        setResult(items);
    }

    /** Keys of the selected rows. */
    public ArrayList<String> getValues() {
        ArrayList<String> keys = new ArrayList<>();
        // Keys come in the order of the selected rows.
        section.getSelectedRows().forEach(row -> keys.add(keyOf(row)));
        return keys;
    }

    /** Keys of the selected rows, joined. */
    public String getValue() {
        return String.join(SEPARATOR, getValues());
    }

    public String getSelection() {
        return getValue();
    }

    /** Shown texts of the selected rows, joined. */
    public String getText() {
        ArrayList<String> texts = new ArrayList<>();
        section.getSelectedRows().forEach(row -> texts.add(textOf(row)));
        return String.join(SEPARATOR, texts);
    }

    public boolean isEmpty() {
        return section.getSelectedRows().isEmpty2();
    }

    /** True when the entry for all is selected, or every entry is. */
    public boolean isAllSelected() {
        int count = section.getTable().getItemCount();
        // Either the entry for all is picked or every row is; an empty table never counts as all
        // selected.
        return (defaultKey != null && getValues().contains(defaultKey))
                || (count > 0 && section.getTable().getSelectionCount() == count);
    }

    /** Selects the rows of the given keys. */
    public void select(List<String> keys) {
        ArrayList<TObject> rows = new ArrayList<>();
        section.getRows().forEach(row -> {
            if (keys.contains(keyOf(row))) rows.add(row);
        });
        // Keys with no row are skipped, so unknown keys select nothing; an empty list clears the
        // selection. True scrolls the selection into view.
        section.getViewer().setSelection(new StructuredSelection(rows), true);
    }

    /** Selects the rows of the keys in a text of chosen entries. */
    public void setFilter(String keys) {
        // Commas or semicolons with blanks around them separate the keys, so "a, b;c" selects a, b
        // and c, and the joined text of getValue reads back. Null clears the selection.
        select(Arrays.asList(keys == null ? new String[0] : keys.trim().split("\\s*[,;]\\s*")));
    }

    public void setValueText(String keys) {
        setFilter(keys);
    }

    public void setEnabled(boolean enabled) {
        section.getTable().setEnabled(enabled);
    }

    public void setHorizontalSpan(int span) {
        ((GridData) group.getLayoutData()).horizontalSpan = span;
        group.getParent().layout(true);
    }

    /** Lets the list span the given columns of its grid. */
    public void setColumns(int columns) {
        setHorizontalSpan(columns);
    }
}
