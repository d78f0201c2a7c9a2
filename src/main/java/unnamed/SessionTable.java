package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.ShapeSet;
import tobject.TResult;

/**
 * The sessions open on the server of the dashboard ({@link CompositeOwner}).
 */
class SessionTable extends BasePanel {
    final CompositeOwner owner;

    SessionTable(CompositeOwner owner, Composite parent, ShapeSet shapeSet) {
        this.owner = owner;
        // The owner is set before the superclass constructor runs, so getResult sees it even if
        // called from there.
        super(parent, shapeSet);
    }

    @Override
    protected TResult getResult() {
        // Reads the owner's field on each call, so it follows whatever the owner holds now.
        return owner.openResults;
    }
}
