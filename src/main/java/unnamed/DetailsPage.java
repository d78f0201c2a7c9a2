package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import shop.BasePanel;
import shop.Palette;
import shop.TextField;
import shop.UiUtil;
import tobject.TObject;
import tobject.TResult;

class DetailsPage
  extends BasePanel
{
  final DetailsSource source;
  
  DetailsPage(DetailsSource source, Composite parent, String[] columns, EnumSet options)
  {
    this.source = source;
    super(parent, columns, options);
  }
  
  @Override
  protected void build(Composite parent, TObject row)
  {
    Composite area = createArea(2);
    if (!row.getBool(STRINGS[23])) {
      new TextField(area, STRINGS[18]);
      return;
    }
    Composite section;
    Composite sideSection;
    TextField markedField;
    section = UiUtil.createArea(area, 2);
    sideSection = UiUtil.createArea(area, 2);
    new TextField(section, row.getDescription(STRINGS[10]), row.get(STRINGS[19]));
    new TextField(section, STRINGS[11], Boolean.valueOf(row.getBool(STRINGS[23])));
    new TextField(section, row.getDescription(STRINGS[5]), row.get(STRINGS[0]));
    markedField = new TextField(section, row.getDescription(STRINGS[14]), row.get(STRINGS[24]));
    if (row.getBool(STRINGS[24])) {
      markedField.getTextControl().setForeground(Palette.RED.toColor());
    }
    new TextField(section, row.getDescription(STRINGS[20]), row.get(STRINGS[6]).equals("") ? STRINGS[1] : row.get(STRINGS[6]));
    if (row.hasKey(STRINGS[8])) {
      new TextField(sideSection, row.getDescription(STRINGS[16]), row.get(STRINGS[16]));
    }
    if (row.hasKey(STRINGS[2])) {
      new TextField(sideSection, row.getDescription(STRINGS[4]), row.get(STRINGS[4]));
    }
    new TextField(sideSection, row.getDescription(STRINGS[12]), Boolean.valueOf(row.getBool(STRINGS[15])));
    if (row.hasKey(STRINGS[9])) {
      new TextField(sideSection, row.getDescription(STRINGS[27]), row.get(STRINGS[27]));
    }
    new TextField(sideSection, row.getDescription(STRINGS[30]), Boolean.valueOf(row.getBool(STRINGS[22])));
    section = UiUtil.createArea(area, 2);
    UiUtil.span((Control) section, 2);
    new TextField(section, row.getDescription(STRINGS[28]), row.get(STRINGS[17]));
    new TextField(section, row.getDescription(STRINGS[21]), row.get(STRINGS[25]));
    new TextField(section, row.getDescription(STRINGS[13]), row.get(STRINGS[7]));
    new TextField(section, row.getDescription(STRINGS[3]), row.get(STRINGS[29]));
  }
  
  @Override
  protected void prepare() {}
  
  @Override
  protected void init() {}
  
  @Override
  protected boolean accepts(TObject row)
  {
    return true;
  }
  
  @Override
  protected String getText(TObject row, String column)
  {
    if (column.equalsIgnoreCase(STRINGS[26]))
    {
      boolean value = row.getBool(column);
      return formatFlag(value);
    }
    return row.get(column);
  }
  
  @Override
  protected Color getColor(TObject row, String column)
  {
    if (column.matches(STRINGS[23]))
    {
      boolean value = row.getBool(column);
      return flagColor(value);
    }
    return null;
  }
  
  @Override
  protected TResult getResult()
  {
    source.load();
    return source.result;
  }
  
  @Override
  public void refresh() {}
  
  @Override
  public void apply(TObject row) {}
  
  @Override
  public void bind(TObject row) {}
  
  private static final String[] STRINGS;
  
  static
  {
    String[] strings = new String[31];
    int count = decode("", '\u0007', 68, strings, 0);
    decode("", '\f', 110, strings, count);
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
          mask = 47;
          break;
        case 1: 
          mask = 119;
          break;
        case 2: 
          mask = 110;
          break;
        case 3: 
          mask = 94;
          break;
        case 4: 
          mask = 55;
          break;
        case 5: 
          mask = 32;
          break;
        default: 
          mask = 25;
        }
        chars[i] = ((char)(chars[i] ^ (key ^ mask)));
        i++;
      } while (i < chars.length);
      out[index++] = new String(chars).intern();
      pos += chunkLength;
      if (pos >= data.length()) {
        return index;
      }
      chunkLength = data.charAt(pos);
      pos++;
    }
  }
}
