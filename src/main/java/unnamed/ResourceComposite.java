/*
 * Composite that tells its ItemEditor to release its resources before running the normal SWT
 * disposal, tying that cleanup to this widget's dispose call.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

class ResourceComposite extends Composite {
    final ItemEditor resource;
    
    ResourceComposite(ItemEditor resource, Composite parent, int style) {
        this.resource = resource;
        super(parent, style);
    }
    
    @Override
    public void dispose() {
        resource.releaseResources();
        super.dispose();
    }
}
