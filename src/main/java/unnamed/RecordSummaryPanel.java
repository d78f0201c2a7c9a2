/*
 * Shows a summary in a shop.BasePanel, using the service of the UndoAction that opened it.
 * loadResult fetches the summary from that service, and createObject asks the same service for a
 * new object of the kind named by STRINGS[7]. createDetails lays out twelve text fields, six in a
 * left grid and six in a right grid. Each field pairs the object's description of one key with
 * that key's value. All keys come from STRINGS, which is decoded when the class loads in the same
 * way as in RecordActionPanel.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

import tobject.TObject;
import tobject.TResult;

class RecordSummaryPanel extends shop.BasePanel
  {
  final UndoAction
    context;

  private static final String[]
    STRINGS;

  static
    {
    // strings are stored XOR-encoded in two packed blocks; every entry after the first of a block is prefixed by its length
    int[] mask={73, 52, 80, 92, 52, 36, 32};
    // There are room for 26 entries, filled in decoding order. The STRINGS indexes used below
    // refer to this order.
    String[] decoded=new String[26];
    int count=0;
    String packed="";
    int packedLength=packed.length();
    int entryLength=6;
    int offset=-1;
    int key=2;
    boolean lastBlock=false;
    while (true)
      {
      offset++;
      char[] chars=packed.substring(offset, offset+entryLength).toCharArray();
      int index=0;
      do
        {
        // The mask has seven entries, so the char at index 7 wraps back to mask[0].
        chars[index]=(char)(chars[index]^(key^mask[index%7]));
        index++;
        }
      while (index<chars.length);
      decoded[count++]=new String(chars).intern();
      offset+=entryLength;
      if (offset<packedLength)
        {
        // The length char read here is skipped by the increment at the top of the loop.
        entryLength=packed.charAt(offset);
        continue;
        }
      if (lastBlock)
        break;
      packed="";
      packedLength=packed.length();
      entryLength=6;
      offset=-1;
      // The second block has its own key, and it starts with an entry of length 6 just as the
      // first block does.
      key=74;
      lastBlock=true;
      }
    STRINGS=decoded;
    }
    
  RecordSummaryPanel(UndoAction context, Composite parent, String[] strings)
    {
    this.context=context;
    // context is set before the superclass constructor runs, so loadResult, createObject and
    // createMenu can reach the service if that constructor calls them.
    super(parent, strings);
    }
  
  @Override
  protected TResult loadResult()
    {
    try
      {
      // A DataException raised while loading is shown as an error, and the panel gets null instead
      // of a result.
      return context.service.loadSummary();
      }
    catch (DataException e)
      {
      shop.Gui.showError(e.getMessage());
      return null;
      } 
    }

  @Override
  protected TObject createObject()
    {
    return context.service.createObject(STRINGS[7]);
    }
    
  @Override
  protected void createMenu()
    {
    new shop.LabelledMenu(this, STRINGS[23], context.service.getMenuItems()).show();
    }

  @Override
  protected void createToolItems()
    {
    }
  
  @Override
  protected boolean accepts(TObject object)
    {
    // Every object is accepted, so no object is filtered out.
    return true;
    }
    
  @Override
  protected void createDetails(Composite container, TObject object)
    {
    // top is created inside the given container, and the left and right grids are placed inside
    // top.
    Composite
      top=createContainer(container, 2),
      left=shop.Gui.createGrid(top, 2),
      right=shop.Gui.createGrid(top, 2);

    // Within a field, the description key and the value key differ: STRINGS[12] supplies the
    // description and STRINGS[13] supplies the value.
    new shop.TextField(left, object.getDescription(STRINGS[12]), object.get(STRINGS[13]));
    new shop.TextField(left, object.getDescription(STRINGS[0]), object.get(STRINGS[24]));
    new shop.TextField(left, object.getDescription(STRINGS[5]), object.get(STRINGS[15]));
    new shop.TextField(left, object.getDescription(STRINGS[10]), object.get(STRINGS[3]));
    new shop.TextField(left, object.getDescription(STRINGS[20]), object.get(STRINGS[21]));
    new shop.TextField(left, object.getDescription(STRINGS[17]), object.get(STRINGS[6])); 
    // The last six fields go into the right grid, in the same description-and-value pattern.
    new shop.TextField(right, object.getDescription(STRINGS[4]), object.get(STRINGS[9]));
    new shop.TextField(right, object.getDescription(STRINGS[22]), object.get(STRINGS[19]));
    new shop.TextField(right, object.getDescription(STRINGS[2]), object.get(STRINGS[1]));
    new shop.TextField(right, object.getDescription(STRINGS[18]), object.get(STRINGS[11]));
    new shop.TextField(right, object.getDescription(STRINGS[14]), object.get(STRINGS[16]));
    new shop.TextField(right, object.getDescription(STRINGS[8]), object.get(STRINGS[25]));
    }

  @Override
  public void refresh()
    {
    }

  @Override
  public void showObject(TObject object)
    {
    }

  @Override
  public void updateObject(TObject object)
    {
    }  
  }
