package unnamed;

import chart.apex.ApexColumn;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import shop.CaptionedLabel;
import shop.ComboField;
import shop.ComboField2;
import shop.DataHolder;
import shop.DateTimePicker;
import shop.Panels;
import shop.ResultDialog;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public class ReportTabs2 extends DataHolder {

    private final int days = 30;
    final TResult result;
    final Session2 session;
    final ArrayList<String> extraNames;
    private static final String[] sarr;
    final ArrayList<String> fixedNames;
    ComboField hostContext;
    ComboField2 primaryFilter;
    ComboField2 secondaryFilter;
    CaptionedLabel indexer;
    DateTimePicker primaryConfig;
    DateTimePicker secondaryConfig;

    // Decodes the packed string table: each part is XOR-ed with a key and a 7-step salt.
    static {
        String[] decoded = new String[39];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u0017';
        int pos = -1;
        outer:
        while (true) {
            int key = 101;
            String part = packed.substring(++pos, pos + partLength);
            int mode = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int index = 0;
                do {
                    int salt;
                    switch (index % 7) {
                        case 0:
                            salt = 49;
                            break;
                        case 1:
                            salt = 49;
                            break;
                        case 2:
                            salt = 112;
                            break;
                        case 3:
                            salt = 40;
                            break;
                        case 4:
                            salt = 27;
                            break;
                        case 5:
                            salt = 94;
                            break;
                        default:
                            salt = 70;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ salt));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                switch (mode) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += partLength) < packedLength) {
                            partLength = packed.charAt(pos);
                            break;
                        }
                        sarr = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += partLength) < packedLength) {
                            partLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        partLength = '\f';
                        pos = -1;
                        break;
                }
                key = 32;
                part = packed.substring(++pos, pos + partLength);
                mode = 0;
            }
        }
    }

    private Composite buildChartTab(Composite parent) {
        final Composite panel = Panels.create(parent, 1), inner = Panels.createNested(panel, 1);
        try {
            populateChart(inner);
        } catch (DataException ignored) {
        }
        return panel;
    }

    private Composite buildDetailsTab(Composite parent) {
        final Composite panel = Panels.create(parent, 1);
        new DetailsTab(this, panel, new String[]{sarr[6], sarr[2], sarr[26], sarr[37], sarr[38], sarr[25], sarr[1], sarr[17]});
        return panel;
    }

    public ReportTabs2(Session2 session) {
        super(session);
        this.session = session;
        fixedNames = new ArrayList<>(Arrays.asList(sarr[16], sarr[27], sarr[12]));
        extraNames = new ArrayList<>();
        extraNames.addAll(session.getPreferences().getList(sarr[28]));
        result = session.getResult(true);
    }

    private Composite buildHistoryTab(Composite parent) {
        final Composite panel = Panels.create(parent, 1);
        new DateRangeFilterPanel(this, panel, new String[]{sarr[22], sarr[30], sarr[5], sarr[11]});
        return panel;
    }

    private Composite buildOptionsTab(Composite parent) {
        final Composite panel = Panels.create(parent, 1);

        new OptionsTab(this, panel, new String[]{sarr[10], sarr[20], sarr[9], sarr[29], sarr[3]});
        return panel;
    }

    private Composite buildStatusTab(Composite parent) {
        final Composite panel = Panels.create(parent, 1);
        new StatusTab(this, panel, new String[]{sarr[18], sarr[35], sarr[14], sarr[31], sarr[21], sarr[24], sarr[0], sarr[23]});
        return panel;
    }

    private void populateChart(Composite parent) throws DataException {
        final ApexColumn column = new ApexColumn(parent);
        final ResultDialog[] dialogs = DialogRegistry.openDialogs();

        LinkedHashMap<Long, Double> map = column.getMapDates(LocalDateTime.now().withHour(0).withMinute(0).withSecond(0)
                        .withNano(0).minusDays(days),
                LocalDateTime.now().withHour(23).withMinute(59).withSecond(0).withNano(0));
        for (Object item : data.getRecords(days)) {
            TObject tObject = (TObject) item;
            try {
                long time = MyShop.toTimestamp(tObject.get(sarr[32]) + sarr[4]);
                map.put(time, map.get(time) + tObject.getDouble(sarr[15]));
            } catch (Exception ignored) {
            }
            if (dialogs != null) break;
        }
        column.getJson().addTimeSeries(sarr[34], map);
        column.show();
    }

    public void buildTabs(Composite parent) {
        final TabFolder folder = new TabFolder(parent, SWT.NONE);
        TabItem item = null;

        if (data.isEnabled(sarr[19])) {
            item = new TabItem(folder, SWT.NONE);
            item.setText(sarr[13]);
            item.setControl(buildOptionsTab(folder));
        }

        item = new TabItem(folder, SWT.NONE);
        item.setText(sarr[33]);
        item.setControl(buildStatusTab(folder));

        item = new TabItem(folder, SWT.NONE);
        item.setText(sarr[8]);
        item.setControl(buildDetailsTab(folder));

        item = new TabItem(folder, SWT.NONE);
        item.setText(sarr[36]);
        item.setControl(buildHistoryTab(folder));

        item = new TabItem(folder, SWT.NONE);
        item.setText(sarr[7]);
        item.setControl(buildChartTab(folder));
    }
}
