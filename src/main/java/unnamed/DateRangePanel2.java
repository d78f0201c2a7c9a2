/*
 * Builds a filterable SWT list panel whose header holds a type combo, start and end date/time
 * pickers, a refresh button and a checkbox, all stored in the shared FormState. Pressing refresh
 * runs submit, which turns the picker values into formatted time strings and a table name,
 * executes a SubmitRequest and then reloads the list from state.result. The grid callbacks
 * isHighlighted, formatValue, getForeground and getFont decide which rows show and how their cells
 * look, and buildDetails lays out one selected row. init must run before these callbacks because
 * they read the widgets it creates, and every label and key comes from the strings table filled
 * when the class loads.
 */
package unnamed;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.EnumSet;

import app.Bootstrap;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

import shop.CheckBoxField;
import shop.ComboField2;
import shop.DateTimePicker;

import tobject.TObject;
import tobject.TResult;

class DateRangePanel2 extends shop.BasePanel {
    /**
     * Shared with ReportDialog2 and SubmitRequest, which receive the same state object; it holds
     * the widgets created in init plus the result and message read back in submit.
     */
    final FormState state;
    /**
     * Holds 86 entries, filled in order by the static initializer; the code only ever indexes it
     * with constants.
     */
    private static final String[] strings = new String[86];

    DateRangePanel2(FormState state, Composite parent, String[] columns, EnumSet options) {
        this.state = state;
        super(parent, columns, options);
    }

    @Override
    protected void init() {
        // The listeners are cast to an intersection with Serializable so the lambdas are
        // serializable as well as SWT listeners.
        addToolItem(strings[39]).addListener(SWT.Selection, (Listener & Serializable) event -> {
            new ReportDialog2(this.state).open();
        });
        addSeparator();
        this.state.combo = new ComboField2(header.mainArea, new shop.ResultBuilder(this.state.source).setTitle(strings[77]).setLimit(30).setWidth(170));
        // Shows 30 items in the dropdown, matching the limit set on the builder.
        this.state.combo.getCombo().setVisibleItemCount(30);
        Composite tagPanel = shop.Widgets.createGrid(header.mainArea, 4);
        tagPanel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
        // The default window runs from 12 hours ago to 2 hours ahead, with only the minute zeroed
        // (seconds and nanoseconds are kept); at 14:37 on a given day the start is 02:00 that day
        // and the end is 16:00.
        LocalDateTime start = LocalDateTime.now().minusHours(12L).withMinute(00);
        LocalDate startDate = LocalDate.from(start);
        LocalTime startTime = LocalTime.from(start);
        this.state.startDate = new DateTimePicker(tagPanel, strings[84], startDate);
        this.state.startTime = new DateTimePicker(tagPanel, "", startTime);
        LocalDateTime end = LocalDateTime.now().plusHours(2L).withMinute(00);
        LocalDate endDate = LocalDate.from(end);
        LocalTime endTime = LocalTime.from(end);
        this.state.endDate = new DateTimePicker(tagPanel, strings[20], endDate);
        this.state.endTime = new DateTimePicker(tagPanel, "", endTime);
        Button refreshTab = shop.Widgets.createButton(header.mainArea);
        refreshTab.setLayoutData(new GridData(GridData.FILL_VERTICAL));
        // submit runs first so that state.result is refilled before reload(true) redraws the list
        // from it.
        refreshTab.addListener(SWT.Selection, (Listener & Serializable) event -> {
            submit();
            reload(true);
        });
        this.state.checkBox = new CheckBoxField(header.optionArea, strings[15], false);
        // Toggling the checkbox only refreshes the view, because isHighlighted reads the checkbox
        // state on every row.
        this.state.checkBox.addListener(SWT.Selection, (Listener & Serializable) e -> {
            refresh();
        });
        finishHeader();
    }

    @Override
    protected TResult getResult() {
        return this.state.result;
    }

