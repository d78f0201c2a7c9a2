/*
 * A table panel over the enclosing ResultPage's result that applies mode 15 on setup, shows every
 * row and keeps the paint, refresh, accept, reject and select hooks empty.
 */
package shop;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import tobject.TObject;
import tobject.TResult;

class OuterTableSection extends BasePanel {
  final ResultPage outer;

  OuterTableSection(ResultPage page, Composite parent, String[] columns, EnumSet options) {
    this.outer = page;
    super(parent, columns, options);
  }

  @Override
  protected void initContent() {
    this.applyMode(15);
  }

  @Override
  protected TResult getResult() {
    return this.outer.result;
  }

  @Override
  protected boolean isVisible(TObject object) {
    return true;
  }

  @Override
  public void onRefresh() {
  }

  /**
   * Passes straight through to BasePanel's cell text, so DateAwareSorter's text fallback sees the
   * same strings as the base panel.
   */
  @Override
  protected String getCellText(TObject object, String key) {
    return super.getCellText(object, key);
  }

  @Override
  protected void paintItem(Composite parent, TObject object) {
  }

  @Override
  public void onAccept(TObject object) {
  }

  @Override
  public void onReject(TObject object) {
  }

  @Override
  protected void onSelect() {
  }
}
