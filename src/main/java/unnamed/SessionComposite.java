/*
 * Composite that closes its SessionPanel's session before running the normal SWT disposal, tying
 * the session's lifetime to this widget's dispose call.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

class SessionComposite extends Composite {
    final SessionPanel pane;
    
    SessionComposite(SessionPanel pane, Composite parent, int style) {
        this.pane = pane;
        super(parent, style);
    }
    
    @Override
    public void dispose() {
        pane.session.close();
        super.dispose();
    }
}
