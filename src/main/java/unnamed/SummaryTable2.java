/*
 * Shows the client schedule rows kept in the owner's summaryResult field. The field is read when
 * getResult runs, so the table shows whatever the owner last stored there.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.ShapeSet;
import tobject.TResult;

/**
 * The client schedules of the dashboard ({@link CompositeOwner}).
 */
class SummaryTable2 extends BasePanel {
    final CompositeOwner owner;

    SummaryTable2(CompositeOwner owner, Composite parent, ShapeSet shapeSet) {
        this.owner = owner;
        super(parent, shapeSet);
    }

    @Override
    protected TResult getResult() {
        return owner.summaryResult;
    }
}
