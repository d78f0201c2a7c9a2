/*
 * A resizable JFace dialog that lists rows in a four-column table and, on OK, copies the first
 * column of the chosen row into selectedName. openDialog is true only when the dialog closed with
 * OK and that name is non-empty. The static helpers keep a password as an attribute of the RAP UI
 * session, so it outlasts any single dialog. reload swaps data for the results that AppSession
 * holds.
 */
package unnamed;

import java.util.EnumSet;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.rap.rwt.RWT;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import app.results.AppSession;
import shop.HashAlgorithm;
import tobject.TObject;
import tobject.TResult;

/**
 * Picks one of the user's servers.
 */
public class SessionPage extends Dialog {
    /**
     * okPressed reads COLUMNS[0], so reordering this array changes what selectedName receives.
     */
    private static final String[] COLUMNS = { "SERVER_NAME", "HL_ADDRESS", "LL_ADDRESS", "DESCRIPTION" };
    private static final String PASSWORD_KEY = "storedPassword";
    TResult data = new TResult();
    public String selectedName = "";
    private ColoredTextColumn list;

    public SessionPage() {
        // The dialog must be built on the UI thread, because Display.getCurrent() returns null
        // elsewhere.
        super(Display.getCurrent().getActiveShell());
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

    /** The password kept for this browser session, or "". */
    public static String getStoredPassword() {
        Object value = RWT.getUISession().getAttribute(PASSWORD_KEY);
        // A missing attribute gives "", so callers never have to check for null.
        return value == null ? "" : value.toString();
    }

    public static void setStoredPassword(String password) {
        RWT.getUISession().setAttribute(PASSWORD_KEY, password);
    }

    /** No server is being picked outside this dialog, so there is no state to report. */
    public static String getState() {
        return null;
    }

    void reload() {
        data = AppSession.getInstance().getResults();
    }

    /**
     * Opens the dialog; true when a server was picked.
     */
    public boolean openDialog() {
        // Cancel gives false, and so does OK with no row selected, since selectedName then stays
        // "".
        return open() == Window.OK && !selectedName.isEmpty();
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText("Servers");
        shell.setSize(700, 450);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        area.setLayout(new GridLayout(1, false));
        Composite body = new Composite(area, SWT.NONE);
        body.setLayoutData(new GridData(GridData.FILL_BOTH));
        body.setLayout(new GridLayout(1, false));
        list = new ColoredTextColumn(this, body, COLUMNS, EnumSet.of(HashAlgorithm.T_NOMENU));
        return area;
    }

    @Override
    protected void okPressed() {
        TObject row = list.getSelectedRow();
        // With no selection, OK still closes the dialog and leaves selectedName unchanged.
        if (row != null) {
            selectedName = row.get(COLUMNS[0]);
        }
        super.okPressed();
    }
}
