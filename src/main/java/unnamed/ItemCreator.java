package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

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
        // Nodes already in the group are taken out, so only new members are offered. removeAll
        // changes the very list getItems returned.
        nodes.removeAll(PageHost.members(service, name).columnValues("NODE_NAME"));
        // The command is built from the group name and the chosen node. nodegroupmember is the
        // table read again once the command succeeded.
        return new NodeForm(service, "Node group " + name, "The node to put into the group", nodes,
                node -> "define nodegroupmember " + name + " " + node, "nodegroupmember").openDialog();
    }

    /**
     * A form that picks one of the nodes and runs the command made for it on the session; the session
     * then reads the table afresh.
     */
    static final class NodeForm extends ResultDialog {
        private static final long serialVersionUID = 1L;
        private final Session2 session;
        private final List<String> nodes;
        private final UnaryOperator<String> command;
        private final String table;
        private ComboField node;

        NodeForm(Session2 session, String title, String description, List<String> nodes, UnaryOperator<String> command,
                String table) {
            super(title);
            this.session = session;
            this.nodes = nodes;
            this.command = command;
            this.table = table;
            setDescription(description);
        }

        @Override
        protected void populateArea(Composite area) {
            node = new ComboField(UiUtil.createGrid(area, 2), "Node", nodes);
        }

        @Override
        protected boolean validate() {
            // An empty choice is refused before anything is sent.
            if (node.getValue().isEmpty()) {
                setErrorMessage("Please choose a node.");
                return false;
            }
            try {
                session.select(command.apply(node.getValue()));
            } catch (DataException e) {
                setErrorMessage(e.getMessage());
                return false;
            }
            // Read afresh only after the command succeeded.
            session.refresh(table);
            return true;
        }
    }
}
