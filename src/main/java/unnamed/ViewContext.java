/*
 * Builds a session's proxy nodes page: four toolbar buttons and a tab folder of agents, file
 * spaces, details and proxy nodes. The panels get this object, so they can reach its sessions and
 * shared fields. The buttons refresh the panels stored in the fields, and connection wraps the
 * session so that rows come from the PROXYNODE data.
 */
package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;

import shop.BasePanel;
import shop.HashAlgorithm;
import tobject.TResult;

/**
 * The proxy nodes page of a session: the agents, their proxy settings and the details of the
 * chosen one.
 */
public class ViewContext {
    private static final String[] AGENT_COLUMNS = { "TARGET_NODE", "AGENT_NODE" };
    private static final String[] PROXY_COLUMNS = { "TARGET_NODE", "AGENT_NODE" };
    private static final String[] DETAIL_COLUMNS = { "NODE_NAME", "FILESPACE_NAME", "CAPACITY", "PCT_UTIL" };
    final Session2 session;
    final Session2 connection;
    final Session2 source;
    Session2 deviceModel;
    Session2 query;
    String selectedKey = "";
    String current = "";
    Button searchAction;
    Button filterToggle;
    Button optionToggle;
    Button listToggle;
    BasePanel treesPage;
    BasePanel treesFilterPage;
    BasePanel existingFilePage;
    BasePanel mirrorPage;

    public ViewContext(Session2 session) {
        this.session = session;
        // Queries through connection return the proxy node rows sorted by the requested column.
        connection = new ProxyNodes(session);
        source = session;
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        // The lambdas read the panel fields when clicked, so the panels built below are in place
        // by then.
        searchAction = MainWindow.disabledButton("Search", () -> treesPage.refresh(true));
        filterToggle = MainWindow.disabledButton("Filter", () -> treesFilterPage.refresh(true));
        optionToggle = MainWindow.disabledButton("Details", () -> existingFilePage.refresh(true));
        listToggle = MainWindow.disabledButton("List", () -> mirrorPage.refresh(true));
        TabFolder folder = new TabFolder(body, SWT.NONE);
        folder.setLayoutData(new GridData(GridData.FILL_BOTH));
        treesPage = new SearchPanel2(this, MainWindow.tab(folder, "Agents"), AGENT_COLUMNS);
        // Search and Filter share one panel, so both buttons refresh the same agents panel.
        treesFilterPage = treesPage;
        existingFilePage = new DetailPanel2(this, MainWindow.tab(folder, "File spaces"), DETAIL_COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT));
        mirrorPage = new DetailPanel3(this, MainWindow.tab(folder, "Details"), DETAIL_COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT));
        // This panel takes its place in the tab folder without being kept in a field; no button
        // refreshes it.
        new ProxySettingsPage(this, MainWindow.tab(folder, "Proxy nodes"), PROXY_COLUMNS);
        MainWindow.finishPage(item);
    }

    /** The session as the proxy nodes page reads it: its query gives the rows of PROXYNODE. */
    static final class ProxyNodes extends Session2 {

        ProxyNodes(Session2 session) {
            super(session);
        }

        /** The proxy node relations, as {@link TsmpntClientFactory} read them, ordered by the column. */
        @Override
        public TResult execute(String column) {
            // Sorting works on the clone rather than on the result select returns, so each call
            // can order by its own column.
            TResult rows = select(ActionCodes.PROXYNODE).clone();
            rows.sortAsc(column);
            return rows;
        }
    }
}
