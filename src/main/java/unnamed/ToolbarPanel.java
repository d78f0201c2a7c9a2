/*
 * Shows the data of a DialogModel with a text filter over two fields and a SplitBar as its extra
 * control. It is built from a ShapeSet rather than field names and options, and it reads
 * model.data directly without reloading it. Its three names come from one packed string, split
 * into length-prefixed chunks in the static block.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.ShapeSet;
import shop.SplitBar;

import tobject.TObject;
import tobject.TResult;

class ToolbarPanel extends BasePanel {
  
  final DialogModel model;
  
  ToolbarPanel(DialogModel model, Composite parent, ShapeSet shapeSet) {
    // The model is set before the superclass constructor runs, so any overridden method that
    // constructor calls can already read it.
    this.model = model;
    
    super(parent, shapeSet);
  }
  
  @Override
  protected void init() {
    createTable();
    addButtons(7);
  }
  
  @Override
  protected TResult getResult() {
    // Returns the model's current data as it stands; nothing here reloads it.
    return model.data;
  }
  
  @Override
  protected boolean matches(TObject record) {
    return matchesAny(record, new String[] { lookupKeys[2], lookupKeys[0] });
  }
  
  @Override
  protected void createExtras() {
    new SplitBar(this, lookupKeys[1]).show();
  }
  
  @Override
  public void onOpen(TObject record) {}
  
  @Override
  public void onSelect(TObject record) {}
  
  @Override
  protected void createDetails(Composite pad, TObject record) {}
  
  @Override
  public void onRefresh() {}
  
  // §[ Embedded Strings ]══════════════════════════════════════════════════════
  
  private static final String[] lookupKeys;
  static {
    String[] keys = new String[3];
    int count = 0;
    // packed chunks, each one prefixed by its length
    String packed = "";
    int packedLength = "".length();
    // The first chunk is 11 chars; each later length is the char that follows the previous chunk.
    int chunkLength = 11;
    int offset = -1;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      // a chunk shorter than two chars still has its first char decoded
      for (int index = 0; index < Math.max(chars.length, 1); index++) {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 45;
            break;
          case 1:
            mask = 126;
            break;
          case 2:
            mask = 55;
            break;
          case 3:
            mask = 66;
            break;
          case 4:
            mask = 29;
            break;
          case 5:
            mask = 11;
            break;
          default:
            mask = 13;
            break;
        }
        // With a single string the seed is the constant 37; index 7 wraps to 7 % 7 = 0, back to
        // mask 45.
        chars[index] = (char) (chars[index] ^ (37 ^ mask));
      }
      keys[count++] = new String(chars).intern();
      offset += chunkLength;
      if (offset >= packedLength)
        break;
      chunkLength = packed.charAt(offset);
    }
    lookupKeys = keys;
  }
}
