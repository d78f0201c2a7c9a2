package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * The tools node of a session's tree: its proxy nodes.
 */
public class ToolsAction {
    final Session2 session;

    public ToolsAction(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) {
        // Each build makes a new context, which holds the page's widgets.
        new ViewContext(session).createContents(item);
    }
}
