package unnamed;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Composite;

import shop.ComboField;
import shop.ResultDialog;
import shop.UiUtil;
import tobject.TObject;

/**
 * Puts a node into the node group: the user chooses one of the nodes that are not in it yet.
 */
class ItemCreator {
    private final Session2 service;
    private final TObject group;

    ItemCreator(Session2 service, TObject group) {
        this.service = service;
        this.group = group;
    }

    /** Shows the form; true when the node was put into the group. */
    boolean open() throws DataException {
        String name = group.get("NODEGROUP_NAME");
        ArrayList<String> nodes = service.getItems();
        nodes.removeAll(PageHost.members(service, name).columnValues("NODE_NAME"));
        return new Form(name, nodes).openDialog();
    }

    private final class Form extends ResultDialog {
        private static final long serialVersionUID = 1L;
        private final String name;
        private final ArrayList<String> nodes;
        private ComboField node;

        Form(String name, ArrayList<String> nodes) {
            super("Node group " + name);
            this.name = name;
            this.nodes = nodes;
            setDescription("The node to put into the group");
        }

        @Override
        protected void populateArea(Composite area) {
            node = new ComboField(UiUtil.createGrid(area, 2), "Node", nodes);
        }

        @Override
        protected boolean validate() {
            if (node.getValue().isEmpty()) {
                setErrorMessage("Please choose a node.");
                return false;
            }
            try {
                service.select("define nodegroupmember " + name + " " + node.getValue());
            } catch (DataException e) {
                setErrorMessage(e.getMessage());
                return false;
            }
            service.refresh("nodegroupmember");
            return true;
        }
    }
}
