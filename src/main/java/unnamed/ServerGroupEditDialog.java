/*
 * Edits one server group. With no row chosen on the page, it defines a new group through
 * ServerGroupAddAction; otherwise it sends update servergroup with the new description. On success
 * the result is set and the page reloaded, while a failing command shows its message and keeps the
 * dialog open.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.ResultDialog;
import shop.TextField2;
import shop.UiUtil;
import tobject.TObject;

/**
 * Edits the chosen server group of the page (or a new one when none is chosen): its description and,
 * for a new group, its name and member servers.
 */
class ServerGroupEditDialog extends ResultDialog {
    private static final long serialVersionUID = 1L;
    private final ServerGroupTab page;
    private final ServerGroupWindow.Groups session;
    private final TObject group;
    private TextField2 name;
    private TextField2 description;
    private TextField2 members;

    ServerGroupEditDialog(ServerGroupTab page, ServerGroupWindow.Groups session) {
        super("Server group");
        this.page = page;
        this.session = session;
        TObject row = page.getSelectedRow();
        // An empty TObject marks a new group; the rest of the dialog tests group.isEmpty() for
        // that case.
        this.group = row == null ? new TObject() : row.clone();
        setDescription(group.isEmpty() ? "New server group" : group.get("GROUP_NAME"));
    }

    @Override
    protected void populateArea(Composite area) {
        Composite grid = UiUtil.createGrid(area, 2);
        name = new TextField2(grid, "Name", group.get("GROUP_NAME"), 64);
        // The name is editable only for a new group; likewise the members field exists only then
        // and stays null for an existing group.
        name.getControl().setEditable(group.isEmpty());
        description = new TextField2(grid, "Description", group.get("DESCRIPTION"), 255);
        if (group.isEmpty()) {
            members = new TextField2(grid, "Member servers", "", 1024);
            members.setHint("SERVER1,SERVER2");
        }
    }

    @Override
    protected boolean validate() {
        if (name.getText().isEmpty()) {
            showError(name.getControl(), "Please enter a name.");
            return false;
        }
        try {
            if (group.isEmpty()) {
                setResult(new ServerGroupAddAction(session, new TObject().put("GROUP_NAME", name.getText().toUpperCase())
                        .put("DESCRIPTION", description.getText()).put("MEMBERS", members.getText())).run());
            } else {
                // Double quotes in the description become single quotes so they can't end the
                // quoted value; a "b" is sent as a 'b'.
                setResult(session.run("update servergroup " + group.get("GROUP_NAME") + " description=\""
                        + description.getText().replace("\"", "'") + "\""));
            }
        } catch (DataException e) {
            setErrorMessage(e.getMessage());
            return false;
        }
        page.reload(true);
        return true;
    }
}
