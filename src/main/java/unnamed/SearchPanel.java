/*
 * A filterable list panel over objects from the page state's data source, built on the shop base
 * panel. Construction stores the shared state before the base constructor runs; init then builds a
 * toolbar, a search field, two buttons and two combo boxes, and a selection in either combo
 * triggers refresh(true). loadData fetches every row and rebuilds the item list that feeds the
 * second combo. matches filters rows with both combos and then with the text search, and all
 * column and label names come from the static names table.
 */
package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.ComboField2;

import tobject.TResult;

class SearchPanel extends shop.BasePanel {
    /**
     * Shared with the rest of the page: holds the data source, the item list and the two combos
     * that init creates and matches reads.
     */
    final PageState state;

    /**
     * Filled once by the static initializer; members look up columns, labels and titles by fixed
     * index.
     */
    private static final String[] names;

    SearchPanel(final PageState pageState, final Composite parent, final String[] columns, final EnumSet styles) {
        // the base constructor already uses the state
        state = pageState;
        super(parent, columns, styles);
    }

    static {
        // decodes the string table, block by block
        String[] decoded = new String[29];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = 8;
        int pos = -1;
        int key = 17;
        boolean lastBlock = false;
        // Each pass takes one block of partLength chars, restores it and stores it as the next
        // entry; the char just after a block gives the next block's length.
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int x = 0;
            do {
                int mask;
                switch (x % 7) {
                    case 0: mask = 72; break;
                    case 1: mask = 52; break;
                    case 2: mask = 73; break;
                    case 3: mask = 115; break;
                    case 4: mask = 24; break;
                    case 5: mask = 5; break;
                    default: mask = 13; break;
                }
                // The mask cycles through seven values by position, so position 7 reuses the mask
                // of position 0, and the result is XORed with the current pass's key.
                chars[x] = (char) (chars[x] ^ (key ^ mask));
                x++;
            } while (x < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += partLength) < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // After the first data string is used up, a second pass runs once with its own block
            // length and key, and then the loop ends.
            data = "";
            dataLength = "".length();
            partLength = 12;
            pos = -1;
            key = 30;
            lastBlock = true;
        }

        names = decoded;
    }

    @Override
    protected TResult loadData() {
        try {
            // The rows are fetched before the item list is cleared, so a failed fetch leaves the
            // previous items in place.
            final TResult rows = state.dataSource.fetchAll();
            state.items.clear();
            // This fixed entry goes first, ahead of the column values from the fetched rows.
            state.items.add(names[24]);
            state.items.addAll(rows.columnValues(names[15]));
            // Blank column values are dropped so they do not appear as empty combo entries.
            state.items.removeIf(String::isEmpty);
            return rows;
        } catch (DataException e) {
            shop.Messages.showError(e.getMessage());
        }
        // Reached only after a DataException has been shown to the user.
        return null;
    }

    @Override
    protected tobject.TObject createObject() {
        return state.dataSource.createObject(names[8]);
    }

    @Override
    protected void init() {
        createToolbar();
        createSearchField();
        addButton(names[5]).
                addListener(SWT.Selection, (Listener & Serializable) e -> {
                    try {
                        new SettingsTab(state.dataSource, 6).open();
                    } catch (DataException ex) { shop.Messages.showError(ex.getMessage()); }
                });
        addButton(names[13]).
                addListener(SWT.Selection, (Listener & Serializable) e -> {
                    try {openObject(new ReportFilterPage(state.dataSource, "").open());} catch (DataException ex) { shop.Messages.showError(ex.getMessage()); }
                });
        // Both combos must exist before matches runs, because it reads their selection without a
        // null check.
        state.firstCombo = new ComboField2(MainWindow.container, new shop.ResultBuilder(state.owner).setTitle(names[12]));
        state.firstCombo.addListener(SWT.Selection, (Listener & Serializable) e -> refresh(true));
        addSeparator();
        state.secondCombo = new ComboField2(MainWindow.container, new shop.ResultBuilder(state.items).setTitle(names[16]));
        state.secondCombo.addListener(SWT.Selection, (Listener & Serializable) e -> refresh(true));
    }

    @Override
    public void openObject(final tobject.TObject o) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void removeObject(final tobject.TObject o) {
    }

    @Override
    protected void createMenu() {
        new shop.LabelledMenu(this, names[20], state.dataSource.getContext()).show();
    }

    @Override
    protected void createDetails(final Composite composite, final tobject.TObject o) {
    }

    @Override
    public String getCellText(final tobject.TObject row, final String column) {
        // Only this one column goes through ValueFormatter, and the match ignores case; every
        // other column uses the base text.
        if (column.equalsIgnoreCase(names[21])) {
            return shop.func.ValueFormatter.format(row.get(column));
        }
        return super.getCellText(row, column);
    }

    @Override
    protected boolean matches(final tobject.TObject row) {
        int firstMatches;
        // Selection index 0 turns this filter off; otherwise the row must equal the combo's text
        // in the given column.
        if (state.firstCombo.getSelectionIndex() == 0 || row.equalsAny(names[26], new String[]{state.firstCombo.getText()})) {
            firstMatches = 1;
        }
        else {
            firstMatches = 0;
        }
        if (firstMatches == 0) {
            return false;
        }
        int secondMatches;
        if (state.secondCombo.getSelectionIndex() == 0 || row.equalsAny(names[10], new String[]{state.secondCombo.getText()})) {
            secondMatches = 1;
        }
        else {
            secondMatches = 0;
        }
        if (secondMatches == 0) {
            return false;
        }
        // A row that passes both combo filters still has to match the search text in one of these
        // six columns.
        return matchesSearch(row, new String[]{names[14], names[2], names[0], names[27], names[15], names[18]});
    }
}
