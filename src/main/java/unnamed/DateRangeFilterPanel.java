/*
 * Shows records loaded for a date-time window, with a summary label, a combo that narrows the rows
 * and a read-only detail form for one record. init builds the filter bar and stores its widgets in
 * shared fields of tabs. The button calls reload(true), and startLoad hands the load to a
 * QueryTask over tabs.session. buildResult turns the two pickers into a formatted range for
 * session.loadRange, and updateSummary totals two columns of the loaded rows into the label. Every
 * caption and column name is taken from the strings table filled by the static block.
 */
package unnamed;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.Bootstrap;
import shop.BasePanel;
import shop.CaptionedLabel;
import shop.ComboField2;
import shop.DateFormats;
import shop.DateTimePicker;
import shop.Palette;
import shop.ResultBuilder;
import shop.TextField;
import shop.UiFactory;
import shop.func.Formatter;

import tobject.TObject;
import tobject.TResult;

/**
 * The panel keeps no data of its own beyond tabs: the pickers, label, combo, session and result
 * all live there, so other code holding the same tabs sees the same widgets.
 */
class DateRangeFilterPanel extends BasePanel {
    final ReportTabs2 tabs;

    /**
     * Every override below dereferences tabs, so the field must hold a value before the superclass
     * constructor could call any of them.
     */
    DateRangeFilterPanel(ReportTabs2 tabs, Composite parent, String[] columns) {
        // assigned before the superclass constructor runs
        this.tabs = tabs;
        super(parent, columns);
    }

    @Override
    protected void init() {
        createFilterBar();
        // The window defaults to yesterday through today; the start picker is seeded one day back.
        tabs.primaryConfig = new DateTimePicker(filterBar.primary, strings[42], LocalDate.now().minusDays(1));
        tabs.secondaryConfig = new DateTimePicker(filterBar.primary, strings[35], LocalDate.now());
        Button go_button = UiFactory.button(filterBar.primary);
        go_button.setLayoutData(new GridData(GridData.FILL_VERTICAL));
        // The intersection cast makes the lambda serializable as well as a Listener; the go button
        // reloads instead of only re-filtering.
        go_button.addListener(SWT.Selection, (Listener & Serializable) event -> reload(true));

        // Left empty here and filled each time updateSummary runs.
        tabs.indexer = new CaptionedLabel(filterBar.primary, strings[26], "").applyLayout();

        ResultBuilder builder = new ResultBuilder(tabs.extraNames).setTitle(strings[14]);
        // Choosing an entry only calls refresh, which re-filters the rows already loaded without
        // querying the session again.
        tabs.secondaryFilter = new ComboField2(filterBar.secondary, builder);
        tabs.secondaryFilter.addListener(SWT.Selection, (Listener & Serializable) event -> refresh());
    }

    @Override
    protected TResult buildResult() {
        try {
            // With no pickers the range falls back to the last 24 hours at the current time of
            // day, for example 14:30 yesterday to 14:30 today, not whole days.
            LocalDateTime from = tabs.primaryConfig == null ? LocalDateTime.now().minusDays(1) : tabs.primaryConfig.getStartDateTime();
            LocalDateTime to = tabs.secondaryConfig == null ? LocalDateTime.now() : tabs.secondaryConfig.getEndDateTime();
            return tabs.session.loadRange(from.format(Bootstrap.timeFormatter), to.format(Bootstrap.timeFormatter));
        } catch (DataException e) {
            // A DataException is swallowed and no result is returned.
            return null;
        }
    }

    @Override
    protected void updateSummary() {
        TResult result = loadedResult();
        // The label reads: first column's total as an amount, a separator string, second column's
        // total as an amount, then a suffix string.
        tabs.indexer.setValue((Object) (Formatter.format(result.sumDouble(strings[62]), Formatter.AMOUNT) + strings[44] + Formatter.format(result.sumDouble(strings[36]), Formatter.AMOUNT) + strings[23]));
        // Relayout so the label can resize to fit the longer text.
        filterBar.primary.layout(true);
    }

    @Override
    protected void startLoad() {
        // Loading runs in QueryTask, which gets this panel and the session.
        new QueryTask(this, tabs.session).start();
    }

    /** The rows are read by {@link QueryTask} (see {@link #startLoad()}); the filter combo only filters them again. */
    @Override
    protected void refresh() {
        viewer.refresh();
    }

    @Override
    public void reset() {

    }

