/*
 * Lists records from the owning DetailDialog's service for a window around the current time,
 * limited to the owner's current record. loadResults builds the filter and calls service.search,
 * showing the error and yielding null on a DataException. The render hooks give one status column
 * the highlight font and a colour derived from its value, give another column a white background,
 * and format values per column. All names come from a string table decoded once at class load.
 */
package unnamed;

import java.time.LocalDateTime;
import java.util.EnumSet;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.DateFormats;
import shop.LabelledMenu;
import shop.Palette;
import shop.TextField;
import shop.Widgets;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

class SearchFilterTab extends BasePanel {
    final DetailDialog owner;

    private static final String[] strings;

    static {
        String[] decoded = new String[16];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\r';
        int key = 49;
        boolean lastPart = false;
        int pos = -1;
        // Each pass decodes one chunk. The character that follows a chunk holds the next chunk's
        // length, and the pos++ at the top of the loop then skips it.
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            // every character is xor-ed with the key and a seven-step pattern
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 60;
                        break;
                    case 1:
                        mask = 55;
                        break;
                    case 2:
                        mask = 25;
                        break;
                    case 3:
                        mask = 19;
                        break;
                    case 4:
                        mask = 87;
                        break;
                    case 5:
                        mask = 94;
                        break;
                    default:
                        mask = 2;
                        break;
                }
                // Each character is xored with key ^ mask, where the mask cycles through seven
                // values by index and restarts at zero for each chunk.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            // the remaining entries come from a second block with its own key
            data = "";
            dataLength = data.length();
            chunkLength = '\t';
            key = 68;
            lastPart = true;
            pos = -1;
        }
        strings = decoded;
    }

    SearchFilterTab(DetailDialog owner, Composite parent, String[] columns, EnumSet options) {
        this.owner = owner;
        super(parent, columns, options);
    }

    @Override
    protected void buildContent() {
        new TextField(MainWindow.headerArea, strings[6]);
        this.completeLayout();
    }

    @Override
    protected TObject createRecord() {
        return ObjectRegistry.get(strings[8]);
    }

    @Override
    protected TResult loadResults() {
        try {
            // The window runs from fourteen days back to one hour ahead, both with seconds zeroed.
            // At 10:37:42 today, from is 10:37 fourteen days ago and until is 11:37 today.
            LocalDateTime from = LocalDateTime.now().withSecond(0).minusDays(14L);
            LocalDateTime until = LocalDateTime.now().withSecond(0).plusHours(1L);
            TObject filter = new TObject();
            filter.put(strings[13], from.format(DateFormats.DATE));
            filter.put(strings[14], from.format(DateFormats.TIME));
            filter.put(strings[10], until.format(DateFormats.DATE));
            filter.put(strings[7], until.format(DateFormats.TIME));
            // Ties the search to the owner's current record through one of its fields, so
            // owner.record must be set before the table loads.
            filter.put(strings[2], this.owner.record.get(strings[11]));
            return this.owner.service.search(filter, (IProgressMonitor)null);
        } catch (DataException e) {
            Widgets.showError(e.getMessage());
            // The message is shown to the user, and null stands in for the result set.
            return null;
        }
    }

    @Override
    protected void addActions() {
        (new LabelledMenu(this, strings[5], this.owner.service.getTitle())).show();
    }

    @Override
    protected boolean matchesFilter(TObject row) {
        return this.matchesColumns(row, new String[]{strings[0]});
    }

    @Override
    protected Font fontFor(TObject row, String column) {
        if (column.equalsIgnoreCase(strings[4])) {
            return this.highlightFont;
        }

        return null;
    }

    @Override
    protected Color colorFor(TObject row, String column) {
        if (column.equalsIgnoreCase(strings[4])) {
            // Only the status column gets a colour, which DateFormats.statusColor derives from the
            // cell's own value.
            return DateFormats.statusColor(row.get(column));
        } else {
            return null;
        }
    }

    @Override
    protected Color backgroundFor(TObject row, String column) {
        return column.equalsIgnoreCase(strings[9]) ? Palette.WHITE.color() : null;
    }

    @Override
    public String formatValue(TObject row, String column) {
        if (column.equalsIgnoreCase(strings[4])) {
            return row.get(column) + strings[12];
        } else if (column.equalsIgnoreCase(strings[1])) {
            return ValueFormatter.formatCount(row.get(column));
        } else if (column.matches(strings[3])) {
            return ValueFormatter.formatAmount(row.get(column));
        } else if (column.equalsIgnoreCase(strings[15])) {
            String value = row.get(column);
            // Values found in owner.labels are shown as their label, and unknown values are shown
            // unchanged.
            return this.owner.labels.getOrDefault(value, value);
        } else {
            return row.get(column);
        }
    }

    @Override
    public void onOpen() {
    }

    @Override
    public void onLoad(TObject row) {
    }

    @Override
    public void onRemove(TObject row) {
    }

    @Override
    protected void addFields(Composite parent, TObject row) {
    }
}
