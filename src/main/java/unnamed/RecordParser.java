package unnamed;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import tobject.TObject;

/**
 * Shows the summary of a backup job: the entries of its record.
 */
public class RecordParser {
    private final BackupContext context;
    private final TObject job;

    public RecordParser(BackupContext context, TObject job) {
        this.context = context;
        this.job = job;
    }

    public void execute() {
        new Dialog(Display.getCurrent().getActiveShell()) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void configureShell(Shell shell) {
                super.configureShell(shell);
                shell.setText("Summary");
                shell.setSize(600, 450);
            }

            @Override
            protected Control createDialogArea(Composite parent) {
                Composite area = (Composite) super.createDialogArea(parent);
                area.setLayout(new GridLayout(1, false));
                HelpDialog.showFacts(area, job);
                return area;
            }

            @Override
            protected void createButtonsForButtonBar(Composite parent) {
                createButton(parent, IDialogConstants.OK_ID, IDialogConstants.get().CLOSE_LABEL, true);
            }
        }.open();
    }
}