    @Override
    protected void buildFields(Composite parent, TObject object) {
        // The form is one column holding a three-column row of two-column label/value grids, with
        // a two-column strip below.
        Composite content = createContent(1);
        Composite grid = UiFactory.grid(content, 3);
        Composite c_left = UiFactory.grid(grid, 2);
        Composite c_middle = UiFactory.grid(grid, 2);
        Composite c_right = UiFactory.grid(grid, 2);

        // The first left-hand field is bound through DateFormats with the session, not shown as a
        // plain TextField.
        DateFormats.bindValue(tabs.session, c_left, object.get(strings[18]));
        new TextField(c_left, strings[71], object.get(strings[75]));
        new TextField(c_left, strings[31], object.get(strings[1]));
        new TextField(c_left, strings[61], object.get(strings[51]));
        new TextField(c_left, strings[57], object.get(strings[45]));
        new TextField(c_left, strings[32], object.get(strings[41]));
        new TextField(c_left, strings[48], object.getFormatted(strings[50]));
        // Money values go through Formatter.AMOUNT; the getFormatted fields use the object's own
        // formatting.
        new TextField(c_left, strings[55], Formatter.format(object.get(strings[59]), Formatter.AMOUNT));

        new TextField(c_middle, strings[73], object.get(strings[37]));
        new TextField(c_middle, strings[58], object.get(strings[74]));
        new TextField(c_middle, strings[16], object.getFormatted(strings[66]));
        new TextField(c_middle, strings[38], object.get(strings[27]));
        new TextField(c_middle, strings[24], object.get(strings[0]));
        new TextField(c_middle, strings[12], object.get(strings[10]));
        new TextField(c_middle, strings[53], Formatter.format(object.get(strings[72]), Formatter.AMOUNT));
        new TextField(c_middle, strings[46], Formatter.format(object.get(strings[39]), Formatter.AMOUNT));

        new TextField(c_right, strings[19], object.get(strings[13]));
        new TextField(c_right, strings[56], object.get(strings[63]));
        new TextField(c_right, strings[2], object.getFormatted(strings[6]));
        new TextField(c_right, strings[40], object.get(strings[64]));
        new TextField(c_right, strings[52], object.get(strings[25]));
        new TextField(c_right, strings[28], object.get(strings[5]));
        new TextField(c_right, strings[20], Formatter.format(object.get(strings[7]), Formatter.AMOUNT));
        new TextField(c_right, strings[11], Formatter.format(object.get(strings[22]), Formatter.AMOUNT));
        Composite c_bottom = UiFactory.grid(content, 2);
        new TextField(c_bottom, strings[69], object.get(strings[65]));
        new TextField(c_bottom, strings[54], object.get(strings[8]));
    }

    @Override
    public void bindRow(TObject object) {

    }

    @Override
    public void unbindRow(TObject object) {

    }

    @Override
    protected boolean isRowIncluded(TObject object) {
        // When the combo holds a real choice, a row is kept only if tabs.result has an entry with
        // the same value in the key column and the combo's text in a second column. At the
        // placeholder this check is skipped.
        if(!tabs.secondaryFilter.isPlaceholder() && tabs.result.findWhere(strings[15], object.get(strings[15]), strings[29], tabs.secondaryFilter.getText()).isEmpty()) return false;
        // Rows that pass then face the text search over four columns.
        return matchesSearch(object, new String[]{strings[15], strings[21], strings[49], strings[41]});
    }

    @Override
    public String formatValue(TObject object, String columnName) {
        // One column is shown as an amount and one through getFormatted; every other column shows
        // its raw value.
        if (columnName.equalsIgnoreCase(strings[62])) return Formatter.formatCell(object.get(columnName), Formatter.AMOUNT);
        if (columnName.equalsIgnoreCase(strings[3])) return object.getFormatted(columnName);
        return object.get(columnName);
    }

    @Override
    protected Color colorFor(TObject object, String columnName) {
        // Returning null leaves the default color; only one column is ever colored.
        if (!columnName.equalsIgnoreCase(strings[17])) return null;
        if (object.equalsAny(strings[41], new String[]{strings[60]})) return null;
        // Red marks rows whose checked column does not equal the single allowed value.
        return Palette.RED.color();
    }

    private static final String[] strings;

    // Unpacks the string table from two encoded runs, each chunk XOR-masked and prefixed by its length.
    static {
        // 77 slots; the count returned by the first run is where the second run starts writing.
        String[] decoded = new String[77];
        int count = unpack(decoded, 0, "", '\u0016', 121);
        unpack(decoded, count, "", '\n', 113);
        strings = decoded;
    }

    /**
     * Reads a chunk of chunkLength chars, XORs each with key XOR a mask chosen by position modulo
     * 7 (so position 8 uses the same mask as position 1), and stores it interned. The char after
     * each chunk gives the next chunk's length. Returns the next free slot once the data is used
     * up.
     */
    private static int unpack(String[] target, int count, String data, char chunkLength, int key) {
        int pos = 0;
        while (true) {
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 29;
                        break;
                    case 1:
                        mask = 10;
                        break;
                    case 2:
                        mask = 5;
                        break;
                    case 3:
                        mask = 75;
                        break;
                    case 4:
                        mask = 64;
                        break;
                    case 5:
                        mask = 120;
                        break;
                    default:
                        mask = 114;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            target[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= data.length()) {
                return count;
            }
            chunkLength = data.charAt(pos);
            pos++;
        }
    }
}