    private void submit() {
        // Each picker pair is merged into one LocalDateTime and formatted with the shared
        // Bootstrap formatter before it is handed to the request.
        LocalDateTime start = DateTimePicker.combineDateTime(this.state.startDate, this.state.startTime);
        String startTimeString = start.format(Bootstrap.timeFormatter);
        LocalDateTime end = DateTimePicker.combineDateTime(this.state.endDate, this.state.endTime);
        String endTimeString = end.format(Bootstrap.timeFormatter);
        // The message is cleared before the request so that only text set during this run is shown
        // below.
        this.state.message = "";
        // An empty table name is sent when the combo shows its placeholder or the one entry
        // compared here (ignoring case), so both cases ask for the same request.
        String tableName = this.state.combo.isPlaceholder() || this.state.combo.getText().equalsIgnoreCase(strings[26]) ? "" : this.state.combo.getText();
        new SubmitRequest(this, tableName, startTimeString, endTimeString).execute();
        // Checked after execute returns: 20000 or more rows shows a fixed notice, and 19999 shows
        // none.
        if (20000 <= this.state.result.size()) {
            shop.Widgets.showMessage(strings[6]);
        }
        if (!this.state.message.isEmpty()) {
            shop.Widgets.showMessage(this.state.message);
        }
    }

    @Override
    protected TObject getTemplate() {
        return this.state.data.getTemplate(strings[68]);
    }

    @Override
    protected void runAction() {
        new shop.LabelledMenu(this, strings[19], this.state.data.getColumns()).show();
    }

    @Override
    public void onDispose() {
    }

    @Override
    public void onBind(TObject object) {
    }

    @Override
    public void onUnbind(TObject object) {
    }

    @Override
    protected boolean isHighlighted(TObject item) {
        // With the checkbox ticked, rows whose flag column is true are hidden before any other
        // test runs.
        if (this.state.checkBox.isSelected() && item.getBool(strings[1])) {
            return false;
        }
        // The free-text filter is applied over these eight columns first; a row that fails it is
        // hidden whatever the combo holds.
        if (!matchesFilter(item, strings[14], strings[18], strings[16], strings[13], strings[78], strings[35], strings[10], strings[60])) {
            return false;
        }
        String comboType = this.state.combo.getText();
        String dbType = item.get(strings[13]).trim();
        // The placeholder accepts every row, and otherwise the combo text must equal the trimmed
        // type column, ignoring case.
        boolean isAll = this.state.combo.isPlaceholder() || comboType.equalsIgnoreCase(dbType);
        // Each pair test lets one combo choice also accept either of two other type values, so one
        // selection can cover related types.
        boolean firstPairMatch = comboType.equalsIgnoreCase(strings[65]) && (dbType.equalsIgnoreCase(strings[66]) || dbType.equalsIgnoreCase(strings[61]));
        boolean secondPairMatch = comboType.equalsIgnoreCase(strings[46]) && (dbType.equalsIgnoreCase(strings[12]) || dbType.equalsIgnoreCase(strings[43]));
        boolean thirdPairMatch = comboType.equalsIgnoreCase(strings[22]) && (dbType.equalsIgnoreCase(strings[70]) || dbType.equalsIgnoreCase(strings[4]));
        boolean fourthPairMatch = comboType.equalsIgnoreCase(strings[72]) && (dbType.equalsIgnoreCase(strings[5]) || dbType.equalsIgnoreCase(strings[44]));
        String upperCode = item.get(strings[14]).toUpperCase();
        // The code column is uppercased before the contains check, so this match is
        // case-insensitive only for the uppercase form of the fragment.
        boolean codeMatch = comboType.equalsIgnoreCase(strings[47]) && upperCode.contains(strings[42]);
        return isAll || firstPairMatch || secondPairMatch || thirdPairMatch || fourthPairMatch || codeMatch;
    }

