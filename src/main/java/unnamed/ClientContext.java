package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * The device classes page of a session.
 */
public class ClientContext {
    private static final String[] COLUMNS = { "DEVCLASS_NAME", "DEVTYPE", "FORMAT", "CAPACITY", "MOUNTLIMIT", "LIBRARY_NAME" };
    final Session2 data;

    public ClientContext(Session2 data) {
        this.data = data;
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        DevicePage page = new DevicePage(this, body, COLUMNS);
        MainWindow.button("Edit device class...", () -> {
            if (page.getSelectedRow() != null) {
                new FieldPanel(data, page.getSelectedRow()).open();
            }
        });
        MainWindow.finishPage(item);
    }
}
