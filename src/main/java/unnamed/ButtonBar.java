package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;

/**
 * The buttons a page shows in the bar above it: the server it reads and a button that reads
 * its rows afresh.
 */
public class ButtonBar {
    private final BasePanel page;
    private final Session2 session;

    public ButtonBar(BasePanel page, Session2 session) {
        this.page = page;
        this.session = session;
    }

    public void show() {
        // The label and button go into the main window's content area, not into the page.
        new Label(MainWindow.content, SWT.NONE).setText(session.getName());
        Button refresh = new Button(MainWindow.content, SWT.PUSH);
        refresh.setText("Refresh");
        refresh.addListener(SWT.Selection, (Listener & Serializable) e -> {
            // The table is registered before the reload so that the reload reads it for this
            // session.
            session.registerTable(ActionCodes.PROXYNODE);
            page.reload(true);
        });
    }
}
