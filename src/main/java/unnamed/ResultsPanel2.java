package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.CaptionedLabel;
import shop.ComboField2;
import shop.DateFormats;
import shop.Palette;
import shop.Panels;
import shop.ResultBuilder;
import shop.TextField;
import shop.func.Formatter;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

class ResultsPanel2 extends BasePanel {

    final TObject rowData;
    final ViewState state;
    private static final String[] STRINGS;

    // Decodes the packed string table.
    static {
        String[] strings = new String[78];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u000f';
        int offset = -1;
        int key = 55;
        boolean lastBlock = false;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 40;
                        break;
                    case 1:
                        mask = 23;
                        break;
                    case 2:
                        mask = 98;
                        break;
                    case 3:
                        mask = 121;
                        break;
                    case 4:
                        mask = 39;
                        break;
                    case 5:
                        mask = 86;
                        break;
                    default:
                        mask = 12;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            strings[count++] = new String(chars).intern();
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '!';
            offset = -1;
            key = 59;
            lastBlock = true;
        }
        STRINGS = strings;
    }

    ResultsPanel2(ViewState state, Composite owner, String[] headers, TObject data) {
        this.state = state;
        this.rowData = data;
        super(owner, headers);
    }

    @Override
    protected void init() {
        buildTable();
        beginFilterRow();
        this.state.primaryField =
            new ComboField2(areas.filterArea, new ResultBuilder(this.state.primarySource).setTitle(STRINGS[2]));
        this.state.primaryField.addListener(SWT.Selection, (Listener & Serializable) event -> refresh());
        addFilterGap();
        this.state.secondaryField =
            new ComboField2(areas.filterArea,
                new ResultBuilder(this.state.secondarySource).setTitle(STRINGS[73]));
        this.state.secondaryField.addListener(SWT.Selection, (Listener & Serializable) event -> refresh());
        endFilterRow();
        getTable().setData(STRINGS[76], Boolean.TRUE);
    }

    @Override
    protected void openRelatedView() {
        this.state.store.showView(ActionCodes.VOLUMES);
    }

    @Override
    protected void updateSummary() {
        Panels.clear(areas.statusArea);
        reportMatches(areas.statusArea, this.state.result, STRINGS[44]);
        reportMatches(areas.statusArea, this.state.result, STRINGS[50]);
        areas.statusArea.layout(true);
    }

    @Override
    protected TResult loadResults() {
        try {
            this.state.result = this.state.store.query(this.rowData.get(STRINGS[47]));
            return this.state.result;
        } catch (DataException e) {
            Panels.showError(e.getMessage());
            return null;
        }
    }

    private void reportMatches(Composite owner, TResult resultData, String state) {
        long count = resultData.rows().filter(object -> object.equalsAny(STRINGS[33], new String[] { state }))
                .count();
        if (count == 0L)
            return;
        String caption = labelFor(state);
        CaptionedLabel badge = new CaptionedLabel(owner, STRINGS[67] + caption, "");
        badge.getValueLabel().setData(STRINGS[71], Boolean.TRUE);
        String stateLabel = state.equalsIgnoreCase(STRINGS[27]) ? STRINGS[10] : STRINGS[64];
        badge.setValue((Object) (STRINGS[20] + stateLabel + STRINGS[57] + count + STRINGS[75]));
    }

    boolean matchesPrimaryFilter(TObject object) {
        return (this.state.primaryField.isPlaceholder() || object.equalsAny(STRINGS[37],
            new String[] { this.state.primaryField.getText() }));
    }

    boolean matchesSecondaryFilter(TObject object) {
        return (this.state.secondaryField.isPlaceholder() || object.equalsAny(STRINGS[33],
            new String[] { this.state.secondaryField.getText() }));
    }

    @Override
    protected boolean isRowVisible(TObject object) {
        if (!matchesPrimaryFilter(object))
            return false;
        if (!matchesSecondaryFilter(object))
            return false;
        return matchesSearch(object, new String[] { STRINGS[24] });
    }

    @Override
    protected void startRefresh() {
        (new RefreshAction(this.state, this, this.state.store)).start();
    }

    @Override
    public void addItem() {
        try {
            FetchCommand command = new FetchCommand(this.state.store, this.rowData.get(STRINGS[47]));
            handleResult(command.execute());
        } catch (DataException e) {
            Panels.showError(e.getMessage());
        }
    }

    @Override
    public void editItem(TObject data) {
        try {
            UpdateCommand command = new UpdateCommand(this.state.store, data);
            handleResult(command.execute());
        } catch (DataException e) {
            Panels.showError(e.getMessage());
        }
    }

    @Override
    public void removeItem(TObject data) {
        ReloadCommand command = new ReloadCommand(this.state.store, this);
        handleResult(command.execute());
    }

    @Override
    public String getCellText(TObject source, String name) {
        if (name.equalsIgnoreCase(STRINGS[48]))
            return formatPercent(source.getDouble(name), Double.valueOf(100.0D));
        if (name.equalsIgnoreCase(STRINGS[52]))
            return ValueFormatter.format(source.get(name));
        if (name.equalsIgnoreCase(STRINGS[7]))
            return formatBoolean(source.getBool(name));
        if (name.equalsIgnoreCase(STRINGS[53]))
            return Formatter.formatSize(source.get(name), Formatter.MB);
        if (name.equalsIgnoreCase(STRINGS[5]))
            return source.get(name) + STRINGS[49];
        return super.getCellText(source, name);
    }

    private Color pickColor(String limit, String state, String trending) {
        if (state.toUpperCase().matches(STRINGS[61]))
            return Palette.RED.getColor();
        if (state.toUpperCase().matches(STRINGS[35]) || trending
            .equalsIgnoreCase(STRINGS[42]) && limit.equalsIgnoreCase(STRINGS[51]))
            return Palette.YELLOW.getColor();
        return null;
    }

    @Override
    protected Color getCellColor(TObject object, String column) {
        String columnValue = object.get(STRINGS[14]);
        String columnState = object.get(STRINGS[33]);
        String columnTrend = object.get(STRINGS[37]);
        return pickColor(columnValue, columnState, columnTrend);
    }

    @Override
    protected void fillDetails(Composite owner, TObject rowData) {
        Composite panel = createDetailPanel(3);
        Composite panelColLeft = Panels.createGrid(panel, 2);
        Composite panelColCenter = Panels.createGrid(panel, 2);
        Composite panelColRight = Panels.createGrid(panel, 2);
        new TextField(panelColLeft, rowData.getDescription(STRINGS[28]), rowData.get(STRINGS[14]));
        new TextField(panelColLeft, rowData.getDescription(STRINGS[12]), rowData.get(STRINGS[24]));
        new TextField(panelColLeft, rowData.getDescription(STRINGS[1]), rowData.get(STRINGS[47]));
        new TextField(panelColLeft, rowData.getDescription(STRINGS[0]),
            Formatter.formatSizeDetailed(rowData.get(STRINGS[53]), Formatter.MB));
        new TextField(panelColLeft, rowData.getDescription(STRINGS[72]),
            rowData.get(STRINGS[48]) + STRINGS[30]);
        new TextField(panelColLeft, rowData.getDescription(STRINGS[23]), rowData.get(STRINGS[37]));
        new TextField(panelColLeft, rowData.getDescription(STRINGS[69]), rowData.get(STRINGS[33]));
        new TextField(panelColLeft, rowData.getDescription(STRINGS[25]), rowData.get(STRINGS[5]) + STRINGS[49]);
        new TextField(panelColCenter, rowData.getDescription(STRINGS[15]), rowData.get(STRINGS[13]));
        new TextField(panelColCenter, rowData.getDescription(STRINGS[55]), rowData.get(STRINGS[21]));
        new TextField(panelColCenter, rowData.getDescription(STRINGS[17]), rowData.get(STRINGS[3]));
        new TextField(panelColCenter, rowData.getDescription(STRINGS[45]), rowData.get(STRINGS[31]));
        new TextField(panelColCenter, rowData.getDescription(STRINGS[38]), rowData.get(STRINGS[62]));
        new TextField(panelColCenter, rowData.getDescription(STRINGS[74]), rowData.get(STRINGS[34]));
        new TextField(panelColCenter, rowData.getDescription(STRINGS[65]), rowData.get(STRINGS[29]));
        new TextField(panelColCenter, rowData.getDescription(STRINGS[4]), rowData.get(STRINGS[63]));
        new TextField(panelColRight, rowData.getDescription(STRINGS[66]), rowData.get(STRINGS[54]));
        new TextField(panelColRight, rowData.getDescription(STRINGS[22]), rowData.get(STRINGS[56]));
        new TextField(panelColRight, rowData.getDescription(STRINGS[16]), rowData.get(STRINGS[32]));
        if (rowData.hasKey(STRINGS[18]))
            new TextField(panelColRight, rowData.getDescription(STRINGS[26]), rowData.get(STRINGS[26]));
        new TextField(panelColRight, rowData.getDescription(STRINGS[11]),
            DateFormats.bindValue(rowData.get(STRINGS[41]), rowData.get(STRINGS[52])));
        new TextField(panelColRight, rowData.getDescription(STRINGS[60]), ValueFormatter
            .format(rowData.get(STRINGS[77])));
        new TextField(panelColRight, rowData.getDescription(STRINGS[19]),
            ValueFormatter.format(rowData.get(STRINGS[6])));
    }
}
