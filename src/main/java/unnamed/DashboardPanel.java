/*
 * Looks up a server record by its id through DateFormats.bindValue and, when one is found, builds
 * a one-column area that holds that server's ChartDashboard.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import shop.DateFormats;
import tobject.TObject;

/**
 * The dashboard of one server; null when the server is not known.
 */
public class DashboardPanel {
    private final Integer serverId;

    public DashboardPanel(Integer serverId) {
        this.serverId = serverId;
    }

    public Control create(Composite parent) throws DataException {
        TObject server = DateFormats.bindValue(serverId);
        // A null or empty record gives null instead of a control, so callers must handle a
        // dashboard that was not built.
        if (server == null || server.isEmpty()) {
            return null;
        }
        Composite area = new Composite(parent, SWT.NONE);
        area.setLayout(new GridLayout(1, false));
        new ChartDashboard(server).buildUi(area);
        return area;
    }
}
