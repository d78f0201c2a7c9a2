/*
 * Edits the description of one collocation group through a form. The name is shown, but only the
 * description field is read back. Confirming sends an update command to the session and then reads
 * the group table afresh.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.ResultDialog;
import shop.TextField;
import shop.TextField2;
import shop.UiUtil;
import tobject.TObject;

/**
 * Changes the description of a collocation group on the server.
 */
class GroupEditor {
    private final Session2 service;
    private final TObject group;

    GroupEditor(Session2 service, TObject group) {
        this.service = service;
        this.group = group;
    }

    /** Shows the form; true when the group was changed. */
    boolean open() {
        return new Form().openDialog();
    }

    private final class Form extends ResultDialog {
        private static final long serialVersionUID = 1L;
        private TextField2 description;

        Form() {
            super("Collocation group");
            setDescription(group.get("COLLOCGROUP_NAME"));
        }

        @Override
        protected void populateArea(Composite area) {
            Composite grid = UiUtil.createGrid(area, 2);
            new TextField(grid, "Name", group.get("COLLOCGROUP_NAME"));
            description = new TextField2(grid, "Description", group.get("DESCRIPTION"), 255);
        }

        @Override
        protected boolean validate() {
            try {
                // Builds the command from the group's name and the quoted description. Double
                // quotes in the text become single quotes so the value stays one quoted argument:
                // GRP1 with He said "hi" gives update collocgroup GRP1 description="He said 'hi'".
                service.select("update collocgroup " + group.get("COLLOCGROUP_NAME") + " description=\""
                        + description.getText().replace("\"", "'") + "\"");
            } catch (DataException e) {
                setErrorMessage(e.getMessage());
                return false;
            }
            service.refresh("collocgroup");
            return true;
        }
    }
}
