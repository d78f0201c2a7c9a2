/*
 * Supplies the main menu page's hooks to a shop.BasePanel. It looks up its object and loads its
 * result through the session held by the AppHolder, and builds its view with a ViewBuilder.
 * Selecting one named widget opens a SettingsDialog3, and selecting another opens a ReportDialog2.
 * Widget and object names come from a string table built once in the static initializer.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import tobject.TObject;
import tobject.TResult;

class MainMenuPage
  extends
    shop.BasePanel
{
  final AppHolder  context;
  
  MainMenuPage (AppHolder context, Composite parent, String[] options) {
    // Assigned before the superclass constructor runs, so context is already set if that
    // constructor calls overridden hooks such as lookupObject.
    this.context = context;
    super(parent, options);
  }
  
  @Override
  protected TObject lookupObject () {
    return context.sessionRef.findObject(strings[3]);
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
    try     {return context.sessionRef.loadMainMenuResult();}
    catch   (DataException e) {shop.Alerts.showError(e.getMessage());}
    return null;
  }
  @Override
  public void reset () {}
  @Override
  protected void addListeners () {
    // The intersection cast makes each lambda Serializable as well as a Listener; data errors from
    // the settings dialog are reported, not rethrown.
    getWidget(strings[2]).addListener(SWT.Selection, (Listener & Serializable) (Event event) -> {
        try {new SettingsDialog3(context.sessionRef).open();}
        catch (DataException e) {shop.Alerts.showError(e.getMessage());}
    });
    getWidget(strings[1]).addListener(SWT.Selection, (Listener & Serializable) (Event event) -> {
        // Unlike the settings handler, this one catches nothing, so any exception from opening the
        // report dialog escapes the listener.
        new ReportDialog2(context.sessionRef).open();
    });
  }
  @Override
  public void onSelect (TObject row) {}
  @Override
  public void onChange (TObject row) {}

  /**
   * Filled once by the static initializer with fourteen entries; indices 1, 2 and 3 are read
   * above.
   */
  private static final String[]  strings;
  // decodes the string table from two length-prefixed chunk sequences
  static {
    String[] ss = new String[14];
    int C = 0;
    String str = ""; int P = "".length(); char c = 11; int i = -1;
    int key = 61;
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
        case 0:  mask = 43; break;
        case 1:  mask = 58; break;
        case 2:  mask = 117; break;
        case 3:  mask = 52; break;
        case 4:  mask = 76; break;
        case 5:  mask = 73; break;
        default: mask = 20; break;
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
      str = ""; P = "".length(); c = 2; i = -1;
      key = 13;
      last = true;
    }
    strings = ss;
  }
}
