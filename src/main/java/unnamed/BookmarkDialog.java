package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * The node groups page of a session: the group chosen in the search of the page's filter box
 * (Enter or its search icon, see SearchDialog).
 */
public class BookmarkDialog {
    private static final String[] COLUMNS = { "NODEGROUP_NAME", "NODEGROUP_DESC", "CHG_TIME", "CHG_ADMIN" };
    final Session2 session;
    String groupName = "";

    public BookmarkDialog(Session2 session) {
        this.session = session;
    }

    /**
     * Builds the page between layoutPage and finishPage, the order the other session pages use.
     */
    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        // The group is a one-column strip across the page's width; the panel gets both the body
        // and this group.
        Group group = new Group(body, SWT.NONE);
        group.setLayout(new GridLayout(1, false));
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        new NodeGroupPanel(this, body, COLUMNS, group);
        MainWindow.finishPage(item);
    }
}
