/*
 * Lists the notes that the owner dialog keeps by entry name in a read-only combo and, once the
 * dialog is confirmed, removes the chosen note and has the owner save the rest. The chosen name
 * passes from the dialog to the removal through a one-element array.
 */
package unnamed;

import java.util.Map;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import app.results.AppSession;
import shop.Notifier;
import shop.ResultDialog;
import tobject.Fonts;
import tobject.TObject;

/**
 * Removes one of the notes that the server state dialog shows with the actions of its entries; the
 * note of the chosen entry is offered first.
 */
class RemoveDialog {
    private final SettingsDialog owner;

    RemoveDialog(SettingsDialog owner) {
        this.owner = owner;
    }

    /** Shows the notes to choose from; true when one was removed. */
    boolean open() {
        // With no notes there is nothing to choose, so an error is shown and no dialog opens.
        if (owner.messages.isEmpty()) {
            Notifier.showError("There are no notes.");
            return false;
        }
        // A one-element array, because the anonymous dialog can only write to an effectively final
        // local; it stays empty unless validate runs.
        String[] chosen = { "" };
        ResultDialog dialog = new ResultDialog(AppSession.translate("Remove note")) {
            private static final long serialVersionUID = 1L;
            private Combo combo;

            @Override
            protected void populateArea(Composite parent) {
                Composite area = new Composite(parent, SWT.NONE);
                area.setLayoutData(new GridData(GridData.FILL_BOTH));
                area.setLayout(new GridLayout(2, false));
                new Label(area, SWT.NONE).setText(AppSession.translate("Entry"));
                combo = new Combo(area, SWT.READ_ONLY);
                combo.setLayoutData(new GridData(260, SWT.DEFAULT));
                for (Map.Entry<String, Fonts> entry : owner.messages) {
                    combo.add(entry.getKey());
                }
                // Index 0 is the default; it is replaced only when the selected action row's node
                // key names an existing note.
                combo.select(0);
                TObject row = owner.actions.getSelectedRow();
                if (row != null && combo.indexOf(row.get(ActionPanel.nodeKey())) >= 0) {
                    combo.select(combo.indexOf(row.get(ActionPanel.nodeKey())));
                }
            }

            @Override
            protected boolean validate() {
                // Copies the combo text when the dialog is confirmed; always true, because a
                // read-only combo only holds listed names.
                chosen[0] = combo.getText();
                return true;
            }
        };
        // Cancelling, or confirming with nothing chosen, leaves the notes unchanged.
        if (dialog.open() != Window.OK || chosen[0].isEmpty()) {
            return false;
        }
        // The note is removed before saving, so the saved notes no longer hold it.
        owner.messages.remove(chosen[0]);
        owner.saveMessages();
        return true;
    }
}
