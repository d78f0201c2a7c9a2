/*
 * Horizontal bar chart widget. HorizontalJson switches the x axis to numeric values placed at the
 * top and turns on data labels. show() serializes the options with Gson into the remote options,
 * in the same way as the other Apex charts.
 */
package chart.apex;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.eclipse.swt.widgets.Composite;

public class ApexHorizontal extends Chart {

    protected final HorizontalJson json = new HorizontalJson();

    public ApexHorizontal(Composite parent) {
        super(parent, "");

    }

    public ApexHorizontal(Composite parent, String rendered) {
        super(parent, rendered);

        requireJs(registerResource(PATH_JS + rendered + ".js"));
    }

    public HorizontalJson getJson() {
        return json;
    }

    public void show() {
        //convert json
        var builder = new GsonBuilder();
        Gson gson = builder.setPrettyPrinting().serializeNulls().create();
        String jsonData = gson.toJson(json);
        setItems(jsonData);
    }

    public static class HorizontalJson extends ChartJson {

        final PlotOptions plotOptions = new PlotOptions();

        public HorizontalJson() {
            super("bar");
            setAxisXType("numeric");
            dataLabels.enabled = true;
            // Labels are shifted 100 along x. setLabelColor appends #333 to the label color list
            // instead of replacing it.
            setLabelOffsetX(100);
            setLabelColor("#333");
            setAxisXPostion("top");
        }

        //use ChartJson.setChartHeight(String height);
        public void setAutoHeight() {

            // The first series must be a Series or the cast fails. Example: 5 categories give 150
            // + 5*60 = 450px. With 8 or more categories the height stays as it was.
            if (series.isEmpty()) return;

            int size = ((Series) series.get(0)).data.size();

            if (size < 8) {
                int chartHeight = 150 + size * 60;
                setChartHeight(chartHeight + "px");
            }
        }

        public void setWidth(String width) {
            // Horizontal bars take their thickness from barHeight, so setWidth writes there.
            plotOptions.bar.barHeight = width;
        }

        public static class PlotOptions {
            final Bar bar = new Bar();
        }

        public static class Bar {
            boolean horizontal = true;
            String borderRadius = "0";
            String barHeight = "70%";
            DataLabelsPlot dataLabels = new DataLabelsPlot();
        }

        public static class DataLabelsPlot {
            String position = "top";//center
        }
    }
}
