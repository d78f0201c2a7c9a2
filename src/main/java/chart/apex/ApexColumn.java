/*
 * Column (vertical bar) chart widget. Callers edit the ColumnJson returned by getJson(), and
 * show() serializes it with Gson, nulls included, into the remote options. The one-argument
 * constructor uses the renderer "bar_stg" and loads that renderer's script.
 */
package chart.apex;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.swt.widgets.Composite;

public class ApexColumn extends Chart {

    protected final ColumnJson json = new ColumnJson();

    public ApexColumn(Composite parent) {
        this(parent, "bar_stg");
    }

    public ApexColumn(Composite parent, String rendered) {
        super(parent, rendered);

        requireJs(registerResource(PATH_JS + rendered + ".js"));
    }

    public ColumnJson getJson() {
        return json;
    }

    public void show() {
        var builder = new GsonBuilder();
        Gson gson = builder.setPrettyPrinting().serializeNulls().create();
        String jsonData = gson.toJson(json);
        setItems(jsonData);
    }

    public static class ColumnJson extends ChartJson {

        final ArrayList<String> colors = new ArrayList<>();
        final PlotOptions plotOptions = new PlotOptions();

        public ColumnJson() {
            super("bar");
            // Copies PALLETE1, so setColor's clear() empties this chart's own list and not the
            // shared static palette.
            colors.addAll(ChartJson.PALLETE1);
        }

        //use ChartJson.setChartWidth(String width);
        public void setAutoWidth() {
            // Sizing reads only the first series, which must be a Series added through addSeries
            // or addTimeSeries or the cast fails. Example: 5 points give 200 + 5*100 = 700px. With
            // 8 or more points the width stays as it was.
            if (series.isEmpty()) return;

            int size = ((Series) series.get(0)).data.size();
            if (size < 8) {
                int chartWidth = 200 + size * 100;
                setChartWidth(chartWidth + "px");
            }
        }

        public void setWidth(String width) {
            // The bar width is given as text, such as the default "70%".
            plotOptions.bar.columnWidth = width;
        }

        public void setColor(String... clrs) {
            colors.clear();
            // Replaces the whole color list; with no arguments the list ends up empty.
            colors.addAll(Arrays.asList(clrs));
        }

        public void setColor(ArrayList<String> pallete) {
            colors.clear();
            colors.addAll(pallete);
        }

        public static class PlotOptions {
            final Bar bar = new Bar();
        }

        public static class Bar {
            boolean horizontal = false;
            String borderRadius = "0";
            String columnWidth = "70%";
        }
    }
}
