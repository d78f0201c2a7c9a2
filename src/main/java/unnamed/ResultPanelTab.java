/*
 * Table panel that shows the result set held by its owning ResultPanel, capped at ten rows, with
 * no actions, no row filtering and no per-row field or lifecycle handling.
 */
package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import tobject.TObject;
import tobject.TResult;

class ResultPanelTab extends BasePanel {
    final ResultPanel owner;

    ResultPanelTab(ResultPanel owner, Composite parent, String[] columns, EnumSet options) {
        this.owner = owner;
        super(parent, columns, options);
    }

    @Override
    protected void buildContent() {
        this.setRowLimit(10);
    }

    @Override
    protected TResult loadResults() {
        // Hands back the owner's results object itself rather than building a new result set here.
        return this.owner.results;
    }

    @Override
    protected void addActions() {
    }

    @Override
    protected boolean matchesFilter(TObject row) {
        return true;
    }

    @Override
    public void onOpen() {
    }

    @Override
    public void onLoad(TObject row) {
    }

    @Override
    public void onRemove(TObject row) {
    }

    @Override
    protected void addFields(Composite parent, TObject row) {
    }
}
