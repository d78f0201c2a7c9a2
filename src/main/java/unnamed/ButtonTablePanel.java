/*
 * Shows the records of a TResult handed in at construction and filters them either by a
 * checkbox-driven selection test or by a text match over two fields. init puts a checkbox on the
 * shared ItemSelectionPage, wires it to reload the page grid, then adds buttons and builds the
 * table. matches reads that checkbox on each call. decorateRows gives rows a button that opens an
 * ItemEditor3 for the row, enabled only when the page results hold a matching pair. Column names
 * and labels come from lookupKeys, filled once by the static initializer.
 */
package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

import shop.BasePanel;
import shop.CheckBoxField;
import shop.DateFormats;

import tobject.TObject;
import tobject.TResult;

class ButtonTablePanel extends BasePanel {
  
  final ItemSelectionPage view;
  final TResult result;
  
  ButtonTablePanel(ItemSelectionPage view, Composite parent, 
    String[] fields, EnumSet options, TResult result) 
  {
    // view and result are assigned before the superclass constructor runs, so any overridden
    // method that constructor calls already sees them.
    this.view = view;
    this.result = result;
    
    super(parent, fields, options);
  }
  
  @Override
  protected void init() {
    // The checkbox lives in MainWindow.container, not in this panel, and is stored on view so
    // matches can read it; it starts unchecked.
    view.store = new CheckBoxField(MainWindow.container, 
                                   lookupKeys[14],
                                   false);
    
    // Toggling the checkbox reloads the page grid, so the rows are rebuilt under the new checkbox
    // state.
    view.store.addListener(SWT.Selection, (Listener & Serializable) event -> {
      view.grid.reload();
    });
    
    addButtons(15);
    
    createTable();
  }
  
  @Override
  protected TResult getResult() {
    return result;
  }
  
  @Override
  protected boolean matches(TObject record) {
    try {
      // When checked, the selection test alone decides; an IllegalArgumentException from it
      // reaches the caller unchanged.
      if (view.store.isChecked())
        return matchesSelection(record);
    }
    catch (IllegalArgumentException e) {
      throw e;
    }
    
    // Only reached when unchecked: the record passes if matchesAny finds it in either of the two
    // listed fields.
    return matchesAny(record, new String[] { lookupKeys[16], lookupKeys[8] });
  }
  
  @Override
  protected void createExtras() {}
  
  @Override
  public void onOpen(TObject record) {}
  
  @Override
  public void onSelect(TObject record) {}
  
  @Override
  protected void createDetails(Composite pad, TObject record) {}
  
  @Override
  public void onRefresh() {}
  
  @Override
  protected void decorateRows() {
      // The state is read once before the loop, so one value governs every row in this pass.
      String state = SessionPage.getState();
      for (TableItem item : getTable().getItems()) { 
          TObject content = (TObject) item.getData();
          
          // A new button is made for the row on each decorate pass, and its listener captures this
          // row's content.
          Button openTicket = shop.Widgets.createButton(getTable(), 
                                             lookupKeys[6]);
          
          openTicket.addListener(SWT.Selection, (Listener & Serializable)(event -> {
              try {
                  // Builds a session bound to the row's integer key and opens an editor on it; a
                  // DataException is swallowed, so the click then does nothing.
                  new ItemEditor3(new Session2(DateFormats.bindValue(content.getInt(lookupKeys[2]))),
                      content.get(lookupKeys[16]))
                      .open();
              } catch (DataException ignored) {
              }
          }));

          // Enabled only when view.results holds at least one record pairing the row's two values
          // under the two key columns; an empty result disables it.
          openTicket.setEnabled(!view.results.findByPair(lookupKeys[1],
                  content.get(lookupKeys[2]),
                  lookupKeys[15],
                  content.get(lookupKeys[16])).isEmpty());

          attachControl(60, openTicket, item, lookupKeys[3]);
          
          // only the first row gets its button while a state is set
          if (state != null)
              break;
      }
  }
  
  // §[ Embedded Strings ]══════════════════════════════════════════════════════
  
  private static final String[] lookupKeys;
  static {
    // Keys are filled in order across both segments, so each index used above is fixed by its
    // position in the packed data.
    String[] keys = new String[20];
    int count = 0;
    // packed segments of chunks, each chunk prefixed by its length
    String[] segments = { "", "" };
    int[] firstChunkLengths = { 32, 2 };
    int[] seeds = { 21, 15 };
    for (int segment = 0; segment < segments.length; segment++) {
      String packed = segments[segment];
      int packedLength = packed.length();
      // The first chunk length comes from firstChunkLengths; each later length is the char right
      // after the previous chunk. With 32: chars 0 to 31 are read, offset becomes 32, the char at
      // 32 gives the next length, and offset++ resumes reading at 33.
      int chunkLength = firstChunkLengths[segment];
      int offset = -1;
      while (true) {
        offset++;
        char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
        // a chunk shorter than two chars still has its first char decoded
        for (int index = 0; index < Math.max(chars.length, 1); index++) {
          int mask;
          // The mask repeats every seven chars: index 8 gives 8 % 7 = 1, mask 87, so in segment 0
          // the char is XORed with 21 ^ 87 = 66.
          switch (index % 7) {
            case 0:
              mask = 82;
              break;
            case 1:
              mask = 87;
              break;
            case 2:
              mask = 85;
              break;
            case 3:
              mask = 71;
              break;
            case 4:
              mask = 63;
              break;
            case 5:
              mask = 86;
              break;
            default:
              mask = 99;
              break;
          }
          chars[index] = (char) (chars[index] ^ (seeds[segment] ^ mask));
        }
        // intern makes each key the canonical String instance, so equal keys share one object.
        keys[count++] = new String(chars).intern();
        offset += chunkLength;
        // Ends the segment once the offset reaches its length, where no length char is left to
        // read.
        if (offset >= packedLength)
          break;
        chunkLength = packed.charAt(offset);
      }
    }
    lookupKeys = keys;
  }
}
