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
  
  DetailsPage(DetailsSource paramDetailsSource, Composite paramComposite, String[] paramArrayOfString, EnumSet paramEnumSet)
  {
    source = paramDetailsSource;
    super(paramComposite, paramArrayOfString, paramEnumSet);
  }
  
  @Override
  protected void build(Composite paramComposite, TObject paramTObject)
  {
    Composite localComposite1 = createArea(2);
    if (!paramTObject.getBool(STRINGS[23])) {
      new TextField(localComposite1, STRINGS[18]);
      return;
    }
    Composite localComposite2;
    Composite localComposite3;
    TextField localTextField1;
    localComposite2 = UiUtil.createArea(localComposite1, 2);
    localComposite3 = UiUtil.createArea(localComposite1, 2);
    new TextField(localComposite2, paramTObject.getDescription(STRINGS[10]), paramTObject.get(STRINGS[19]));
    new TextField(localComposite2, STRINGS[11], Boolean.valueOf(paramTObject.getBool(STRINGS[23])));
    new TextField(localComposite2, paramTObject.getDescription(STRINGS[5]), paramTObject.get(STRINGS[0]));
    localTextField1 = new TextField(localComposite2, paramTObject.getDescription(STRINGS[14]), paramTObject.get(STRINGS[24]));
    if (paramTObject.getBool(STRINGS[24])) {
      localTextField1.getTextControl().setForeground(Palette.RED.toColor());
    }
    new TextField(localComposite2, paramTObject.getDescription(STRINGS[20]), paramTObject.get(STRINGS[6]).equals("") ? STRINGS[1] : paramTObject.get(STRINGS[6]));
    if (paramTObject.hasKey(STRINGS[8])) {
      new TextField(localComposite3, paramTObject.getDescription(STRINGS[16]), paramTObject.get(STRINGS[16]));
    }
    if (paramTObject.hasKey(STRINGS[2])) {
      new TextField(localComposite3, paramTObject.getDescription(STRINGS[4]), paramTObject.get(STRINGS[4]));
    }
    new TextField(localComposite3, paramTObject.getDescription(STRINGS[12]), Boolean.valueOf(paramTObject.getBool(STRINGS[15])));
    if (paramTObject.hasKey(STRINGS[9])) {
      new TextField(localComposite3, paramTObject.getDescription(STRINGS[27]), paramTObject.get(STRINGS[27]));
    }
    new TextField(localComposite3, paramTObject.getDescription(STRINGS[30]), Boolean.valueOf(paramTObject.getBool(STRINGS[22])));
    localComposite2 = UiUtil.createArea(localComposite1, 2);
    UiUtil.span((Control) localComposite2, 2);
    new TextField(localComposite2, paramTObject.getDescription(STRINGS[28]), paramTObject.get(STRINGS[17]));
    new TextField(localComposite2, paramTObject.getDescription(STRINGS[21]), paramTObject.get(STRINGS[25]));
    new TextField(localComposite2, paramTObject.getDescription(STRINGS[13]), paramTObject.get(STRINGS[7]));
    new TextField(localComposite2, paramTObject.getDescription(STRINGS[3]), paramTObject.get(STRINGS[29]));
  }
  
  @Override
  protected void prepare() {}
  
  @Override
  protected void init() {}
  
  @Override
  protected boolean accepts(TObject paramTObject)
  {
    return true;
  }
  
  @Override
  protected String getText(TObject paramTObject, String paramString)
  {
    if (paramString.equalsIgnoreCase(STRINGS[26]))
    {
      boolean bool = paramTObject.getBool(paramString);
      return formatFlag(bool);
    }
    return paramTObject.get(paramString);
  }
  
  @Override
  protected Color getColor(TObject paramTObject, String paramString)
  {
    if (paramString.matches(STRINGS[23]))
    {
      boolean bool = paramTObject.getBool(paramString);
      return flagColor(bool);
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
  public void apply(TObject paramTObject) {}
  
  @Override
  public void bind(TObject paramTObject) {}
  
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
