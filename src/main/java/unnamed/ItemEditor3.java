/*
 * Edits one named item of a session in a dialog with a labelled text box per field. build reads
 * the item, and it must run before the dialog opens because createDialogArea makes the fields from
 * that record. okPressed copies the texts back, and edit saves the result. The overridden open
 * runs this whole path, so calling open both shows and saves.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import tobject.Fonts;
import tobject.TObject;

/**
 * Edits the fields of one item of a session.
 */
public class ItemEditor3 extends Dialog {
    private final Session2 session;
    private final String name;
    /**
     * Keeps the record's field order, so the rows follow the item's fields and okPressed can write
     * each text back under its key.
     */
    private final LinkedHashMap<String, Text> fields = new LinkedHashMap<>();
    private TObject record = new TObject();

    public ItemEditor3(Session2 session, String name) {
        super(Display.getCurrent().getActiveShell());
        this.session = session;
        this.name = name;
    }

    /**
     * Opens the editor on the item; gives back the edited item, or null when it was cancelled.
     */
    public TObject build() throws DataException {
        record = session.findObject(name).clone();
        // Gives back the edited record only when the dialog ended with OK; otherwise it gives null
        // and edit saves nothing.
        return super.open() == Window.OK ? record : null;
    }

    /**
     * Opens the editor and saves the item when it is confirmed.
     */
    public void edit() throws DataException {
        TObject edited = build();
        if (edited != null) {
            session.saveObject(edited);
        }
    }

    @Override
    public int open() {
        try {
            edit();
            // Gives the return code set when the dialog closed, so the caller sees OK after a
            // save.
            return getReturnCode();
        } catch (DataException e) {
            shop.Notifier.showError(e.getMessage());
            return Window.CANCEL;
        }
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(name);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        area.setLayout(new GridLayout(2, false));
        for (Map.Entry<String, Fonts> entry : record) {
            new Label(area, SWT.NONE).setText(record.getDescription(entry.getKey()));
            Text text = new Text(area, SWT.BORDER);
            text.setText(record.get(entry.getKey()));
            GridData data = new GridData(GridData.FILL_HORIZONTAL);
            data.widthHint = 300;
            text.setLayoutData(data);
            fields.put(entry.getKey(), text);
        }
        return area;
    }

    @Override
    protected void okPressed() {
        fields.forEach((key, text) -> record.put(key, text.getText()));
        super.okPressed();
    }
}
