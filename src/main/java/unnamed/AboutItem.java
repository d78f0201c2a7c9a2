package unnamed;

import org.eclipse.swt.layout.GridLayout;

/**
 * The node of a session's tree that shows the session's own record.
 */
public class AboutItem extends shop.TreeNode {

    public AboutItem(SessionView view, String text, String id) {
        super(view, text, id);
        // Laying out again after the facts are added sizes the new children.
        setBuilder(i -> {
            i.setLayout(new GridLayout(1, false));
            HelpDialog.showFacts(i, view.workspace.getRecord(true));
            i.layout(true, true);
        });
    }
}
