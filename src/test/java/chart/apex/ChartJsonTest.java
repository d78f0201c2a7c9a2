/*
 * Tests the Apex chart builders by serializing each one with Gson, parsing the text back into a
 * JsonObject and checking fields by their path. Shared helpers turn local date-times into epoch
 * millis in the system zone and build a two-day series for 1 and 2 March 2024. The tests check how
 * x values are formatted, series order, colours and sizing without a browser. The last test calls
 * Chart.getMapDates on an instance made without running its constructor.
 */
package chart.apex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The JSON each chart builder makes, serialized as the charts' show() does.
 */
class ChartJsonTest {

    /**
     * serializeNulls writes fields left null as JSON null instead of dropping them; pretty
     * printing only adds whitespace, which parsing discards.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().serializeNulls().create();

    /**
     * Going through text means the assertions see exactly what Gson emits, including field names
     * and how values are encoded.
     */
    private static JsonObject json(ChartJson chart) {
        return JsonParser.parseString(GSON.toJson(chart)).getAsJsonObject();
    }

    /**
     * The expected x text is local wall time, so these tests hold only if the builders format the
     * millis back in this same default zone.
     */
    private static long millis(LocalDateTime time) {
        return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * LinkedHashMap keeps insertion order, so 1 March is always index 0 and 2 March index 1 in the
     * serialized data.
     */
    private static LinkedHashMap<Long, Double> days(double first, double second) {
        LinkedHashMap<Long, Double> data = new LinkedHashMap<>();
        data.put(millis(LocalDateTime.of(2024, 3, 1, 0, 0)), first);
        data.put(millis(LocalDateTime.of(2024, 3, 2, 0, 0)), second);
        return data;
    }

    @Test
    void lineSeriesCarriesLocalDatesAndValuesAsText() {
        ApexLine.LineJson line = new ApexLine.LineJson();
        // The int 2 is boxed as the double 2.0, which is why the second point's y reads back as
        // "2.0".
        line.addTimeSeries("sessions", days(1.5, 2));
        line.setStroke("smooth", 3);
        JsonObject o = json(line);
        assertEquals("line", o.getAsJsonObject("chart").get("type").getAsString());
        JsonObject series = o.getAsJsonArray("series").get(0).getAsJsonObject();
        assertEquals("sessions", series.get("name").getAsString());
        JsonObject point = series.getAsJsonArray("data").get(1).getAsJsonObject();
        // Index 1 is the second day; x holds the formatted local date-time, not the millis key it
        // came from.
        assertEquals("2024-03-02 00:00:00", point.get("x").getAsString());
        assertEquals("2.0", point.get("y").getAsString());
        assertEquals("smooth", o.getAsJsonObject("stroke").get("curve").getAsString());
        assertEquals(3, o.getAsJsonObject("stroke").get("width").getAsInt());
    }

    @Test
    void areaKeepsSeriesInOrder() {
        ApexArea.AreaJson area = new ApexArea.AreaJson();
        area.addTimeSeries("a", days(1, 2));
        area.addTimeSeries("b", days(3, 4));
        JsonObject o = json(area);
        assertEquals("area", o.getAsJsonObject("chart").get("type").getAsString());
        JsonArray series = o.getAsJsonArray("series");
        // Series b was added second and stays at index 1, and its own first point is still 1
        // March.
        assertEquals("b", series.get(1).getAsJsonObject().get("name").getAsString());
        assertEquals("2024-03-01 00:00:00", series.get(1).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("x").getAsString());
        // No call here sets the tooltip format, so this value is what AreaJson writes by default.
        assertEquals("dd MMM hh:mm, ddd", o.getAsJsonObject("tooltip").getAsJsonObject("x").get("format").getAsString());
    }

    @Test
    void columnColoursReplaceACopyOfThePalette() {
        ApexColumn.ColumnJson column = new ApexColumn.ColumnJson();
        // Before setColor, the colours are the shared palette, starting with the first entry of
        // PALLETE1.
        assertEquals(ChartJson.PALLETE1.get(0), json(column).getAsJsonArray("colors").get(0).getAsString());
        column.setColor(ChartJson.COLOR_COMPLETED, ChartJson.COLOR_FAILED);
        column.setStacked(true);
        column.addTimeSeries("done", days(1, 2));
        column.setAutoWidth();
        JsonObject o = json(column);
        JsonArray colors = o.getAsJsonArray("colors");
        // setColor leaves exactly the two colours given, while PALLETE1 below keeps its first
        // colour and all five entries, so the builder changed a list of its own.
        assertEquals(2, colors.size());
        assertEquals("#FF7E79", colors.get(1).getAsString());
        assertEquals("#008FFB", ChartJson.PALLETE1.get(0));
        assertEquals(5, ChartJson.PALLETE1.size());
        assertTrue(o.getAsJsonObject("chart").get("stacked").getAsBoolean());
        // With setAutoWidth, this two-point series gives a 400px chart width and a 70% column
        // width.
        assertEquals("400px", o.getAsJsonObject("chart").get("width").getAsString());
        assertEquals("70%", o.getAsJsonObject("plotOptions").getAsJsonObject("bar").get("columnWidth").getAsString());
    }

    @Test
    void donutPairsValuesLabelsAndColours() {
        ApexDonut.PieJson plain = new ApexDonut.PieJson();
        plain.addItem("ok", 3);
        // With no colour given, colors is written as the string "undefined" rather than as an
        // array.
        assertEquals("undefined", json(plain).get("colors").getAsString());

        ApexDonut.PieJson pie = new ApexDonut.PieJson();
        pie.addItem("completed", 7, ChartJson.COLOR_COMPLETED);
        pie.addItem("failed", 2, ChartJson.COLOR_FAILED);
        pie.setTotal(false, "20px");
        JsonObject o = json(pie);
        // series holds the values and labels the names, in the order addItem was called, so
        // "failed" with value 2 sits at index 1 of both.
        assertEquals(2, o.getAsJsonArray("series").get(1).getAsInt());
        assertEquals("failed", o.getAsJsonArray("labels").get(1).getAsString());
        assertEquals("#44BDA3", o.getAsJsonArray("colors").get(0).getAsString());
        JsonObject total = o.getAsJsonObject("plotOptions").getAsJsonObject("pie").getAsJsonObject("donut")
                .getAsJsonObject("labels").getAsJsonObject("total");
        // setTotal(false, "20px") becomes the show and fontSize of the donut's total label.
        assertFalse(total.get("show").getAsBoolean());
        assertEquals("20px", total.get("fontSize").getAsString());
    }

    @Test
    void horizontalBarsAreSizedByBarHeight() {
        ApexHorizontal.HorizontalJson bars = new ApexHorizontal.HorizontalJson();
        LinkedHashMap<String, Double> data = new LinkedHashMap<>();
        data.put("node1", 5D);
        data.put("node2", 8D);
        bars.addSeries("files", data);
        bars.setWidth("40%");
        bars.setAutoHeight();
        JsonObject o = json(bars);
        JsonObject bar = o.getAsJsonObject("plotOptions").getAsJsonObject("bar");
        assertTrue(bar.get("horizontal").getAsBoolean());
        assertEquals("40%", bar.get("barHeight").getAsString());
        // For horizontal bars, setWidth("40%") lands in barHeight and no columnWidth key is
        // written.
        assertFalse(bar.has("columnWidth"));
        // setAutoHeight with these two categories gives a chart height of 270px.
        assertEquals("270px", o.getAsJsonObject("chart").get("height").getAsString());
        // The map keys become the x values in insertion order, so node2 is the second point; the x
        // axis type is numeric.
        assertEquals("node2", o.getAsJsonArray("series").get(0).getAsJsonObject().getAsJsonArray("data").get(1).getAsJsonObject().get("x").getAsString());
        assertEquals("numeric", o.getAsJsonObject("xaxis").get("type").getAsString());
    }

    @Test
    void timelineItemsCarryRangeAndFillColour() {
        ApexTimeline.TimelineJson timeline = new ApexTimeline.TimelineJson();
        long start = millis(LocalDateTime.of(2024, 3, 1, 22, 0));
        long end = millis(LocalDateTime.of(2024, 3, 2, 1, 30));
        timeline.addItem("BACKUP_NIGHTLY", start, end, ChartJson.COLOR_MISSED);
        timeline.setHeight("50%");
        JsonObject o = json(timeline);
        assertEquals("rangeBar", o.getAsJsonObject("chart").get("type").getAsString());
        JsonObject item = o.getAsJsonArray("series").get(0).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("BACKUP_NIGHTLY", item.get("x").getAsString());
        // y is the raw pair of start and end millis, not formatted like the line and area x
        // values; this range runs past midnight, from 22:00 to 01:30.
        assertEquals(List.of(start, end), List.of(item.getAsJsonArray("y").get(0).getAsLong(), item.getAsJsonArray("y").get(1).getAsLong()));
        assertEquals("#F2BB66", item.get("fillColor").getAsString());
        // On a timeline, setHeight sets the bar's barHeight, not the chart's height.
        assertEquals("50%", o.getAsJsonObject("plotOptions").getAsJsonObject("bar").get("barHeight").getAsString());
    }

    @Test
    void dayMapKeepsTheLastDayWhateverTheTimeOfDay() throws Exception {
        // getMapDates uses no widget state, so the chart is made without its constructor, which
        // needs a running RAP session.
        Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        field.setAccessible(true);
        Object unsafe = field.get(null);
        // allocateInstance returns a Chart whose fields all hold their default values, so only
        // methods that read none of them can be called on it.
        Chart chart = (Chart) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, Chart.class);

        // The range runs from 10:00 on 1 March to 09:00 on 3 March, and the map gets one key per
        // day at local midnight, three in all, even though the end time of day is earlier than the
        // start's.
        LinkedHashMap<Long, Double> map = chart.getMapDates(LocalDateTime.of(2024, 3, 1, 10, 0), LocalDateTime.of(2024, 3, 3, 9, 0));
        assertEquals(new ArrayList<>(List.of(
                millis(LocalDateTime.of(2024, 3, 1, 0, 0)),
                millis(LocalDateTime.of(2024, 3, 2, 0, 0)),
                millis(LocalDateTime.of(2024, 3, 3, 0, 0)))), new ArrayList<>(map.keySet()));
        // The 3 March key holds 0.0, so the last day gets a value and is not only listed.
        assertEquals(0D, map.get(millis(LocalDateTime.of(2024, 3, 3, 0, 0))));
    }
}
