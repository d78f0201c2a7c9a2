/*
 * Line chart widget, built the same way as the area chart. Callers fill the LineJson from
 * getJson(), and show() serializes it with Gson, nulls included, into the client options. Only the
 * "line" type and the stroke block differ from the base options.
 */
package chart.apex;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.eclipse.swt.widgets.Composite;

public class ApexLine extends Chart {

    protected final LineJson json = new LineJson();

    public ApexLine(Composite parent) {
        super(parent, "");
    }

    public ApexLine(Composite parent, String rendered) {
        super(parent, rendered);
        // Loads resources/apex/<rendered>.js in addition to the two base scripts; the one-argument
        // constructor loads none.
        requireJs(registerResource(PATH_JS + rendered + ".js"));
    }

    public LineJson getJson() {
        return json;
    }

    public void show() {
        var builder = new GsonBuilder();
        Gson gson = builder.setPrettyPrinting().serializeNulls().create();
        String jsonData = gson.toJson(json);
        setItems(jsonData);
    }

    public static class LineJson extends ChartJson {

        final Stroke stroke = new Stroke();

        public LineJson() {
            super("line");
            setTooltipXFormat("dd MMM hh:mm, ddd");
        }

        public void setStroke(String curve, int width) {
            stroke.curve = curve;
            stroke.width = width;
        }

        public static class Stroke {
            int width = 2;
            String curve = "straight";//smooth
        }

    }

}
