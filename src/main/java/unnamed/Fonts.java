package unnamed;

import java.io.Serializable;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

import app.Bootstrap;
import app.results.AppSession;
import app.results.TabPanel;
import tobject.TObject;
import tobject.TResult;

/**
 * The content of the main window's list tab: the user's servers on the left, the dashboard of
 * the chosen one on the right. A double click opens the server in a session tab. Also holds the
 * colours that the pages share.
 */
public class Fonts {
    /**
     * Made once, when the class loads, on Display.getDefault(), and shared by all pages. highlight
     * is dark green and HIGHLIGHT dark red; the two names differ only in case.
     */
    public static final Color LIGHT_GRAY = new Color(Display.getDefault(), 160, 160, 160);
    public static final Color highlight = new Color(Display.getDefault(), 0, 100, 0);
    public static final Color HIGHLIGHT = new Color(Display.getDefault(), 192, 0, 0);
    public static final Color accentColor = new Color(Display.getDefault(), 255, 243, 205);
    /** The columns of the list: those that tell the servers apart, not their accounts. */
    private static final String[] COLUMNS = { "NAME", "ADDRESS", "PORT" };
    private final Composite panel;
    private final TResult servers;
    private final Table table;

    public Fonts(Composite pane, Composite panel) {
        this.panel = panel;
        // Table rows follow this list by position, so a selection index is also a list index.
        servers = AppSession.getInstance().getResults();
        table = new Table(pane, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        ContentView.fillTable(table, servers, COLUMNS);
        table.addListener(SWT.Selection, (Listener & Serializable) e -> showDashboard());
        table.addListener(SWT.DefaultSelection, (Listener & Serializable) e -> openSession());
        // A context-menu request opens the edit dialog.
        table.addListener(SWT.MenuDetect, (Listener & Serializable) e -> editServer());
    }

    /** Opens the server's dialog; once it saved the server, its row shows the record as it is stored now. */
    private void editServer() {
        TObject server = selected();
        if (server != null && new RecordDialog(server).open() == Window.OK) {
            // The stored record is found by ID, and each of its keys is copied onto the shown
            // record; keys it lacks keep their old values.
            TObject stored = Bootstrap.pendingTable.searchObj("ID", server.get("ID"));
            for (var entry : stored) {
                server.put(entry.getKey(), stored.get(entry.getKey()));
            }
            // Refilled so the row shows the copied values.
            ContentView.fillTable(table, servers, COLUMNS);
        }
    }

    private TObject selected() {
        int index = table.getSelectionIndex();
        // Index -1 means nothing is selected.
        return index < 0 ? null : servers.getRow(index);
    }

    private void showDashboard() {
        TObject server = selected();
        if (server == null) {
            return;
        }
        // The previous dashboard is disposed before the new one is built.
        for (Control child : panel.getChildren()) {
            child.dispose();
        }
        new ChartDashboard(server).buildUi(panel);
        panel.layout(true, true);
    }

    private void openSession() {
        TObject server = selected();
        if (server == null) {
            return;
        }
        TableItem item = table.getItem(table.getSelectionIndex());
        // The text of the first column is the tab title, and it is used to find an open tab.
        String title = item.getText(0);
        TabPanel page = AppSession.getInstance().page;
        CTabFolder folder = page.tabFolder;
        CustomTabItem open = page.findTab(TabKind.TSM, title);
        // A server already open under this title is brought forward instead of being opened twice.
        if (open != null) {
            folder.setSelection(open);
            return;
        }
        SessionTab tab = new SessionTab(folder, server.clone(), title, "");
        // The new tab is selected only if it initialized.
        if (tab.initialize()) {
            folder.setSelection(tab);
        }
    }
}
