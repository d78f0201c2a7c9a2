/*
 * Opens on a copy of the row chosen on the scripts page, or on an empty row when none is chosen,
 * with the script's commands read from the server one per line. On OK, validate builds a new row
 * with the name upper-cased and passes it to ScriptAddAction with replace set, so a script of that
 * name is deleted and defined again before the page reloads. A failed read or save shows its
 * message as the dialog's error.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import shop.ResultDialog;
import shop.TextField2;
import shop.UiUtil;
import tobject.TObject;

/**
 * Edits the chosen script of the scripts page (or a new one when none is chosen): its name,
 * description and commands; OK defines it anew on the server.
 */
class ScriptEditDialog extends ResultDialog {
    private static final long serialVersionUID = 1L;
    private final ScriptDetailTab page;
    private final ScriptsWindow.Scripts session;
    private final TObject script;
    private TextField2 name;
    private TextField2 description;
    private Text commands;

    ScriptEditDialog(ScriptDetailTab page, ScriptsWindow.Scripts session) {
        super("Script");
        this.page = page;
        this.session = session;
        TObject row = page.getSelectedRow();
        // The copy keeps edits in the dialog from changing the page's row.
        this.script = row == null ? new TObject() : row.clone();
        setDescription(script.isEmpty() ? "New script" : script.get("NAME"));
    }

    @Override
    protected void populateArea(Composite area) {
        Composite grid = UiUtil.createGrid(area, 2);
        name = new TextField2(grid, "Name", script.get("NAME"), 30);
        // Only a new script gets an editable name, so an edit deletes and defines the script under
        // the same name.
        name.getControl().setEditable(script.isEmpty());
        description = new TextField2(grid, "Description", script.get("DESCRIPTION"), 255);
        new Label(grid, SWT.NONE).setText("Commands");
        commands = new Text(grid, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
        GridData data = new GridData(GridData.FILL_BOTH);
        data.heightHint = 250;
        commands.setLayoutData(data);
        StringBuilder text = new StringBuilder();
        if (!script.isEmpty()) {
            try {
                // When the read fails, the text stays empty and the box opens with no commands.
                for (TObject line : session.loadEntries(script.get("NAME"))) {
                    text.append(line.get("COMMAND").trim()).append(System.lineSeparator());
                }
            } catch (DataException e) {
                setErrorMessage(e.getMessage());
            }
        }
        commands.setText(text.toString());
    }

    @Override
    protected boolean validate() {
        // Both checks run before any server call, and the dialog stays open.
        if (name.getText().isEmpty() || commands.getText().isBlank()) {
            setErrorMessage("Please enter the name and the commands.");
            return false;
        }
        TObject changed = new TObject().put("NAME", name.getText().toUpperCase()).put("DESCRIPTION", description.getText())
                .put("COMMAND", commands.getText().trim());
        try {
            setResult(new ScriptAddAction(session, changed, true).run());
        } catch (DataException e) {
            // The dialog stays open with the server's message, and the page is not reloaded.
            setErrorMessage(e.getMessage());
            return false;
        }
        // The page reloads only after the script was defined.
        page.reload(true);
        return true;
    }
}
