/*
 * Shows a page tied to one row of a PageOwner. A tool item opens an ItemSelectionPage for that
 * row. Each load has the owner update the row and refill the owner's viewer, then returns the
 * owner's result. Rows with one flag off are drawn red, and one column shows fixed text for rows
 * with another flag off.
 */
package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolItem;

import shop.BasePanel;
import shop.Palette;
import shop.UiUtil;
import tobject.TObject;
import tobject.TResult;

class ToolItemPage
  extends BasePanel
{
  final TObject row;
  final PageOwner owner;
  
  ToolItemPage(PageOwner pageOwner, Composite parent, String[] columns, EnumSet options, TObject entry)
  {
    owner = pageOwner;
    row = entry;
    super(parent, columns, options);
  }
  
  @Override
  protected void build(Composite parent, TObject entry) {}
  
  @Override
  protected void init()
  {
    ToolItem item = addToolItem(STRINGS[11]);
    final TObject entry = row;
    // The intersection cast makes the lambda serializable. It captures the final row passed in at
    // construction, so every click opens the selection page for that same row.
    item.addListener(SWT.Selection, (Listener & Serializable) event -> {
      apply(new ItemSelectionPage(entry).open());
    });
    configure(6);
  }
  
  @Override
  public void refresh() {}
  
  @Override
  public void apply(TObject entry) {}
  
  @Override
  public void bind(TObject entry) {}
  
  @Override
  protected TResult getResult()
  {
    // The owner updates the row first, so the rows copied into its viewer and the result returned
    // already include the change. This page shows the owner's result, not a list of its own.
    owner.updateRow(row);
    UiUtil.fill(owner.panel.viewer, owner.panel.result.getRows());
    return owner.panel.result;
  }
  
  @Override
  protected boolean accepts(TObject entry)
  {
    return true;
  }
  
  @Override
  public String getText(TObject entry, String column)
  {
    if (column.equalsIgnoreCase(STRINGS[6])) {
      // The column's text is replaced only when this flag is false; otherwise the base class
      // supplies the text.
      if (!entry.getBool(STRINGS[3])) {
        return STRINGS[0];
      }
    }
    return super.getText(entry, column);
  }
  
  @Override
  protected Color getColor(TObject entry, String column)
  {
    // This check ignores the column, so a row with this flag false is red in every column.
    if (!entry.getBool(STRINGS[1])) {
      return Palette.RED.toColor();
    }
    return null;
  }
  
  @Override
  protected void prepare() {}
  
  private static final String[] STRINGS;
  
  static
  {
    String[] strings = new String[12];
    int count = decode("", '\u0015', 47, strings, 0);
    decode("", ' ', 13, strings, count);
    STRINGS = strings;
  }
  
  // Decodes length-prefixed, XOR-masked chunks of data into out, starting at index; returns the next free index.
  private static int decode(String data, int chunkLength, int key, String[] out, int index)
  {
    int pos = 0;
    while (true)
    {
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int i = 0;
      do
      {
        int mask;
        switch (i % 7)
        {
        case 0: 
          mask = 54;
          break;
        case 1: 
          mask = 81;
          break;
        case 2: 
          mask = 38;
          break;
        case 3: 
          mask = 120;
          break;
        case 4: 
          mask = 77;
          break;
        case 5: 
          mask = 112;
          break;
        default: 
          mask = 7;
        }
        chars[i] = ((char)(chars[i] ^ (key ^ mask)));
        i++;
      } while (i < chars.length);
      out[index++] = new String(chars).intern();
      pos += chunkLength;
      if (pos >= data.length()) {
        return index;
      }
      // Data is read as chunk, length char, chunk, and so on until pos reaches its end.
      chunkLength = data.charAt(pos);
      pos++;
    }
  }
}
