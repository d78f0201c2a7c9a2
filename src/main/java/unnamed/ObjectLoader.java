package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.ComboField;
import shop.ResultDialog;
import shop.UiUtil;

/**
 * Lets a node replicate to the server of the definition: the user chooses the node, its replication
 * is enabled.
 */
class ObjectLoader {
    private final String server;
    private final Session2 backend;

    ObjectLoader(String server, Session2 backend) {
        this.server = server;
        this.backend = backend;
    }

    /** Shows the form; true when the node's replication was enabled. */
    boolean open() throws DataException {
        backend.prepare();
        return new Form().openDialog();
    }

    private final class Form extends ResultDialog {
        private static final long serialVersionUID = 1L;
        private ComboField node;

        Form() {
            super("Replication to " + server);
            setDescription("The node that is to replicate to " + server);
        }

        @Override
        protected void populateArea(Composite area) {
            node = new ComboField(UiUtil.createGrid(area, 2), "Node", backend.getItems());
        }

        @Override
        protected boolean validate() {
            if (node.getValue().isEmpty()) {
                setErrorMessage("Please choose a node.");
                return false;
            }
            try {
                backend.select("update node " + node.getValue() + " replstate=enabled");
            } catch (DataException e) {
                setErrorMessage(e.getMessage());
                return false;
            }
            backend.refresh("nodes");
            return true;
        }
    }
}
