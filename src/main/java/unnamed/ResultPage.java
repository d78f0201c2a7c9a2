/*
 * Shows a fixed set of rows in a read-only panel: getResult hands back the constructor's data,
 * loading does nothing, and the new, edit, delete and detail actions do nothing.
 */
package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import tobject.TObject;
import tobject.TResult;

class ResultPage extends BasePanel {
    final TResult result;
    final ResultWindow window;

    ResultPage(ResultWindow resultWindow, Composite composite, String[] columns, EnumSet guiSource, TResult data) {
        // Fields are set before the super call, so they already hold their values while the
        // superclass constructor runs.
        window = resultWindow;
        result = data;
        super(composite, columns, guiSource);
    }
    @Override
    protected void init() {
    }
    @Override
    protected TResult getResult() {
        // Returns the same instance on every call, with no reload or filtering.
        return result;
    }
    @Override
    protected void startLoading() {
    }
    @Override
    protected boolean accepts(TObject object) {
        return true;
    }
    @Override
    public void onNew() {
    }
    @Override
    public void onEdit(TObject t) {
    }
    @Override
    public void onDelete(TObject t) {
    }
    @Override
    protected void createDetail(Composite composite, TObject t) {
    }
}
