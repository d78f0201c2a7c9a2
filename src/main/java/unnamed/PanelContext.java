package unnamed;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

import shop.HashAlgorithm;
import shop.TextField;
import shop.UiUtil;
import tobject.Fonts;
import tobject.TObject;

/**
 * The server definitions page of a session: the list of the servers it knows; the details of
 * one show its main values, its items and the rest of its values; the bar opens the profile
 * associations of the chosen one.
 */
public class PanelContext {
    private static final String[] COLUMNS = { "SERVER_NAME", "HL_ADDRESS", "LL_ADDRESS", "ALLOW_REPLACE", "LOCKED" };
    private static final String[] MAIN_KEYS = { "SERVER_NAME", "HL_ADDRESS", "LL_ADDRESS", "DESCRIPTION" };
    private static final String[] ITEM_COLUMNS = { "NODE_NAME", "TYPE", "PLATFORM_NAME", "DOMAIN_NAME" };

    /** The session that reads and changes the definitions. */
    final Session2 connection;
    /** The session that reads the items of a definition. */
    final Session2 backend;

    public PanelContext(Session2 session) {
        // Both fields refer to the same session.
        connection = session;
        backend = session;
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        Button associations = new Button(MainWindow.content, SWT.PUSH);
        associations.setText("Profile associations...");
        SashForm sash = new SashForm(body, SWT.VERTICAL);
        sash.setLayoutData(new GridData(GridData.FILL_BOTH));
        TabbedSettingsPage4 panel = new TabbedSettingsPage4(this, sash, COLUMNS);
        // The selection is read when the button is clicked, not when the page is built.
        associations.addListener(SWT.Selection, (Listener & Serializable) e -> openAssociations(panel.getSelectedRow()));
        MainWindow.finishPage(item);
    }

    /** Opens the profile associations of the chosen definition. */
    private void openAssociations(TObject row) {
        // Without a chosen definition only a message is shown.
        if (row == null) {
            UiUtil.showError("Please choose a server first.");
            return;
        }
        try {
            // Associations of the chosen row, opened with a context over the reading session.
            new OptionsTabsPage(new Context(connection), row).open();
        } catch (DataException e) {
            UiUtil.showError(e.getMessage());
        }
    }

    /** The main values of the definition. */
    Control createMainControl(Composite parent, TObject copy) {
        Composite area = UiUtil.createGrid(parent, 2);
        for (String key : MAIN_KEYS) {
            // Values come from the row copy; nothing is read from the server.
            new TextField(area, copy.getDescription(key), copy.get(key));
        }
        return area;
    }

    /** The items of the definition. */
    Control createOptionsControl(Composite parent, TObject copy) throws DataException {
        Composite area = UiUtil.createGrid(parent, 1);
        // Read failures are passed to the caller.
        new ItemPanel(this, area, ITEM_COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT), copy);
        return area;
    }

    /** The other values of the definition. */
    Control createAdvancedControl(Composite parent, TObject copy) throws DataException {
        Composite area = UiUtil.createGrid(parent, 2);
        // Full definition read by SERVER_NAME; failures are passed to the caller.
        TObject details = connection.loadByName("server", copy.get("SERVER_NAME"));
        for (Map.Entry<String, Fonts> entry : details) {
            // Keys already on the main tab are skipped, so each value shows once.
            if (!java.util.Arrays.asList(MAIN_KEYS).contains(entry.getKey())) {
                new TextField(area, details.getDescription(entry.getKey()), details.get(entry.getKey()));
            }
        }
        return area;
    }
}
