/*
 * A table panel that shows every row of its owner's result, applies the mode given by its index on
 * setup, and leaves the paint, refresh, accept, reject and select hooks empty.
 */
package shop;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import tobject.TObject;
import tobject.TResult;

class IndexedSection extends BasePanel {
  final int index;
  final SectionOwner owner;

  IndexedSection(SectionOwner owner, Composite parent, String[] columns, EnumSet options, int index) {
    this.owner = owner;
    this.index = index;
    super(parent, columns, options);
  }

  @Override
  protected void initContent() {
    // Unlike the filtered panel, the index is applied even when it is zero.
    this.applyMode(this.index);
  }

  @Override
  protected TResult getResult() {
    return this.owner.result;
  }

  @Override
  protected boolean isVisible(TObject object) {
    return true;
  }

  @Override
  public void onRefresh() {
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
