/*
 * Builds a resizable dialog, titled with the session's title, whose area holds one SearchFilterTab
 * over the fixed columns and whose only button closes it. The tab is given this dialog, so it can
 * reach service, record and labels. The Shell constructor starts with an empty record; the other
 * constructor uses the given record and the active shell as parent.
 */
package unnamed;

import java.util.EnumSet;
import java.util.HashMap;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import shop.HashAlgorithm;
import tobject.TObject;

/**
 * Searches the session for what belongs to one record and lists it.
 */
public class DetailDialog extends Dialog {
    private static final String[] COLUMNS = { "NODE_NAME", "FILESPACE_NAME", "HL_NAME", "LL_NAME", "STATE", "BACKUP_DATE" };
    final Session2 service;
    final TObject record;
    final HashMap<String, String> labels = new HashMap<>();

    public DetailDialog(Session2 service, Shell shell) {
        super(shell);
        this.service = service;
        record = new TObject();
        // RESIZE and MAX are added to the default style, so the user can enlarge the 900 by 600
        // window set in configureShell.
        setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
    }

    public DetailDialog(Session2 service, TObject record) {
        // Display.getCurrent() returns null off the UI thread, so this constructor must be called
        // on that thread.
        super(Display.getCurrent().getActiveShell());
        this.service = service;
        this.record = record;
        setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(service.getTitle());
        shell.setSize(900, 600);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        area.setLayout(new GridLayout(1, false));
        Composite body = new Composite(area, SWT.NONE);
        body.setLayoutData(new GridData(GridData.FILL_BOTH));
        body.setLayout(new GridLayout(1, false));
        new SearchFilterTab(this, MainWindow.layoutPage(body), COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT));
        MainWindow.finishPage(body);
        return area;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // Only one button is made, with OK_ID, so closing the dialog returns OK and there is no
        // cancel.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.get().CLOSE_LABEL, true);
    }
}