    @Override
    public String formatValue(TObject item, String key) {
        // Column keys are compared ignoring case, so the first matching branch decides the format.
        if (key.equalsIgnoreCase(strings[1])) {
            return formatFlag(item.getBool(key));
        }
        if (key.equalsIgnoreCase(strings[24])) {
            // The date pattern is chosen per row by DateFormats.patternFor, so rows in the same
            // column can render differently.
            return formatWithPattern(item.get(key), shop.DateFormats.patternFor(item));
        }
        if (key.equalsIgnoreCase(strings[7])) {
            long value = item.getLong(key);
            // Zero or negative values render as blank, so 0 and -5 both show "", while 7 is passed
            // to the formatter.
            return value <= 0 ? "" : shop.func.Formatter.format(item.get(key), shop.func.Formatter.DEFAULT_FORMAT);
        } else if (key.equalsIgnoreCase(strings[9])) {
            return item.getGroupedLong(key);
        } else {
            if (key.equalsIgnoreCase(strings[78])) {
                return item.get(key).split("")[0];
            }
            if (key.equalsIgnoreCase(strings[73])) {
                // A numeric zero renders blank, and any other value is shown as its raw stored
                // text.
                return item.getDouble(key).doubleValue() != 0.0 ? item.get(key) : "";
            }
            return item.get(key);
        }
    }

    @Override
    protected Color getForeground(TObject item, String key) {
        if (key.equalsIgnoreCase(strings[83])) {
            return flagColor(item.getBool(key));
        }
        // Only the one flag column gets a computed color, and every other column returns null.
        return null;
    }

    @Override
    protected Font getFont(TObject item, String key) {
        // The highlight font marks rows whose flag is false, the reverse of the rows the checkbox
        // hides.
        if (key.equalsIgnoreCase(strings[1]) && !item.getBool(strings[1])) {
            return highlightFont;
        }
        return null;
    }

    @Override
    protected void buildDetails(Composite parent, TObject outputEvent) {
        // The detail area is split into three two-column grids, filled in order: identity and time
        // values, numeric values, then the non-empty text values.
        Composite detailComp = createDetailArea(3);
        Composite parentComp1 = shop.Widgets.createGrid(detailComp, 2);
        Composite parentComp2 = shop.Widgets.createGrid(detailComp, 2);
        Composite parentComp3 = shop.Widgets.createGrid(detailComp, 2);
        new shop.TextField(parentComp1, outputEvent.getDescription(strings[64]), outputEvent.get(strings[13]) + strings[62] + outputEvent.get(strings[23]) + "");
        new shop.TextField(parentComp1, outputEvent.getDescription(strings[32]), shop.func.ValueFormatter.format(outputEvent.get(strings[24])));
        new shop.TextField(parentComp1, outputEvent.getDescription(strings[54]), shop.func.ValueFormatter.formatCompact(outputEvent.get(strings[3])));
        new shop.TextField(parentComp1, outputEvent.getDescription(strings[28]), outputEvent.get(strings[78]));
        new shop.TextField(parentComp1, strings[25], outputEvent.get(strings[55]));
        // These two rows appear only when the event has the guarding key; the value shown comes
        // from a different key than the one tested.
        if (outputEvent.hasKey(strings[57])) {
            new shop.TextField(parentComp1, outputEvent.getDescription(strings[29]), shop.func.Formatter.formatFull(outputEvent.get(strings[29]), shop.func.Formatter.DEFAULT_FORMAT));
        }
        if (outputEvent.hasKey(strings[2])) {
            new shop.TextField(parentComp1, outputEvent.getDescription(strings[85]), shop.func.Formatter.formatFull(outputEvent.get(strings[85]), shop.func.Formatter.DEFAULT_FORMAT));
        }
        new shop.TextField(parentComp2, outputEvent.getDescription(strings[49]), outputEvent.get(strings[9]));
        new shop.TextField(parentComp2, outputEvent.getDescription(strings[69]), outputEvent.get(strings[53]));
        new shop.TextField(parentComp2, outputEvent.getDescription(strings[48]), shop.func.Formatter.formatFull(outputEvent.get(strings[7]), shop.func.Formatter.DEFAULT_FORMAT));
        new shop.TextField(parentComp2, strings[82], outputEvent.get(strings[11]) + strings[71]);
        new shop.TextField(parentComp2, outputEvent.get(strings[67]), outputEvent.get(strings[37]) + strings[59]);
        new shop.TextField(parentComp2, strings[45], outputEvent.get(strings[76]));
        new shop.TextField(parentComp2, strings[27], outputEvent.get(strings[79]));
        new shop.TextField(parentComp3, outputEvent.getDescription(strings[56]), outputEvent.getNonEmpty(strings[10]));
        new shop.TextField(parentComp3, outputEvent.getDescription(strings[50]), outputEvent.getNonEmpty(strings[60]));
        new shop.TextField(parentComp3, outputEvent.getDescription(strings[52]), outputEvent.getNonEmpty(strings[74]));
        new shop.TextField(parentComp3, outputEvent.getDescription(strings[75]), outputEvent.get(strings[80]));
        new shop.TextField(parentComp3, outputEvent.getDescription(strings[58]), outputEvent.get(strings[81]));
        Composite parentComp4 = shop.Widgets.createGrid(detailComp, 2);
        // The last grid spans 4 columns so that the bound value or code text can use the full
        // width below the three grids.
        shop.Widgets.setSpan((Control) parentComp4, 4);
        // When the type column matches this regular expression, the row's value is bound through
        // DateFormats with the shared data; otherwise the raw code column is shown as text.
        if (outputEvent.get(strings[13]).matches(strings[38])) {
            shop.DateFormats.bindValue(this.state.data, parentComp4, outputEvent.get(strings[41]));
        } else {
            new shop.TextField(parentComp4, outputEvent.getDescription(strings[14]), outputEvent.get(strings[14]));
        }
    }

