/*
 * Area chart widget that keeps an AreaJson options object for callers to fill through getJson().
 * show() serializes that object with Gson, nulls included, and pushes it to the client as the
 * chart options. Changes made after show() reach the client only when show() is called again.
 */
package chart.apex;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.eclipse.swt.widgets.Composite;

public class ApexArea extends Chart {

    protected final AreaJson json = new AreaJson();

    public ApexArea(Composite parent) {
        super(parent, "");
    }

    public ApexArea(Composite parent, String rendered) {
        super(parent, rendered);
        // The renderer name also picks the extra client script, resources/apex/<rendered>.js. The
        // one-argument constructor sends an empty renderer and loads no such script.
        requireJs(registerResource(PATH_JS + rendered + ".js"));
    }

    public AreaJson getJson() {
        return json;
    }

    public void show() {
        var builder = new GsonBuilder();
        Gson gson = builder.setPrettyPrinting().serializeNulls().create();
        String jsonData = gson.toJson(json);
        setItems(jsonData);
    }

    public static class AreaJson extends ChartJson {

        final Stroke stroke = new Stroke();

        public AreaJson() {
            super("area");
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
