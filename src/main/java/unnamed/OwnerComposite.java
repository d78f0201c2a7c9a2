/*
 * Composite that calls its owner's release before running the normal SWT disposal, so the owner's
 * cleanup happens while the widget still exists.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

class OwnerComposite extends Composite {
    final CompositeOwner owner;
    
    OwnerComposite(CompositeOwner owner, Composite parent, int style) {
        // Assigned before the superclass constructor runs, so the field is already set during that
        // constructor.
        this.owner = owner;
        super(parent, style);
    }
    
    @Override
    public void dispose() {
        owner.release();
        super.dispose();
    }
}
