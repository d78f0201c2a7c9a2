package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

import app.SyncService;
import rest.RestVMware;
import tobject.TResult;

/**
 * The VMware tags page of a session: the objects that carry the tag chosen in the page's combo,
 * read from the first vCenter among the configured servers.
 */
public class SearchModel2 {
    private static final String[] COLUMNS = { "NAME", "TYPE", "ID_TAG", "ID" };
    final AppContext context;
    RestVMware session;
    /** Name of the chosen tag. */
    String key = "";

    public SearchModel2(Session2 session) {
        // The context is given getRecord(true), the clone of the session's server row, not the row
        // the session holds.
        this.context = new AppContext(session, session.getRecord(true), "VMware tags");
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        // Signing on comes before any control is built. Without a vCenter the page holds only the
        // message.
        session = connect();
        if (session == null) {
            new Label(body, SWT.WRAP).setText("No vCenter is configured or it can't be reached.");
            MainWindow.finishPage(item);
            return;
        }
        Combo tags = new Combo(MainWindow.content, SWT.READ_ONLY);
        tags.setItems(session.getTagsAll().columnValues("NAME").toArray(new String[0]));
        // Choosing the first tag keeps key in step with what the combo shows. With no tags, key
        // stays empty.
        if (tags.getItemCount() > 0) {
            tags.select(0);
            key = tags.getText();
        }
        TagDetailTab tab = new TagDetailTab(this, body, COLUMNS);
        tags.addListener(SWT.Selection, (Listener & Serializable) e -> {
            // key is updated before the reload, so the tab reads the newly chosen tag.
            key = tags.getText();
            tab.reload(true);
        });
        MainWindow.finishPage(item);
    }

    /** Signs on to the first configured vCenter; null when there is none or it fails. */
    private static RestVMware connect() {
        TResult servers = SyncService.vCenters();
        return servers.hasNoRows() ? null : SyncService.signOn(servers.first());
    }
}
