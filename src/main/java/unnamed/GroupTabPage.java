/*
 * Lists groups in a filterable table and keeps the host's selected group and its dependent detail
 * panel in step with the table. Adding, editing and deleting go through the host's service. Each
 * change refreshes the table and then calls refreshSelection, which copies the current key into
 * owner.selectedGroup and reloads owner.detailPanel. Showing details does no drawing of its own;
 * it only triggers that same sync.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.Dialogs;
import tobject.TObject;
import tobject.TResult;

class GroupTabPage extends BasePanel
{

  @Override
  protected void init()
  {
    createEditToolbar();
    createFilter();
  }

  @Override
  protected void openHelp()
  {
    owner.service.showHelp(
      ActionCodes.COLLOCGROUP);
  }

  @Override
  protected TResult loadData()
  {
    return owner.service.listGroups();
  }

  @Override
  protected TObject createTemplate()
  {
    return owner.service.newObject(GroupTabPage.strings[2]);
  }

  @Override
  protected void startLoading()
  {
    new GroupLoader(this, owner.service).start();
  }

  @Override
  protected boolean matches(TObject object)
  {
    // A row passes the filter when matchesAny finds a match in either of the two listed fields.
    return matchesAny(object, new String[] { GroupTabPage.strings[3], GroupTabPage.strings[4] });
  }

  // Remembers the selected group and refreshes the dependent panel.
  private void refreshSelection()
  {
    // An empty selection leaves owner.selectedGroup at its previous value instead of clearing it,
    // and the detail panel is still refreshed.
    if (!getSelection().isEmpty())
      owner.selectedGroup = getSelection().get(
        GroupTabPage.strings[1]);
    // The detail panel may not exist yet, so the null check avoids a failure during early
    // selection events.
    if (owner.detailPanel != null)
      owner.detailPanel.refresh(true);
  }
  @Override
  public void add()
  {
    GroupSelector groupSelector = new GroupSelector(owner.service);
    if (groupSelector.open())
    {
      // Selects the chosen row by its key field, then syncs the host so the detail panel shows the
      // new group.
      select(GroupTabPage.strings[1],
        groupSelector.getResult().get(GroupTabPage.strings[1]));
      refreshSelection();
    }
  }

  @Override
  public void edit(TObject item)
  {
    GroupEditor groupEditor = new GroupEditor(owner.service, item);
    if (groupEditor.open())
    {
      // The table is reloaded only when the editor's open() returns true; otherwise nothing is
      // refreshed.
      refresh(true);
      refreshSelection();
    }
  }

  @Override
  public void delete(TObject item)
  {
    String name = item.getText(GroupTabPage.strings[1]);
    if (Dialogs.confirm(GroupTabPage.strings[0] + name))
    {
      try
      {
        // The group's assignment is changed through assignGroup before deleteGroup runs. If either
        // call throws DataException, the error is shown and no refresh happens. If assignGroup
        // fails, deleteGroup is never called.
        owner.service.assignGroup(
          item.get(GroupTabPage.strings[1]), "");
        owner.service.deleteGroup(
          item.get(GroupTabPage.strings[1]));
        refresh(true);
      } catch (DataException e)
      {
        Dialogs.showError(e.getMessage());
      }
    }
  }

  private static final String[] strings;

  static
  {
    // Decode the string table.
    String[] decoded = new String[5];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char partLength = '\u0012';
    int offset = -1;
    int key = 110;
    boolean lastPart = false;
    // Each pass XORs one length-prefixed part with key ^ mask, where the mask cycles by index % 7,
    // and interns the result. It reads the next part's length from the char that follows. After
    // the first block ends, it switches once to the second block with its own key.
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
            mask = 87;
            break;
          }
          case 1:
          {
            mask = 47;
            break;
          }
          case 2:
          {
            mask = 96;
            break;
          }
          case 3:
          {
            mask = 69;
            break;
          }
          case 4:
          {
            mask = 74;
            break;
          }
          case 5:
          {
            mask = 29;
            break;
          }
          default:
          {
            mask = 1;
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
      partLength = '\u0010';
      offset = -1;
      key = 8;
      lastPart = true;
    }
    strings = decoded;
  }

  final GroupHost owner;

  GroupTabPage(GroupHost host, Composite panel, String[] headers)
  {
    // owner is set before super(...) so it is already assigned if the superclass constructor calls
    // any overridden hook that reads it.
    owner = host;
    super(panel, headers);
  }

  @Override
  protected void showDetails(Composite parent, TObject data)
  {
    refreshSelection();
  }
}
