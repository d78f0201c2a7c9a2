/*
 * Gson model of the chart options shared by all Apex chart types. Each non-static field is written
 * under its own name, so the nested classes shape the JSON tree and their field defaults become
 * the default options. Setters only change fields of this tree. Data enters through addSeries or
 * addTimeSeries, which turn maps into Series of x/y text pairs appended to series. Values still
 * holding UNDEFINED are written as that text rather than left out. Subclasses add type-specific
 * blocks such as plotOptions and stroke.
 */
package chart.apex;

import com.google.gson.annotations.Expose;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class ChartJson {

    /**
     * Inside this class, Chart names the nested options class below, not the widget class
     * chart.apex.Chart.
     */
    final Chart chart = new Chart();
    final TitleChart title = new TitleChart();
    final Legend legend = new Legend();
    final NoData noData = new NoData();
    /**
     * Holds Series objects for most charts, but pie charts put raw values here, hence the Object
     * element type.
     */
    final ArrayList<Object> series = new ArrayList<>();

    final Yaxis yaxis = new Yaxis();
    final Xaxis xaxis = new Xaxis();
    final Tooltip tooltip = new Tooltip();
    final DataLabels dataLabels = new DataLabels();
    final ArrayList<Responsive> responsive = new ArrayList<>();


    /**
     * Gson skips static fields by default, so none of these constants appear in the options.
     */
    @Expose
    public static final String UNDEFINED = "undefined";
    @Expose
    public static final String DATEFORMAT = "yyyy-MM-dd HH:mm:ss";
    @Expose
    public static final String COLOR_COMPLETED = "#44BDA3";
    @Expose
    public static final String COLOR_MISSED = "#F2BB66";
    @Expose
    public static final String COLOR_FAILED = "#FF7E79";
    @Expose
    public static final String COLOR_BLUE = "#3294d4";


    /**
     * Shared mutable list; copy it, as ColumnJson does, before changing a chart's colors.
     */
    @Expose
    public static final ArrayList<String> PALLETE1 = new ArrayList<>(Arrays.asList(
            "#008FFB",
            "#00E396",
            "#FEB019",
            "#FF4560",
            "#775DD0"
    ));

    @Expose
    public static final ArrayList<String> PALLETE6 = new ArrayList<>(Arrays.asList(

            "#449DD1",
            "#F86624",
            "#EA3546",
            "#662E9B",
            "#C5D86D"
    ));

    @Expose
    public static final ArrayList<String> PALLETE8 = new ArrayList<>(Arrays.asList(
            "#662E9B",
            "#F86624",
            "#F9C80E",
            "#EA3546",
            "#43BCCD"
    ));

    @Expose
    public static final ArrayList<String> PALLETE10 = new ArrayList<>(Arrays.asList(
            "#A300D6",
            "#7D02EB",
            "#5653FE",
            "#2983FF",
            "#00B1F2"
    ));


    public ChartJson(String type) {
        // Adds one responsive entry with breakpoint UNDEFINED and its own legend, separate from
        // the top-level legend.
        responsive.add(new Responsive());
        setType(type);
    }

    public void setType(String type) {
        chart.type = type;
    }

    public void setStacked(boolean stacked) {
        chart.stacked = stacked;
    }

    public void setChartWidth(String width) {
        chart.width = width;
    }

    public void setChartHeight(String height) {
        chart.height = height;
    }

    public static class Chart {

        /**
         * Width and height are CSS-style texts, for example "700px" from setAutoWidth.
         */
        String width = "100%";
        String height = "100%";
        String type = "";
        boolean stacked = false;
        Toolbar toolbar = new Toolbar();
        /**
         * Serialized under the key animations; animations are off by default.
         */
        Animation animations = new Animation();
    }

    public static class Toolbar {
        boolean show = false;
    }

    public static class Animation {
        boolean enabled = false;
        String speed = "800";
    }

    public static class XY {
        /**
         * Both coordinates are kept as text.
         */
        final String x;
        final String y;

        public XY(String x, String y) {
            this.x = x;
            this.y = y;
        }
    }

    public void addTimeSeries(String name, LinkedHashMap<Long, Double> data) {
        Series sr = new Series();
        sr.name = name;
        for (Map.Entry<Long, Double> entry : data.entrySet()) {
            // Each epoch-millisecond key becomes local time in DATEFORMAT, so a key at local
            // midnight gives text ending in " 00:00:00". A value of 0.0 becomes "0.0", and a null
            // value becomes "null".
            String key = Instant.ofEpochMilli(entry.getKey()).atZone(ZoneId.systemDefault()).toLocalDateTime()
                    .format(DateTimeFormatter.ofPattern(DATEFORMAT));//"yyyy-MM-dd HH:mm:ss"
            String value = String.valueOf(entry.getValue());

            sr.data.add(new XY(key, value));
        }
        // Iteration follows the map's insertion order, so a LinkedHashMap from getMapDates stays
        // in chronological order.
        series.add(sr);
    }

    public void addSeries(String name, LinkedHashMap<String, Double> data) {
        Series sr = new Series();
        sr.name = name;

        for (Map.Entry<String, Double> entry : data.entrySet()) {
            // Keys are used unchanged as category labels.
            sr.data.add(new XY(entry.getKey(), String.valueOf(entry.getValue())));
        }
        series.add(sr);
    }

    public static class Series {
        String name = "";
        /**
         * The element type is Object, so timeline XYItems can be stored here as well as XY pairs.
         */
        final ArrayList<Object> data = new ArrayList<>();
    }

    public void setTooltipXFormat(String format) {
        tooltip.x.format = format;
    }

    public void showTooltip(boolean enabled) {
        tooltip.enabled = enabled;
    }

    public static class Tooltip {
        boolean enabled = true;
        final TooltipX x = new TooltipX();
        /**
         * formatter stays UNDEFINED, since no setter in this class changes it.
         */
        TooltipY y = new TooltipY();
    }

    public static class TooltipX {
        String format = "dd MMM - ddd";
    }

    public static class TooltipY {
        String formatter = UNDEFINED;
    }

    public void setRotateX(String rotate) {
        xaxis.labels.rotate = rotate;
    }

    public void setFormatLabelX(String format) {
        xaxis.labels.format = format;
    }

    public static class LabelX {
        /**
         * datetimeUTC false keeps the x labels in local time, the same zone addTimeSeries uses.
         */
        boolean datetimeUTC = false;
        String rotate = UNDEFINED;
        String format = UNDEFINED;
    }

    public void setMinMaxX(Long min, Long max) {
        // Boxed values: passing null writes null, because nulls are serialized.
        xaxis.min = min;
        xaxis.max = max;
    }

    public void setTitleXColor(String color) {
        xaxis.title.style.color = color;
    }

    public void setAxisXPostion(String position) {
        xaxis.position = position;
    }

    public void setAxisXType(String type) {
        xaxis.type = type;
    }

    public static class Xaxis {
        String type = "datetime";//category or numeric
        final LabelX labels = new LabelX();
        final Title title = new Title();
        /**
         * Typed Object so it can hold either the UNDEFINED text or a Long from setMinMaxX.
         */
        Object min = UNDEFINED;
        Object max = UNDEFINED;
        String position = "bottom";
    }

    public void setMinY(String min) {
        // The y bounds are given as text, unlike the Long bounds of the x axis.
        yaxis.min = min;
    }

    public void setMaxY(String max) {
        yaxis.max = max;
    }

    public void setTitleY(String text) {
        yaxis.title.text = text;
    }

    public void setTitleYColor(String color) {
        yaxis.title.style.color = color;
    }

    public void setTitleYFontSize(String size) {
        yaxis.title.style.fontSize = size;
    }

    public static class Yaxis {

        LabelY labels = new LabelY();
        final Title title = new Title();
        String min = UNDEFINED;
        String max = UNDEFINED;
    }

    public static class LabelY {
        boolean show = true;
        String align = "right";
        String formatter = UNDEFINED;
    }


    public void showLabel(boolean enabled) {
        dataLabels.enabled = enabled;
    }

    public void setLabelOffsetX(int offsetX) {
        // Horizontal bar charts set this to 100 in their constructor.
        dataLabels.offsetX = offsetX;
    }

    public void setLabelOffsetY(int offsetY) {
        dataLabels.offsetY = offsetY;
    }

    public static class DataLabels {
        boolean enabled = false;
        int offsetY = 0;
        int offsetX = 0;
        final Style2 style = new Style2();
    }

    public void setTitle(String text) {
        title.text = text;
    }

    public void setTitle(String text, String align) {
        title.text = text;
        title.align = align;
    }

    public void setTitleColorChart(String color) {
        title.style.color = color;
    }

    public static class TitleChart {
        /**
         * Stays the text UNDEFINED until setTitle is called.
         */
        String text = UNDEFINED;
        String align = "center";
        final Style style = new Style(COLOR_BLUE, "18px");
    }

    public static class Title {
        String text = "";
        final Style style = new Style();
    }

    public static class Responsive {
        String breakpoint = UNDEFINED;
        Options options = new Options();
    }

    public static class Options {

        Legend legend = new Legend();
    }

    public void setLegend(boolean show, String position) {
        // Changes only the top-level legend, not the one inside responsive.
        legend.show = show;
        legend.position = position;
    }

    public static class Legend {

        String position = "top";
        boolean show = true;
    }

    public void setNoData(String text) {
        noData.text = text;
    }

    public static class NoData {
        String text = "no data";
        Style style = new Style("#ff7e79", "18px");
    }

    public static class Style {
        String color = COLOR_BLUE;
        String fontSize = "14px";
        String fontWeight = "normal";

        /**
         * Sets color and size only; fontWeight keeps "normal".
         */
        Style(String color, String fontSize) {
            this.color = color;
            this.fontSize = fontSize;
        }

        /**
         * Keeps every default: COLOR_BLUE, 14px and normal weight.
         */
        Style() {
        }
    }

    public void setLabelColor(String color) {
        // Appends rather than replaces, so each call adds one more color. The pie and horizontal
        // constructors already add one.
        dataLabels.style.colors.add(color);
    }

    public static class Style2 {
        /**
         * Starts empty and is filled only by setLabelColor.
         */
        final ArrayList<String> colors = new ArrayList<>();
    }
}
