package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Composite;

/**
 * The tab with the activity log of a session's server: the page of {@link QueryContext}.
 */
class ActionLogPanel extends BaseTab {
    private final Session2 session;

    ActionLogPanel(CTabFolder folder, Session2 session) {
        super(folder, TabKind.ACTLOG, session.getName());
        this.session = session;
        setShowClose(true);
    }

    void show() {
        // The query page is built when the tab is shown, not when the tab is created.
        content = new Composite(getParent(), SWT.NONE);
        new QueryContext(session).createContents(content);
        setControl(content);
    }
}
