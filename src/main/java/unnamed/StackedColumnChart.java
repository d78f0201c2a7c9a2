package unnamed;

import app.AppContext;

import chart.apex.ApexColumn;
import chart.apex.ChartJson;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;

import shop.DateTimePicker;
import shop.SwtUtil;
import shop.func.Formatter;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

class StackedColumnChart {

    Double total = 0.0;
    final ApexColumn chart;
    final ArrayList<String> colors = new ArrayList<>();
    final ChartDashboard parent;

     StackedColumnChart(ChartDashboard parent, Composite column, String subject, DateTimePicker dp_from, DateTimePicker dp_to) {
        this.parent = parent;
        SwtUtil.clear(column);
        this.chart = new ApexColumn(column);

        final LocalDateTime from = dp_from.getStartDateTime();
        final LocalDateTime to = dp_to.getEndDateTime();

        if(subject.equalsIgnoreCase("")) {
            this.colors.addAll(ChartJson.PALLETE1);
            this.addSeries(strings[2], strings[5], from, to);
            this.addSeries(strings[4], "", from, to);
        } else {
            this.colors.addAll(ChartJson.PALLETE6);
            this.addSeries(strings[3], "", from, to);
            this.addSeries(strings[0], "", from, to);
        }

        this.chart.getJson().setStacked(true);
        this.chart.getJson().setTitle((subject.equals("") ? strings[6] : strings[1] + Formatter.format(total.toString(), Formatter.NUMBER_FORMAT) + strings[10]), strings[8]);
        this.chart.getJson().setColor(this.colors);
        this.chart.show();
    }

    private void addSeries(String name, String sub, LocalDateTime from, LocalDateTime to) {
        TResult rows = AppContext.config.queryRange(this.parent.settings.getInt(strings[9]), sub, MyShop.toTimestamp(from), MyShop.toTimestamp(to));
        LinkedHashMap<Long, Double> series = chart.getMapDates(from, to);
        for(TObject row : rows) {
            try {
                Long day = MyShop.toTimestamp(row.getDateTime(strings[11]).withHour(0).withMinute(0).withSecond(0).withNano(0));
                Double value = series.get(day);

                value += row.getDouble(strings[7]);
                series.put(day, value);
            } catch (Exception ignored) {}
        }
        this.chart.getJson().addTimeSeries(name, series);

        for (Map.Entry<Long, Double> entry : series.entrySet()) {
            total += entry.getValue()/series.size();
        }
    }

    private static final String[] strings;

    static {
        final String[] decoded = new String[12];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        int segmentLength = '\b';
        int pos = -1;
        int key = 46;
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
                        mask = 82;
                        break;
                    }
                    case 1: {
                        mask = 90;
                        break;
                    }
                    case 2: {
                        mask = 54;
                        break;
                    }
                    case 3: {
                        mask = 127;
                        break;
                    }
                    case 4: {
                        mask = 121;
                        break;
                    }
                    case 5: {
                        mask = 5;
                        break;
                    }
                    default: {
                        mask = 121;
                        break;
                    }
                }
                chars[index] = (char)(chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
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
            blob = "";
            blobLength = blob.length();
            segmentLength = '\u0006';
            pos = -1;
            key = 78;
            lastBlob = true;
        }
        strings = decoded;
    }
}
