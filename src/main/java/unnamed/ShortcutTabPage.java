package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.Dialogs;
import tobject.TObject;
import tobject.TResult;

class ShortcutTabPage extends BasePanel
{

  final PageHost owner;

  @Override
  protected void init()
  {
    createToolbar();
    addButton(ShortcutTabPage
      .strings[9]).addListener(SWT.Selection, (Listener & Serializable) event -> {
        try
        {
          refresh(new ItemCreator(
            owner.service, owner
              .current)
              .open());
        } catch (
          DataException e)
        {
          Dialogs.showError(e.getMessage());
        }
      });
  }

  @Override
  protected void openHelp()
  {
    owner.service.showHelp(
      ActionCodes.NODESSHORT);
  }

  @Override
  protected TResult loadData()
  {
    try
    {
      TResult shortcuts = owner.service.listShortcuts(
        owner.current.get(ShortcutTabPage.strings[6]));
      owner.tab.setText(
        ShortcutTabPage.strings[7] + shortcuts.size());
      return shortcuts;
    } catch (DataException e)
    {
      Dialogs.showError(e.getMessage());
    }

    return null;
  }

  @Override
  protected boolean matches(TObject object)
  {
    return true;
  }

  @Override
  protected TObject createTemplate()
  {
    return owner.service.newObject(ShortcutTabPage.strings[1]);
  }

  @Override
  protected void startLoading()
  {
  }

  private static final String[] strings;

  static
  {
    // Decode the string table.
    String[] decoded = new String[11];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char partLength = '\u001e';
    int offset = -1;
    int key = 42;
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
            mask = 112;
            break;
          }
          case 1:
          {
            mask = 84;
            break;
          }
          case 2:
          {
            mask = 39;
            break;
          }
          case 3:
          {
            mask = 68;
            break;
          }
          case 4:
          {
            mask = 1;
            break;
          }
          case 5:
          {
            mask = 20;
            break;
          }
          default:
          {
            mask = 81;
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
      partLength = '\u000f';
      offset = -1;
      key = 105;
      lastPart = true;
    }
    strings = decoded;
  }

  ShortcutTabPage(final PageHost host, final Composite parent, final String[] headers, final EnumSet flags)
  {
    owner = host;
    super(parent, headers, flags);
  }

  @Override
  public void add()
  {
  }

  @Override
  public void edit(final TObject item)
  {
  }

  @Override
  public void delete(final TObject item)
  {
  }

  @Override
  protected void showDetails(final Composite parent, final TObject data)
  {
  }
}
