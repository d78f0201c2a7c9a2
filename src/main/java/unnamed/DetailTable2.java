package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.ShapeSet;
import tobject.TResult;

/**
 * The processes running on the server of the dashboard ({@link CompositeOwner}).
 */
class DetailTable2 extends BasePanel {
    final CompositeOwner owner;

    DetailTable2(CompositeOwner owner, Composite parent, ShapeSet shapeSet) {
        // The owner is set before the super constructor runs, so getResult already sees it if
        // called during construction.
        this.owner = owner;
        super(parent, shapeSet);
    }

    @Override
    protected TResult getResult() {
        // The owner's pending result at the time of each read, not a copy of it.
        return owner.pendingResult;
    }
}
