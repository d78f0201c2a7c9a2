package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.Dialogs;
import shop.ResultDialog;
import shop.TextField;
import tobject.TObject;
import tobject.TResult;

class DetailsTabPage
  extends BasePanel
{
  final DetailHost owner;

  private static final String[] strings;

  static
  {
    // Decode the string table.
    String[] decoded = new String[16];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char partLength = '\u0004';
    int offset = -1;
    int key = 39;
    boolean lastPart = false;
    while (true)
    {
      char[] chars = encoded.substring(++offset, offset + partLength).toCharArray();
      int index = 0;
      do
      {
        int mask;
        switch (index % 7)
        {
          case 0:
          {
            mask = 115;
            break;
          }
          case 1:
          {
            mask = 74;
            break;
          }
          case 2:
          {
            mask = 16;
            break;
          }
          case 3:
          {
            mask = 72;
            break;
          }
          case 4:
          {
            mask = 124;
            break;
          }
          case 5:
          {
            mask = 31;
            break;
          }
          default:
          {
            mask = 10;
            break;
          }
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += partLength) < encodedLength)
      {
        partLength = encoded.charAt(offset);
        continue;
      }
      if (lastPart)
      {
        break;
      }
      // Switch over to the second encoded block.
      encoded = "";
      encodedLength = "".length();
      partLength = '\t';
      offset = -1;
      key = 124;
      lastPart = true;
    }
    strings = decoded;
  }

  DetailsTabPage(DetailHost host, Composite parent, String[] columns)
  {
    owner = host;
    super(parent, columns);
  }

  @Override
  protected void init()
  {
    createEditToolbar();
  }

  @Override
  protected TResult loadData()
  {
    try
    {
      return owner.service.listDetails();
    } catch (DataException e)
    {
      Dialogs.showError(e.getMessage());
    }
    return null;
  }

  @Override
  protected TObject createTemplate()
  {
    return owner.service.newObject(strings[2]);
  }

  @Override
  protected void startLoading()
  {
    new DetailLoader(this, owner.service).start();
  }

  @Override
  protected boolean matches(TObject object)
  {
    return true;
  }

  @Override
  public void add()
  {
    SelectionLoader selectionLoader = new SelectionLoader(owner.service);
    if (selectionLoader.open())
      select(strings[8], selectionLoader.getResult().get(strings[8]));
  }

  @Override
  public void edit(TObject item)
  {
    refresh(new ItemEditor2(owner.service, item).open());
  }

  @Override
  public void delete(TObject item)
  {
    String name = item.getText(strings[0]);
    if (Dialogs.confirm(strings[4] + name))
      try
      {
        TResult result = owner.service.deleteDetail(item.get(strings[8]));
        ResultDialog.showResult(result);
        refresh(result.isChanged());
      } catch (DataException e)
      {
        Dialogs.showError(e.getMessage());
      }
  }

  @Override
  protected void showDetails(Composite parent, TObject data)
  {
    Composite panel = getDetailArea();
    TextField field = new TextField(panel, data.getDescription(
      strings[8]), data.get(strings[8]));
    field.applyLayout();
    field = new TextField(panel, data.getDescription(
      strings[14]), data.get(strings[15]));
    field.applyLayout();
    new TextField(panel, data.getDescription(
      strings[5]), data.get(strings[7]));
    new TextField(panel, data.getDescription(
      strings[13]), data.get(strings[6]));
    new TextField(panel, data.getDescription(
      strings[12]), data.get(strings[10]));
    new TextField(panel, data.getDescription(
      strings[11]), data.get(strings[9]));
    new TextField(panel, data.getDescription(
      strings[1]), data.get(strings[3]));
  }
}
