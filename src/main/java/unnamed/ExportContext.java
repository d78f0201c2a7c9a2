package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import shop.BasePanel;
import tobject.TObject;
import tobject.TResult;

/**
 * The members of one node group: the group and the page it was chosen in.
 */
public class ExportContext {
    private static final String[] MEMBER_COLUMNS = { "GROUP_NAME", "NODE_NAME" };
    final Page owner;
    final TObject group;

    ExportContext(Page owner, TObject group) {
        this.owner = owner;
        this.group = group;
    }

    /** Shows the members of the group in the area. */
    void createContents(Composite area) {
        // The page builds itself into the area; no reference is kept.
        new ExportPage2(this, area, MEMBER_COLUMNS);
    }

    /**
     * The node group members page of a session: the node groups, and the member nodes of the chosen one.
     */
    public static class Page {
        private static final String[] GROUP_COLUMNS = { "NODEGROUP_NAME", "NODEGROUP_DESC", "CHG_TIME", "CHG_ADMIN" };
        private final Session2 session;
        /** The reads of the node groups. */
        Groups client;

        public Page(Session2 session) {
            this.session = session;
        }

        public void createContents(Composite item) throws DataException {
            // A new Groups is made on each build, so the reads go through this page's own session.
            client = new Groups(session);
            Composite body = MainWindow.layoutPage(item);
            // A SashForm places its children in creation order: groups above, members below.
            SashForm sash = new SashForm(body, SWT.VERTICAL);
            sash.setLayoutData(new GridData(GridData.FILL_BOTH));
            Composite groupArea = area(sash);
            Composite memberArea = area(sash);
            new BasePanel(groupArea, GROUP_COLUMNS) {
                @Override
                protected void setup() {
                    addStandardItems(1);
                }

                @Override
                protected TResult getResult() {
                    return client.list("nodegroup");
                }

                @Override
                public void onRowSelected(TObject group) {
                    // The old members are disposed first; otherwise each selection would add
                    // another list below the last.
                    for (Control child : memberArea.getChildren()) child.dispose();
                    // Page.this hands the enclosing page, not the anonymous panel, to the new
                    // context.
                    new ExportContext(Page.this, group).createContents(memberArea);
                    // The children changed, so the member area is laid out again.
                    memberArea.layout(true, true);
                }
            };
            MainWindow.finishPage(item);
        }

        private static Composite area(Composite parent) {
            // A one-column grid, the layout both sash areas use.
            Composite area = new Composite(parent, SWT.NONE);
            area.setLayout(new GridLayout(1, false));
            return area;
        }
    }

    /**
     * A session of the page's own on the server, with the reads of the node groups.
     */
    static final class Groups extends Session2 {

        Groups(Session2 session) throws DataException {
            super(session.getRecord(true));
        }

        /** The member nodes of the node group, read afresh. */
        TResult queryMembers(String group) throws DataException {
            return PageHost.members(this, group);
        }
    }
}