    // Decodes the packed string table: each chunk is prefixed by its length and XOR-masked.
    static {
        // The loop runs twice over two packed sources; index carries over between them, so entries
        // from the second source follow those of the first in the array.
        String sym = "";
        int symLen = sym.length();
        // The first chunk's length is fixed at 11, and each later length is read from the
        // character just after the previous chunk, which symPos++ then skips.
        char symChar = 11;
        int symPos = -1;
        int index = 0;
        int key = 5;
        boolean secondPart = false;
        while (true) {
            symPos++;
            char[] symbols = sym.substring(symPos, symPos + symChar).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask cycles through seven values by position within the chunk and is XORed
                // with the current key, so the same character decodes differently at positions 0
                // and 7 only when the key changes.
                switch (j % 7) {
                    case 0:
                        mask = 67;
                        break;
                    case 1:
                        mask = 109;
                        break;
                    case 2:
                        mask = 111;
                        break;
                    case 3:
                        mask = 34;
                        break;
                    case 4:
                        mask = 112;
                        break;
                    case 5:
                        mask = 114;
                        break;
                    default:
                        mask = 77;
                        break;
                }
                symbols[j] = (char) (symbols[j] ^ (key ^ mask));
                j++;
            } while (j < symbols.length);
            // Each decoded chunk is interned, so equal strings share one instance.
            strings[index++] = new String(symbols).intern();
            symPos += symChar;
            if (symPos < symLen) {
                symChar = sym.charAt(symPos);
                continue;
            }
            // After the second source is exhausted the loop exits, and the first exhaustion
            // instead switches sources.
            if (secondPart) {
                break;
            }
            sym = "";
            symLen = "".length();
            // The second source starts with a fixed chunk length of 5 and uses key 113 in place of
            // 5.
            symChar = 5;
            symPos = -1;
            key = 113;
            secondPart = true;
        }
    }
}
