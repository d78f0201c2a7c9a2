/*
 * Shows a session's node groups in a choice on the page bar and the member nodes of the chosen
 * group in a Members tab. The field current holds the chosen group and is shared with the members
 * table. A new choice replaces it and reloads that table. Members are the nodegroupmember rows
 * whose GROUP_NAME matches.
 */
package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import shop.BasePanel;
import shop.ComboField;
import shop.HashAlgorithm;
import tobject.TObject;
import tobject.TResult;

/**
 * The node groups page of a session: the group chosen above, its member nodes below.
 */
public class PageHost {
    private static final String[] COLUMNS = { "GROUP_NAME", "NODE_NAME" };
    final Members service;
    /**
     * The chosen node group. It stays an empty object while the server has no groups.
     */
    TObject current = new TObject();
    TabItem tab;

    public PageHost(Session2 session) throws DataException {
        service = new Members(session);
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        TResult groups = service.findGroups();
        ComboField choice = new ComboField(MainWindow.content, "Node group", groups.columnValues("NODEGROUP_NAME"));
        TabFolder folder = new TabFolder(body, SWT.NONE);
        folder.setLayoutData(new GridData(GridData.FILL_BOTH));
        Composite area = new Composite(folder, SWT.NONE);
        area.setLayout(new GridLayout(1, false));
        tab = new TabItem(folder, SWT.NONE);
        tab.setText("Members");
        tab.setControl(area);
        // The first group is preselected so the members table opens with rows. With no groups,
        // current stays empty.
        if (groups.size() > 0) {
            current = groups.first();
            choice.select(current.get("NODEGROUP_NAME"));
        }
        BasePanel members = new ShortcutTabPage(this, area, COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT));
        choice.addListener(SWT.Selection, (Listener & Serializable) e -> {
            // The group is looked up among the groups read when the page was built. Groups added
            // later appear only after the page is built again.
            current = groups.searchObj("NODEGROUP_NAME", choice.getValue());
            members.reload(false);
        });
        MainWindow.finishPage(item);
    }

    /** The member nodes of the node group. */
    static TResult members(Session2 session, String group) throws DataException {
        // Loads every group membership, then keeps those whose GROUP_NAME equals group.
        return session.loadResult("nodegroupmember").filterEquals("GROUP_NAME", group);
    }

    /** The session as the members tab uses it. */
    static final class Members extends Session2 {

        Members(Session2 session) throws DataException {
            // Built from the record of the given session, with getRecord called with true.
            super(session.getRecord(true));
        }

        /** The node groups of the server. */
        TResult findGroups() {
            return execute("select * from nodegroup");
        }

        /** The member nodes of the node group. */
        TResult listShortcuts(String group) throws DataException {
            // Uses the static members lookup with this session as the source.
            return members(this, group);
        }
    }
}
