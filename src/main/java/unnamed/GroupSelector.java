/*
 * Defines a new collocation group from a form with a name and a description, then keeps the
 * group's row for the caller. The form checks the name, sends a define command, reads the group
 * table afresh and looks up the new row. getResult only holds that row after open returned true.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.ResultDialog;
import shop.TextField2;
import shop.UiUtil;
import tobject.TObject;

/**
 * Asks for the name and description of a new collocation group and defines it on the server.
 */
class GroupSelector {
    private final Session2 service;
    private TObject result = new TObject();

    GroupSelector(Session2 service) {
        this.service = service;
    }

    /** Shows the form; true when the group was defined. */
    boolean open() {
        return new Form().openDialog();
    }

    /** The row of the new group. */
    TObject getResult() {
        return result;
    }

    private final class Form extends ResultDialog {
        private static final long serialVersionUID = 1L;
        private TextField2 name;
        private TextField2 description;

        Form() {
            super("New collocation group");
            setDescription("Name and description of the group");
        }

        @Override
        protected void populateArea(Composite area) {
            Composite grid = UiUtil.createGrid(area, 2);
            name = new TextField2(grid, "Name", "", 30);
            description = new TextField2(grid, "Description", "", 255);
        }

        @Override
        protected boolean validate() {
            if (name.getText().isEmpty()) {
                showError(name.getControl(), "Please enter a name.");
                return false;
            }
            // The name is sent in upper case, and the same upper-case name is used for the later
            // lookup. The description clause is left out when it is empty, so grp1 with no
            // description gives define collocgroup GRP1.
            String group = name.getText().toUpperCase();
            try {
                service.select("define collocgroup " + group
                        + (description.getText().isEmpty() ? "" : " description=\"" + description.getText().replace("\"", "'") + "\""));
            } catch (DataException e) {
                setErrorMessage(e.getMessage());
                return false;
            }
            service.refresh("collocgroup");
            result = service.listGroups().searchObj("COLLOCGROUP_NAME", group);
            // When the refreshed list has no such row, one is made from the entered values, so the
            // caller still gets the name and description.
            if (result.isEmpty()) {
                result = new TObject().put("COLLOCGROUP_NAME", group).put("DESCRIPTION", description.getText());
            }
            return true;
        }
    }
}
