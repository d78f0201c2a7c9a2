/*
 * Timeline (range bar) chart widget. Each addItem appends a labelled [start, end] pair, with its
 * own fill color, to one shared series. show() serializes the TimelineJson into the remote
 * options. The x axis sits at the top with its labels rotated -90.
 */
package chart.apex;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Composite;

public class ApexTimeline extends Chart {

    protected final TimelineJson json = new TimelineJson();

    public ApexTimeline(Composite parent) {
        super(parent, "");
    }

    public ApexTimeline(Composite parent, String rendered, String js) {
        super(parent, rendered);
        // Unlike the other charts, js is a full file name under resources/apex/, and no ".js" is
        // appended.
        requireJs(registerResource(PATH_JS + js));
    }

    public TimelineJson getJson() {
        return json;
    }

    public void show() {
        var builder = new GsonBuilder();
        Gson gson = builder.setPrettyPrinting().serializeNulls().create();
        String jsonData = gson.toJson(json);
        setItems(jsonData);
    }

    public static class TimelineJson extends ChartJson {

        final PlotOptions plotOptions = new PlotOptions();

        public TimelineJson() {
            super("rangeBar");
            setAxisXPostion("top");
            setRotateX("-90");
            setTooltipXFormat("MMM hh:mm");
        }

        //use ChartJson.setChartHeight(String height);
        public void setAutoHeight() {
            // Counts the items of the single series. Example: 3 rows give 150 + 3*60 = 330px. With
            // 8 or more rows the height stays as it was.
            if (series.isEmpty()) return;

            int size = ((Series) series.get(0)).data.size();

            if (size < 8) {
                int chartHeight = 150 + size * 60;
                setChartHeight(chartHeight + "px");
            }
        }

        public void setHeight(String height) {
            plotOptions.bar.barHeight = height;
        }

        public static class PlotOptions {
            final Bar bar = new Bar();
        }

        public static class Bar {
            boolean horizontal = true;
            String barHeight = "70%";
        }

        public void addItem(String x, Long start, Long end, String color) {

            // The one unnamed series is created on first use, and every later item goes into that
            // same series at index 0.
            if (series.isEmpty()) series.add(new Series());
            ArrayList<Long> y = new ArrayList<>();
            y.add(start);
            y.add(end);
            ((Series) series.get(0)).data.add(new XYItems(x, y, color));
        }

        public static class XYItems {
            final String x;
            final ArrayList<Long> y = new ArrayList<>();
            final String fillColor;

            /**
             * Field names become the JSON keys x, y and fillColor. y is copied, so later changes
             * to the caller's list do not reach this item.
             */
            public XYItems(String x, ArrayList<Long> y, String color) {
                this.x = x;
                this.y.addAll(y);
                this.fillColor = color;
            }
        }
    }
}
