/*
 * Server-side base for the Apex chart widgets. Each instance is an SWT canvas paired with an RWT
 * remote object of type rwt.chart.Apexchart. That object receives the parent widget id, a random
 * chart id and the renderer name, and later the options JSON through setItems. Client scripts are
 * registered through a Resources instance shared per application and then required on the client.
 * Subclasses add their renderer script after this constructor has run, and dispose() tears down
 * the widget before the remote object.
 */
package chart.apex;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.Random;

import org.eclipse.rap.json.JsonValue;
import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.SingletonUtil;
import org.eclipse.rap.rwt.client.service.ClientFileLoader;
import org.eclipse.rap.rwt.remote.RemoteObject;
import org.eclipse.rap.rwt.service.ResourceLoader;
import org.eclipse.rap.rwt.widgets.WidgetUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

public class Chart extends Canvas {


    private static final String REMOTE_TYPE = "rwt.chart.Apexchart";
    protected final String PATH_JS = "resources/apex/";
    private final Resources resources;
    protected final RemoteObject remoteObject;
    /**
     * Random id from 0 to 999998, sent as id_chart; each instance draws its own independently.
     */
    protected final int RND = new Random().nextInt(999999);


    public Chart(Composite parent, String rendered) {
        super(parent, SWT.NONE);
        setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        remoteObject = RWT.getUISession().getConnection().createRemoteObject(REMOTE_TYPE);
        remoteObject.set("parent", WidgetUtil.getId(this));

        remoteObject.set("id_chart", RND);//need to send to javascript id chart
        remoteObject.set("renderer", rendered);//name of the client-side renderer script

        //get instance resource
        resources = SingletonUtil.getUniqueInstance(Resources.class, RWT.getApplicationContext());

        // resources must already be assigned here, since registerResource uses it.
        requireJs(registerResource(PATH_JS + "apexcharts.js"));
        requireJs(registerResource(PATH_JS + "chart.js"));

    }

    protected void setItems(JsonValue data) {
        // checkWidget throws if the widget is disposed or called from the wrong thread, so options
        // are never sent for a dead chart.
        checkWidget();
        remoteObject.set("options", data);
    }

    protected void setItems(String data) {
        checkWidget();
        remoteObject.set("options", data);
    }

    // Resource handling
    protected void requireJs(String url) {
        // A null url is skipped rather than passed to the loader.
        if (url == null) return;

        ClientFileLoader fileLoader = RWT.getClient().getService(ClientFileLoader.class);
        fileLoader.requireJs(url);
    }

    protected void requireCss(String url) {
        if (url == null) return;

        ClientFileLoader fileLoader = RWT.getClient().getService(ClientFileLoader.class);
        fileLoader.requireCss(url);
    }

    protected String registerResource(String resourceName) {
        // The name serves both as the registered name and as the class path location the loader
        // reads.
        return resources.register(resourceName, resourceName, getResourceLoader());
    }

    private ResourceLoader getResourceLoader() {
        ClassLoader classLoader = getClass().getClassLoader();
        // Reads through the class loader of the runtime class, so files are looked up on that
        // loader's class path.
        return classLoader::getResourceAsStream;
    }

    @Override
    public void dispose() {
        super.dispose();
        remoteObject.destroy();
    }

    private Long getEpochTime(LocalDateTime ldt) {
        return ldt.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * Keys are local midnights, one per day from from's date to till's date inclusive, mapped to 0.
     */
    public LinkedHashMap<Long, Double> getMapDates(LocalDateTime from, LocalDateTime till) {
        LinkedHashMap<Long, Double> map = new LinkedHashMap<>();
        // Example: from day D 15:30 till day D+2 01:00 yields the midnights of D, D+1 and D+2, in
        // that order. If from's date is after till's, the map is empty.
        while (!from.toLocalDate().isAfter(till.toLocalDate())) {
            map.put(getEpochTime(from.withHour(0).withMinute(0).withSecond(0).withNano(0)), 0D);
            from = from.plusHours(24L);
        }
        return map;
    }


}
