/*
 * Builds the profile page of a session as a vertical split. A state table sits above a search
 * panel, and both receive this object for shared state. Before each build the owner list is
 * refilled with the distinct NODE_NAME values of the session's result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

import shop.CheckBoxField;
import shop.ComboField2;
import shop.HashAlgorithm;

/**
 * The profile page of a session: the entries with their state, and a search over them.
 */
public class PageState {
    private static final String[] STATE_COLUMNS = { "NAME", "STATUS", "OWNER", "LAST_USE" };
    private static final String[] SEARCH_COLUMNS = { "NAME", "OWNER", "TYPE", "DESCRIPTION" };

    /** The owners' names, with the session they come from. */
    static final class Owners extends ArrayList<String> {
        private static final long serialVersionUID = 1L;
        final Session2 session;

        Owners(Session2 session) {
            this.session = session;
        }
    }

    /**
     * The owner names travel together with their session as one object handed to the panels.
     */
    final Owners owner;
    final Session2 dataSource;
    final ArrayList<String> items = new ArrayList<>();
    ComboField2 firstCombo;
    ComboField2 secondCombo;
    CheckBoxField firstStatusBox;
    CheckBoxField secondStatusBox;
    CheckBoxField thirdStatusBox;
    boolean secondStatusDefault = true;
    boolean thirdStatusDefault = true;

    public PageState(Session2 session) {
        dataSource = session;
        owner = new Owners(session);
    }

    public void createContents(Composite item) {
        // Cleared first so that building the page again does not repeat names.
        owner.clear();
        owner.addAll(dataSource.getResult().distinctColumnValues("NODE_NAME"));
        Composite body = MainWindow.layoutPage(item);
        SashForm sash = new SashForm(body, SWT.VERTICAL);
        sash.setLayoutData(new GridData(GridData.FILL_BOTH));
        // Children of the sash are laid out in creation order, so the state table lies above the
        // search panel.
        new SettingsPage5(this, sash, STATE_COLUMNS);
        new SearchPanel(this, sash, SEARCH_COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT));
        MainWindow.finishPage(item);
    }
}
