/*
 * Pie or donut chart widget. PieJson stores one raw value per slice in series and keeps labels,
 * and optionally colors, in step with it. show() serializes the options with Gson into the remote
 * options. The type passed to the constructor overrides the "donut" default set by PieJson.
 */
package chart.apex;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Composite;

public class ApexDonut extends Chart {

    protected final PieJson json = new PieJson();

    public ApexDonut(Composite parent) {
        this(parent, "donut");
    }

    public ApexDonut(Composite parent, String type) {
        // When only a type is given, the renderer is empty and no extra script is loaded.
        super(parent, "");
        json.setType(type);
    }

    public ApexDonut(Composite parent, String type, String rendered) {
        super(parent, rendered);
        json.setType(type);
        requireJs(registerResource(PATH_JS + rendered + ".js"));
    }

    public PieJson getJson() {
        return json;
    }


    public void show() {
        var builder = new GsonBuilder();
        Gson gson = builder.setPrettyPrinting().serializeNulls().create();
        String jsonData = gson.toJson(json);
        setItems(jsonData);
    }

    public static class PieJson extends ChartJson {
        Object colors = UNDEFINED;
        final PlotOptions plotOptions = new PlotOptions();
        final ArrayList<String> labels = new ArrayList<>();

        public PieJson() {
            super("donut");
            // Data labels are on by default, and setLabelColor appends white to their color list.
            dataLabels.enabled = true;
            setLabelColor("white");
        }

        public void addItem(String text, Object value) {
            // Each slice adds one value and one label at the same index.
            series.add(value);
            labels.add(text);
        }

        public void addItem(String text, Object value, String color) {
            // colors stays the text UNDEFINED until the first colored item turns it into a list.
            // After that it holds colors only for items added through this overload. Mixing both
            // addItem forms therefore leaves colors shorter than labels and out of step with them.
            if (colors.equals(UNDEFINED)) {
                colors = new ArrayList<String>();
            }
            series.add(value);
            labels.add(text);
            ((ArrayList<String>) colors).add(color);
        }

        public static class PlotOptions {
            final Pie pie = new Pie();
        }

        public static class Pie {
            final Donut donut = new Donut();
        }

        public static class Donut {
            final Labels labels = new Labels();
        }

        public static class Labels {
            boolean show = true;
            final Total total = new Total();
        }

        public void setTotal(boolean show, String fontSize) {
            // Only the center total changes here; its color and showAlways keep their defaults.
            plotOptions.pie.donut.labels.total.show = show;
            plotOptions.pie.donut.labels.total.fontSize = fontSize;
        }

        public static class Total {
            boolean show = true;
            boolean showAlways = true;
            String fontSize = "32px";
            String color = "#3294d4";

        }
    }
}
