/*
 * Shows records from the SessionPage passed in, reloading it on every getResult call, and gives
 * columns custom text and colors. getText formats one column by regex match, turns a non-null
 * value in a second column into a fixed label or the value plus a suffix, and upper-cases a third;
 * other columns fall back to BasePanel. Two flag columns get a background or foreground color only
 * when their boolean is true, and null otherwise keeps the default. Filtering is a text match over
 * four fields, and all names and labels come from lookupKeys, filled in the static block.
 */
package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

class ColoredTextColumn extends BasePanel {
  
  final SessionPage model;
  
  ColoredTextColumn(SessionPage model, Composite parent, 
    String[] columns, EnumSet options)
  {
    // The model is set before the superclass constructor runs, so any overridden method that
    // constructor calls can already use it.
    this.model = model;

    super(parent, columns, options);
  }
  
  @Override
  protected void init() {
    createTable();
    addButtons(15);
  }

  @Override
  protected TResult getResult() {
    // Every call reloads the model first, so the table always gets freshly loaded data at the cost
    // of one reload per call.
    model.reload();
    
    return model.data;
  }
   
  @Override
  public String getText(TObject record, String field) {  
    // The first test is a full, case-sensitive regex match, unlike the equalsIgnoreCase tests
    // after it. For the lookupKeys[9] column, a value found among the listed options gives the
    // fixed label lookupKeys[0], and any other value gets lookupKeys[3] appended. A null value
    // there skips to the lookupKeys[8] test and then to BasePanel.getText.
    if (field.matches(lookupKeys[1]))
      return ValueFormatter.format(record.get(field)); 
    else if (field.equalsIgnoreCase(lookupKeys[9])
      && !record.isNull(field))
        if (record.isOneOf(field, new String[] { "" }))
          return lookupKeys[0];
        else 
          return record.get(field) + lookupKeys[3];
    else if (field.equalsIgnoreCase(lookupKeys[8]))
      return record.get(field).toUpperCase();
    else 
      return super.getText(record, field);
  }

  @Override
  protected Color getBackground(TObject record, String field) {
    // Only the lookupKeys[2] column gets a background, color 13, and only when its boolean is
    // true.
    return field.equalsIgnoreCase(lookupKeys[2]) 
           && record.getBool(field) ? shop.Widgets.getColor(13) : null;
  }

  @Override
  protected Color getForeground(TObject record, String field) {
    // Only the lookupKeys[6] column gets a foreground, color 3, and only when its boolean is true.
    return field.equalsIgnoreCase(lookupKeys[6]) 
           && record.getBool(field) ? shop.Widgets.getColor(3) : null;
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
  protected boolean matches(TObject record) {
    // A record passes when matchesAny finds it in any of these four fields.
    return matchesAny(record, new String[] { lookupKeys[5],
                                             lookupKeys[10],
                                             lookupKeys[7],
                                             lookupKeys[4] });
  }
  
  // §[ Embedded Strings ]══════════════════════════════════════════════════════
  
  private static final String[] lookupKeys;
  static {
    // Fills 11 slots in order from two segments; their first chunks are 5 and 7 chars, and each
    // later length is read from the char after the previous chunk.
    String[] keys = new String[11];
    int count = 0;
    // packed segments of chunks, each chunk prefixed by its length
    String[] segments = { "", "" };
    int[] firstChunkLengths = { 5, 7 };
    int[] seeds = { 119, 109 };
    for (int segment = 0; segment < segments.length; segment++) {
      String packed = segments[segment];
      int packedLength = packed.length();
      int chunkLength = firstChunkLengths[segment];
      int offset = -1;
      while (true) {
        offset++;
        char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
        // a chunk shorter than two chars still has its first char decoded
        for (int index = 0; index < Math.max(chars.length, 1); index++) {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 125;
              break;
            case 1:
              mask = 57;
              break;
            case 2:
              mask = 53;
              break;
            case 3:
              mask = 29;
              break;
            case 4:
              mask = 48;
              break;
            case 5:
              mask = 31;
              break;
            default:
              mask = 23;
              break;
          }
          // The mask is chosen by index % 7; index 9 gives 2, mask 53, so in segment 1 the char is
          // XORed with 109 ^ 53 = 88.
          chars[index] = (char) (chars[index] ^ (seeds[segment] ^ mask));
        }
        keys[count++] = new String(chars).intern();
        offset += chunkLength;
        if (offset >= packedLength)
          break;
        chunkLength = packed.charAt(offset);
      }
    }
    lookupKeys = keys;
  }
}
