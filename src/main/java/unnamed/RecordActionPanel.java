/*
 * Shows a single record in a shop.BasePanel, using the FindAction that opened it for its service
 * and status control. loadResult fetches the record through that service and shows the service's
 * message in the status control. One tool item requests a related resource and passes it to
 * showObject. Every key and text these methods pass on is taken from STRINGS, which is decoded
 * once when the class loads.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolItem;

import tobject.TObject;
import tobject.TResult;

/**
 * For a single record.
 */
class RecordActionPanel extends shop.BasePanel
  {
  final TObject
    record;

  final FindAction
    context;

  private static final String[]
    STRINGS;

  static
    {
    // strings are stored XOR-encoded in two packed blocks; every entry after the first of a block is prefixed by its length
    int[] mask={95, 119, 98, 96, 55, 95, 86};
    String[] decoded=new String[11];
    int count=0;
    String packed="";
    int packedLength=packed.length();
    int entryLength=34;
    int offset=-1;
    int key=33;
    boolean lastBlock=false;
    while (true)
      {
      offset++;
      char[] chars=packed.substring(offset, offset+entryLength).toCharArray();
      int index=0;
      do
        {
        // Each char is XORed with the block key combined with a mask entry picked by position
        // modulo 7, so index 9 uses mask[2].
        chars[index]=(char)(chars[index]^(key^mask[index%7]));
        index++;
        }
      while (index<chars.length);
      decoded[count++]=new String(chars).intern();
      offset+=entryLength;
      if (offset<packedLength)
        {
        // The char after an entry holds the next entry's length; the offset++ at the top of the
        // loop then steps past it.
        entryLength=packed.charAt(offset);
        continue;
        }
      if (lastBlock)
        break;
      packed="";
      packedLength=packed.length();
      // Switching to the second block resets offset to -1 so that the increment lands on index 0;
      // lastBlock ends the loop after this block.
      entryLength=4;
      offset=-1;
      key=65;
      lastBlock=true;
      }
    STRINGS=decoded;
    }
      
  RecordActionPanel(FindAction context, Composite parent, String[] strings, TObject record)
    {
    this.context=context;
    this.record=record;
    // The fields are assigned before the superclass constructor runs, so they are already set if
    // that constructor calls the overridden methods.
    super(parent, strings);    
    }

  @Override
  protected TResult loadResult()
    {
    try
      {
      // The record's own value under STRINGS[9] is the lookup key, and the result's message goes
      // to the action's status control.
      TResult result=context.service.loadRecord(record.get(STRINGS[9]));
      shop.Gui.setText(context.status, result.getMessage());
      return result;
      }
    catch (DataException e)
      {
      shop.Gui.showError(e.getMessage());
      // A DataException is shown to the user and yields null in place of a result.
      return null;
      }
    }
    
  @Override
  protected void createMenu()
    {
    new shop.LabelledMenu(this, STRINGS[2], context.service.getMenuItems()).show();
    }

  @Override
  protected void createToolItems()
    {
    ToolItem edit=addToolItem(STRINGS[4]);
    TObject object=record;
    // The intersection cast makes the lambda serializable.
    edit.addListener(SWT.Selection, (Listener & Serializable)event -> {
      try
        {
        // The request uses the record's value under STRINGS[6], and whatever it returns is passed
        // to showObject.
        showObject(new ResourceRequest(context.service, object.get(STRINGS[6])).execute());        
        }
      catch (DataException e)
        {
        shop.Gui.showError(e.getMessage());        
        }      
      });
    }

  @Override
  protected boolean accepts(TObject object)
    {
    return true;
    }
    
  @Override
  protected void createDetails(Composite container, TObject object)
    {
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
