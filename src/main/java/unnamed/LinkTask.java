package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.ComboField;
import shop.ResultDialog;
import shop.UiUtil;
import tobject.TObject;
import tobject.TResult;

/**
 * Associates a node with the schedule: the user chooses the node, the association is made in the
 * node's policy domain.
 */
class LinkTask {
    private final Session2 client;
    private final String schedule;

    LinkTask(Session2 client, String schedule) {
        this.client = client;
        this.schedule = schedule;
    }

    /** Shows the form; true when the node was associated. */
    boolean evaluate() throws DataException {
        TResult nodes = client.getItems(true);
        return new Form(nodes).openDialog();
    }

    private final class Form extends ResultDialog {
        private static final long serialVersionUID = 1L;
        private final TResult nodes;
        private ComboField node;

        Form(TResult nodes) {
            super("Schedule " + schedule);
            this.nodes = nodes;
            setDescription("The node to associate with the schedule");
        }

        @Override
        protected void populateArea(Composite area) {
            node = new ComboField(UiUtil.createGrid(area, 2), "Node", nodes.columnValues("NODE_NAME"));
        }

        @Override
        protected boolean validate() {
            TObject row = nodes.searchObj("NODE_NAME", node.getValue());
            if (row.isEmpty()) {
                setErrorMessage("Please choose a node.");
                return false;
            }
            try {
                client.select("define association " + row.get("DOMAIN_NAME") + " " + schedule + " " + row.get("NODE_NAME"));
            } catch (DataException e) {
                setErrorMessage(e.getMessage());
                return false;
            }
            client.refresh("associations");
            return true;
        }
    }
}
