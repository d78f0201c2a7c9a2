/*
 * Lists the supported languages as parallel code and name arrays, and lets the user set one
 * account's language in a dialog with a read-only combo. The combo starts at the account's current
 * code. Confirming writes the chosen code into the account and saves it through the session.
 * openConfirmed turns a save failure into an exception for the caller.
 */
package unnamed;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import tobject.TObject;

/**
 * The languages an account can have, and the dialog that sets an account's language.
 */
public class LanguageSupport extends Dialog {
    private static final String LANGUAGE = "LANGUAGE";
    /**
     * CODES and NAMES are matched by position, so both must keep the same length and order; the
     * combo's index picks the code.
     */
    private static final String[] CODES = { "EN", "DE", "FR", "ES", "IT" };
    private static final String[] NAMES = { "English", "German", "French", "Spanish", "Italian" };
    private final Session2 session;
    private final TObject account;
    private Combo combo;
    private DataException failure;

    public LanguageSupport(Session2 session, TObject account) {
        super(Display.getCurrent().getActiveShell());
        this.session = session;
        this.account = account;
    }

    /** The codes of the languages. */
    public static String[] getFlags() {
        return CODES.clone();
    }

    /** The names of the languages. */
    public static String[] getStrings() {
        return NAMES.clone();
    }

    public static String[] getLanguages() {
        return NAMES.clone();
    }

    /**
     * Opens the dialog; true when the language was set and saved.
     */
    public boolean openConfirmed() throws DataException {
        boolean confirmed = open() == Window.OK;
        if (failure != null) {
            throw failure;
        }
        return confirmed;
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText("Language");
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        area.setLayout(new GridLayout(2, false));
        new Label(area, SWT.NONE).setText("Language");
        combo = new Combo(area, SWT.READ_ONLY);
        combo.setItems(NAMES);
        combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        int index = java.util.Arrays.asList(CODES).indexOf(account.get(LANGUAGE).toUpperCase());
        // A code not in the list gives -1 and falls back to the first entry. Account code de
        // becomes DE, index 1, German; PT gives -1, so English.
        combo.select(Math.max(index, 0));
        return area;
    }

    @Override
    protected void okPressed() {
        account.put(LANGUAGE, CODES[combo.getSelectionIndex()]);
        try {
            session.saveObject(account);
        } catch (DataException e) {
            // The failure is kept and the dialog is closed here; openConfirmed then throws it,
            // whatever open returned.
            failure = e;
            close();
            return;
        }
        super.okPressed();
    }
}
