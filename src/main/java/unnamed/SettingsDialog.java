package unnamed;

import java.io.Serializable;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

import app.Bootstrap;
import tobject.Fonts;
import tobject.TObject;
import tobject.TResult;

/**
 * The state of a session's server: its actions and its facts, with a dialog to pick the entries
 * to keep in step.
 */
public class SettingsDialog extends Dialog {
    /** The actions page lists the server's nodes (Session2.getResult). */
    private static final String[] ACTION_COLUMNS = { "NODE_NAME", "PLATFORM_NAME", "DOMAIN_NAME", "TCP_ADDRESS", "LASTACC_TIME" };
    private static final String[] INFO_COLUMNS = { "NAME", "VALUE" };
    final Session2 context;
    /**
     * Filled once in the constructor from the session's NOTES settings.
     */
    final TObject messages = new TObject();
    boolean initial;
    TResult primaryResult = new TResult();
    TResult finalResult = new TResult();
    TResult statusResult = new TResult();
    TResult secondaryResult = new TResult();
    /** The actions page, whose chosen row a note is written for. */
    ActionPanel actions;

    public SettingsDialog(Session2 context) {
        // Display.getCurrent() is null off the UI thread, so this must be created on it.
        super(Display.getCurrent().getActiveShell());
        this.context = context;
        // Runs before the dialog area is built, so the panels find the notes already loaded.
        loadMessages();
        setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
    }

    /** Texts that the selection dialog shares with this one; it keeps none of its own. */
    static String[] getSharedStrings() {
        return new String[0];
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(context.getName());
        shell.setSize(900, 600);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        area.setLayout(new GridLayout(1, false));
        Button select = new Button(area, SWT.PUSH);
        select.setText("Select...");
        // The intersection cast makes the lambda serializable along with the widget that holds it.
        select.addListener(SWT.Selection, (Listener & Serializable) e -> openSelection());
        SashForm sash = new SashForm(area, SWT.VERTICAL);
        sash.setLayoutData(new GridData(GridData.FILL_BOTH));
        actions = new ActionPanel(this, panelArea(sash), ACTION_COLUMNS);
        new InfoPanel(this, panelArea(sash), INFO_COLUMNS);
        return area;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // Close is the only button, so closing this way always returns OK.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.get().CLOSE_LABEL, true);
    }

    /** The notes kept with the session's settings. */
    private void loadMessages() {
        for (Map.Entry<String, Fonts> entry : context.getSettings("NOTES")) {
            // NAME and ID mark the settings row itself; saveMessages sets NAME again on each
            // store.
            if (!entry.getKey().equals("NAME") && !entry.getKey().equals("ID")) {
                messages.put(entry.getKey(), entry.getValue().value);
            }
        }
    }

    /** Keeps the notes with the session's settings, so that the next dialog shows them. */
    void saveMessages() {
        // NAME is put on the clone, not on messages itself; session "alpha" is stored as
        // "alpha.NOTES".
        Bootstrap.config.store(messages.clone().put("NAME", context.getName() + ".NOTES"));
    }

    private void openSelection() {
        new StateLoader(this).start();
        secondaryResult = statusResult.clone();
        new SelectionDialog(this).open();
    }

    /**
     * Each sash pane gets its own one-column composite for its panel.
     */
    private static Composite panelArea(Composite parent) {
        Composite area = new Composite(parent, SWT.NONE);
        area.setLayout(new GridLayout(1, false));
        return area;
    }
}
