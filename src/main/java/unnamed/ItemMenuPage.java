/*
 * Supplies the item menu page's hooks to a shop.BasePanel. It looks up its object and loads its
 * result through the session held by the AppHolder, and builds its view with a ViewBuilder.
 * Selecting one named widget opens a SettingsDialog3. Widget and object names come from a string
 * table built once in the static initializer, and most other hooks are empty or defer to the
 * superclass.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import tobject.TObject;
import tobject.TResult;

class ItemMenuPage
  extends
    shop.BasePanel
{
  final AppHolder  context;
  
  ItemMenuPage (AppHolder context, Composite parent, String[] options) {
    // Assigned before the superclass constructor runs, so context is already set if that
    // constructor calls overridden hooks such as lookupObject.
    this.context = context;
    super(parent, options);
  }
  
  @Override
  protected TObject lookupObject () {
    return context.sessionRef.findObject(strings[5]);
  }
  @Override
  protected void runTask () {new ViewBuilder(this, context.sessionRef).build();}
  @Override
  protected void populate (Composite parent, TObject row) {}
  @Override
  public String describe (TObject row, String key) {
    return super.describe(row, key);
  }
  @Override
  protected boolean isEnabled (TObject row) {return true;}
  @Override
  protected TResult loadResult () {
    // On a DataException the message is shown to the user and null is returned in place of a
    // result.
    try     {return context.sessionRef.loadItemMenuResult();}
    catch   (DataException e) {shop.Alerts.showError(e.getMessage());}
    return null;
  }
  @Override
  public void reset () {}
  @Override
  protected void addListeners () {
    // The intersection cast makes the lambda Serializable as well as a Listener; a DataException
    // from opening the dialog is reported, not rethrown.
    getWidget(strings[8]).addListener(SWT.Selection, (Listener & Serializable) (Event event) -> {
        try {new SettingsDialog3(context.sessionRef).open();}
        catch (DataException e) {shop.Alerts.showError(e.getMessage());}
    });
  }
  @Override
  public void onSelect (TObject row) {}
  @Override
  public void onChange (TObject row) {}

  /**
   * Filled once by the static initializer with nine entries; indices 5 and 8 are read above.
   */
  private static final String[]  strings;
  // decodes the string table from two length-prefixed chunk sequences
  static {
    String[] ss = new String[9];
    int C = 0;
    String str = ""; int P = "".length(); char c = 2; int i = -1;
    int key = 124;
    boolean last = false;
    while (true) {
      i++;
      // Each chunk is c chars long; after it, the char at the new position gives the next chunk's
      // length.
      char[] chars = str.substring(i, i + c).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
        case 0:  mask = 107; break;
        case 1:  mask = 12; break;
        case 2:  mask = 37; break;
        case 3:  mask = 114; break;
        case 4:  mask = 1; break;
        case 5:  mask = 107; break;
        default: mask = 17; break;
        }
        // Each char is XORed with key ^ mask, and mask cycles through seven values by position
        // within the chunk.
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      ss[C++] = new String(chars).intern();
      if ((i += c) < P) {
        c = str.charAt(i);
        continue;
      }
      // The second sequence is decoded with a different key and starting length, and the loop ends
      // when it runs out.
      if (last) break;
      str = ""; P = "".length(); c = '"'; i = -1;
      key = 27;
      last = true;
    }
    strings = ss;
  }
}
