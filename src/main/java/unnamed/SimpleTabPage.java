/*
 * Shows a result already held by the host as a read-only table of ten rows. loadData hands back
 * owner.result instead of querying, and every row passes the filter. The add, edit, delete, detail
 * and background-loading hooks do nothing.
 */
package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import tobject.TObject;
import tobject.TResult;

class SimpleTabPage extends BasePanel
{

  final ResultHost owner;

  @Override
  protected void init()
  {
    setRowCount(10);
  }

  @Override
  protected TResult loadData()
  {
    // No fetch takes place; whatever the host holds at load time is shown, including null.
    return owner.result;
  }

  @Override
  protected void startLoading()
  {
  }

  @Override
  protected boolean matches(TObject object)
  {
    return true;
  }

  @Override
  public void add()
  {
  }

  @Override
  public void edit(TObject item)
  {
  }

  @Override
  public void delete(TObject item)
  {
  }

  @Override
  protected void showDetails(Composite parent, TObject data)
  {
  }

  SimpleTabPage(ResultHost dialog, Composite parent, String[] headers, EnumSet flags)
  {
    owner = dialog;
    // owner is assigned first so it is set if the superclass constructor calls loadData.
    super(parent, headers, flags);
  }
}
