/*
 * Builds a session's rules page: a status label in the window's content area and a tab folder with
 * a Rules tab (RuleTabPage) and a Retention sets tab (ListPage). For a chosen rule,
 * createMembersPage and createSecondaryPage build an area with its members (LinkTabPage) or its
 * actions (RecordActionPanel) and return it for the caller to put on a tab. The three session
 * fields hold the same session, and filterCombo, membersTab and secondaryTab are not assigned in
 * this class.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import shop.ComboField2;
import tobject.TObject;
import tobject.TResult;

/**
 * The rules page of a session: the rules with their members and actions, and the retention sets.
 */
public class FindAction {
    private static final String[] RULE_COLUMNS = { "SCHEDULE_NAME", "COMMAND", "STARTTIME", "ACTIVE", "DESCRIPTION" };
    private static final String[] MEMBER_COLUMNS = { "RULE_NAME", "MEMBER_NAME", "MEMBER_TYPE" };
    private static final String[] ACTION_COLUMNS = { "RULE_NAME", "ACTION", "STATUS", "DATE_TIME" };
    private static final String[] SET_COLUMNS = { "RETSET_ID", "RETSET_NAME", "STATE", "EXPIRATION_DATE", "OWNER" };
    final Session2 client;
    final Session2 service;
    final Session2 settings;
    final TResult filterSource = new TResult();
    ComboField2 filterCombo;
    TabItem membersTab;
    TabItem secondaryTab;
    Label status;

    public FindAction(Session2 session) {
        client = session;
        service = session;
        settings = session;
    }

    public void createContents(Composite item) throws DataException {
        Composite body = MainWindow.layoutPage(item);
        status = new Label(MainWindow.content, SWT.NONE);
        TabFolder folder = new TabFolder(body, SWT.NONE);
        folder.setLayoutData(new GridData(GridData.FILL_BOTH));
        TabItem rules = new TabItem(folder, SWT.NONE);
        rules.setText("Rules");
        // Each area is made a child of the folder, which TabItem.setControl requires of the
        // control it shows.
        Composite rulesArea = area(folder);
        new RuleTabPage(this, rulesArea, RULE_COLUMNS);
        rules.setControl(rulesArea);
        TabItem sets = new TabItem(folder, SWT.NONE);
        sets.setText("Retention sets");
        Composite setsArea = area(folder);
        new ListPage(this, setsArea, SET_COLUMNS);
        sets.setControl(setsArea);
        MainWindow.finishPage(item);
    }

    Control createMembersPage(TabFolder folder, TObject rule) {
        Composite area = area(folder);
        // The returned area is the control for a tab of the given folder, built on that folder for
        // the same reason.
        new LinkTabPage(this, area, MEMBER_COLUMNS, rule);
        return area;
    }

    Control createSecondaryPage(TabFolder folder, TObject rule) {
        Composite area = area(folder);
        new RecordActionPanel(this, area, ACTION_COLUMNS, rule);
        return area;
    }

    /**
     * A one-column grid stacks the parts of the panel built in it vertically.
     */
    private static Composite area(Composite parent) {
        Composite area = new Composite(parent, SWT.NONE);
        area.setLayout(new GridLayout(1, false));
        return area;
    }
}
