/*
 * Shows a modal editor for a comma-separated text of names, next to a list of the vCenter's
 * virtual machines from the given source. The anonymous ResultDialog builds both widgets, and a
 * double click on a list entry appends it to the text. On confirm, validate() copies the trimmed
 * text out through a one-slot array. open() then stores it, and getText() returns it afterwards.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import app.results.AppSession;
import rest.RestVMware;
import shop.ResultDialog;
import tobject.TObject;

/**
 * Edits the text of a schedule's objects; the virtual machines of the vCenter are listed beside it,
 * and a double click on one adds its name to the text.
 */
class TextEditDialog {
    private final RestVMware source;
    private String text;

    TextEditDialog(RestVMware source, String text) {
        this.source = source;
        this.text = text;
    }

    /** Shows the editor; true when the text was confirmed. */
    boolean open() {
        // A local variable cannot be reassigned from inside the anonymous class, so the
        // one-element array carries the confirmed text out of validate().
        String[] edited = { text };
        ResultDialog dialog = new ResultDialog(AppSession.translate("Objects")) {
            private static final long serialVersionUID = 1L;
            private Text editor;

            @Override
            protected void populateArea(Composite parent) {
                Composite area = new Composite(parent, SWT.NONE);
                area.setLayoutData(new GridData(GridData.FILL_BOTH));
                // Two equal-width columns: the two labels fill the first row, and the editor and
                // the list sit side by side in the second.
                area.setLayout(new GridLayout(2, true));
                new Label(area, SWT.NONE).setText(AppSession.translate("Text"));
                new Label(area, SWT.NONE).setText(AppSession.translate("Virtual machines"));
                editor = new Text(area, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
                GridData data = new GridData(GridData.FILL_BOTH);
                data.widthHint = 300;
                data.heightHint = 240;
                editor.setLayoutData(data);
                editor.setText(text);
                List names = new List(area, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
                names.setLayoutData(new GridData(GridData.FILL_BOTH));
                for (TObject vm : source.getVMSAll(true)) {
                    names.add(vm.get("VM_NAME"));
                }
                // DefaultSelection fires on a double click or Enter. Names join with a comma
                // unless the text is blank: "vm1" plus vm2 gives "vm1,vm2", while "" plus vm2
                // gives "vm2".
                names.addListener(SWT.DefaultSelection, (Listener & Serializable) e -> {
                    if (names.getSelectionIndex() < 0) return;
                    String current = editor.getText().trim();
                    editor.setText(current.isEmpty() ? names.getSelection()[0] : current + "," + names.getSelection()[0]);
                });
            }

            @Override
            protected boolean validate() {
                // Always accepts, so the dialog closes with the trimmed text, which may be empty.
                edited[0] = editor.getText().trim();
                return true;
            }
        };
        // On cancel, text keeps its earlier value, and getText() still returns it.
        if (dialog.open() != Window.OK) {
            return false;
        }
        text = edited[0];
        return true;
    }

    /** The text as it was confirmed. */
    String getText() {
        return text;
    }
}
