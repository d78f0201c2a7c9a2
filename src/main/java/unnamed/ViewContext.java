package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import shop.BasePanel;
import shop.HashAlgorithm;

/**
 * The proxy nodes page of a session: the agents, their proxy settings and the details of the
 * chosen one.
 */
public class ViewContext {
    private static final String[] AGENT_COLUMNS = { "TARGET_NODE", "AGENT_NODE" };
    private static final String[] PROXY_COLUMNS = { "NODE_NAME", "PLATFORM_NAME", "TCP_ADDRESS", "LASTACC_TIME" };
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
        connection = session;
        source = session;
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        searchAction = button("Search", () -> treesPage.refresh(true));
        filterToggle = button("Filter", () -> treesFilterPage.refresh(true));
        optionToggle = button("Details", () -> existingFilePage.refresh(true));
        listToggle = button("List", () -> mirrorPage.refresh(true));
        TabFolder folder = new TabFolder(body, SWT.NONE);
        folder.setLayoutData(new GridData(GridData.FILL_BOTH));
        treesPage = new SearchPanel2(this, tab(folder, "Agents"), AGENT_COLUMNS);
        treesFilterPage = treesPage;
        existingFilePage = new DetailPanel2(this, tab(folder, "File spaces"), DETAIL_COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT));
        mirrorPage = new DetailPanel3(this, tab(folder, "Details"), DETAIL_COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT));
        new ProxySettingsPage(this, tab(folder, "Proxy nodes"), PROXY_COLUMNS);
        MainWindow.finishPage(item);
    }

    private static Button button(String text, Runnable action) {
        Button button = new Button(MainWindow.content, SWT.PUSH);
        button.setText(text);
        button.setEnabled(false);
        button.addListener(SWT.Selection, (Listener & Serializable) e -> action.run());
        return button;
    }

    private static Composite tab(TabFolder folder, String text) {
        Composite area = new Composite(folder, SWT.NONE);
        area.setLayout(new GridLayout(1, false));
        TabItem tab = new TabItem(folder, SWT.NONE);
        tab.setText(text);
        tab.setControl(area);
        return area;
    }
}
