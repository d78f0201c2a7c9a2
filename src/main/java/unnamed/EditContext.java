package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

import shop.HashAlgorithm;
import tobject.TObject;

/**
 * The server definitions page of a session: the other servers the server knows, and below the
 * chosen one the server groups it belongs to.
 */
public class EditContext {
    private static final String[] COLUMNS = { "SERVER_NAME", "HL_ADDRESS", "LL_ADDRESS", "DESCRIPTION" };
    private static final String[] GROUP_COLUMNS = { "GROUP_NAME", "MEMBER_NAME" };

    final Session2 backend;

    public EditContext(Session2 backend) {
        this.backend = backend;
    }

    /** Opens the page in a tab of the main window. */
    public void open() {
        // The tab title is the session name followed by " servers".
        ViewTab.show(TabKind.SESSION, backend.getName() + " servers", this::createContents);
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        SashForm sash = new SashForm(body, SWT.VERTICAL);
        sash.setLayoutData(new GridData(GridData.FILL_BOTH));
        // The server list fills the upper part of the sash. The area below is filled through
        // createDetails.
        new EditPanel(this, sash, COLUMNS);
        MainWindow.finishPage(item);
    }

    /** Shows the groups of the server in the area below the list. */
    void createDetails(Composite parent, TObject server) {
        // Builds a new groups panel for the given server each time it is called.
        new ToolPanel2(this, parent, GROUP_COLUMNS, EnumSet.of(HashAlgorithm.NO_DETAILS), server);
    }
}
