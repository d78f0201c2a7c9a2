package unnamed;

import org.eclipse.swt.graphics.Image;

/**
 * The edit group of a session's tree, with its undo, redo, cut and select-all nodes.
 */
public class EditGroupItem extends shop.TreeNode {

    public EditGroupItem(SessionView view, String text, String id, Image icon) {
        super(view, text, id, icon);
        // The same node is registered for all four actions of the view.
        view.addUndoItem(this);
        view.addRedoItem(this);
        view.addCutItem(this);
        view.addSelectAllItem(this);
    }
}
