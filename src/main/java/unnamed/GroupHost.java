package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

import shop.BasePanel;
import tobject.TResult;

/**
 * The collocation groups page of a session: the groups, and the members of the chosen one (the rows of
 * the {@link #name} table that carry its name).
 */
public class GroupHost {
    private static final String[] GROUP_COLUMNS = { "COLLOCGROUP_NAME", "DESCRIPTION", "CHG_TIME", "CHG_ADMIN" };
    private static final String[] DETAIL_COLUMNS = { "COLLOCGROUP_NAME", "NODE_NAME" };
    final Session2 service;
    final Session2 session;
    /**
     * Empty until a group is chosen; the detail panel keeps only the rows whose group name equals
     * it.
     */
    String selectedGroup = "";
    final String name = "COLLOCGROUP";
    BasePanel detailPanel;

    public GroupHost(Session2 session) {
        this.session = session;
        // service and session are the same object.
        service = session;
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        SashForm sash = new SashForm(body, SWT.VERTICAL);
        sash.setLayoutData(new GridData(GridData.FILL_BOTH));
        new GroupTabPage(this, sash, GROUP_COLUMNS);
        Group group = new Group(sash, SWT.NONE);
        group.setLayout(new GridLayout(1, false));
        // Kept in detailPanel so the panel can be reached once the page is built.
        detailPanel = new DetailGroup(this, group, DETAIL_COLUMNS, group) {
            /** The rows of the table that belong to the group chosen in the list. */
            @Override
            protected TResult load() {
                TResult rows = super.load();
                // A null load stays null instead of being filtered.
                return rows == null ? null : rows.filterEquals("COLLOCGROUP_NAME", selectedGroup);
            }
        };
        MainWindow.finishPage(item);
    }
}
