/*
 * Shows a table whose rows come ready-made from the ScreenData of the ScreenContext owner:
 * loadResult only returns data.getResult(), and refresh writes the resolved current selection back
 * into that same data. Cells of a few named columns are styled from their integer values. Non-zero
 * values get a white background in two columns and bold text in two others, where positive values
 * are also red. formatValue renders one column as a number and one as a boolean. Every row passes
 * hasRequiredFields, and showForm opens a labelled menu.
 */
package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

import shop.LabelledMenu;
import shop.Palette;
import tobject.TObject;
import tobject.TResult;

class ResultTable extends shop.BasePanel {

  /**
   * Gives access to the ScreenData that both loadResult and refresh use.
   */
  final ScreenContext owner;
  private static final String[] strings;

  // decodes the string table of this class, chunk by chunk
  static {
    String[] decoded = new String[12];
    int count = 0;
    String data = "";
    int chunkLength = 14;
    int key = 1;
    boolean lastPart = false;
    int pos = 0;
    // Decoding follows the same chunk scheme as QueryPanel2, but with its own masks: first chunk
    // length 14 and key 1, then 11 and 28 for the second data string.
    while (true) {
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 25;
            break;
          case 1:
            mask = 58;
            break;
          case 2:
            mask = 121;
            break;
          case 3:
            mask = 32;
            break;
          case 4:
            mask = 73;
            break;
          case 5:
            mask = 29;
            break;
          default:
            mask = 124;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < data.length()) {
        chunkLength = data.charAt(pos);
        pos++;
      } else if (lastPart) {
        break;
      } else {
        data = "";
        chunkLength = 11;
        key = 28;
        pos = 0;
        lastPart = true;
      }
    }
    strings = decoded;
  }

  /**
   * Sets owner before the base constructor runs, as in QueryPanel2.
   */
  ResultTable(ScreenContext owner, Composite parent, String[] columnNames, EnumSet editableColumns) {
    this.owner = owner;
    super(parent, columnNames, editableColumns);
  }

  @Override
  protected void initView() {
    String optionName = strings[10];
    // Sets the strings[10] option to 240000 and tags the Table widget with Boolean true under the
    // strings[5] data key.
    setIntOption(optionName, 240000);
    Table table = getTable();
    String dataKey = strings[5];
    Boolean dataValue = true;
    table.setData(dataKey,dataValue);
  }

  @Override
  public void onDispose() {

  }

  @Override
  public void onSelect(TObject item) {

  }

  @Override
  public void onChange(TObject item) {

  }

  @Override
  protected void refresh() {
    String key = strings[1];
    ScreenContext context = owner;
    ScreenData data = context.data;
    ScreenContext source = owner;
    ScreenData sourceData = source.data;
    // resolve is applied to the data's own selection, and the result is stored back into the same
    // ScreenData under strings[1]; context and source are the same owner.
    data.put(key,sourceData.resolve(sourceData.selection));
  }

  @Override
  protected TResult loadResult() {
    ScreenContext context = owner;
    ScreenData data = context.data;
    // Nothing is fetched here; the rows are whatever the ScreenData holds at this moment.
    TResult result = data.getResult();
    return result;
  }

  @Override
  protected Color backgroundFor(TObject item, String columnName) {
    String firstKey = strings[0];
    boolean isFirst = columnName.equalsIgnoreCase(firstKey);
    if(isFirst) {
      int value = item.getInt(columnName);
      if(value != 0) {
        Palette white = Palette.WHITE;
        Color color = white.getColor();
        return color;
      }
    }

    String secondKey = strings[8];
    boolean isSecond = columnName.equalsIgnoreCase(secondKey);
    if(isSecond) {
      int value = item.getInt(columnName);
      if(value != 0) {
        Palette white = Palette.WHITE;
        Color color = white.getColor();
        return color;
      }
    }

    String highlightKey = strings[9];
    boolean isHighlighted = columnName.equalsIgnoreCase(highlightKey);
    if(isHighlighted) {
      Color highlight = Fonts.highlight;
      return highlight;
    }

    return null;
  }

  @Override
  protected Font fontFor(TObject item, String columnName) {
    String firstKey = strings[7];
    boolean isFirst = columnName.equalsIgnoreCase(firstKey);
    if(isFirst) {
      int value = item.getInt(columnName);
      if(value != 0) {

        return boldFont;
      }
    }

    String secondKey = strings[4];
    boolean isSecond = columnName.equalsIgnoreCase(secondKey);
    if(isSecond) {
      int value = item.getInt(columnName);
      if(value != 0) {

        return boldFont;
      }
    }

    return null;
  }

  @Override
  protected Color textColorFor(TObject item, String columnName) {
    String firstKey = strings[7];
    boolean isFirst = columnName.equalsIgnoreCase(firstKey);
    if(isFirst) {
      int value = item.getInt(columnName);
      if(value > 0) {
        Palette red = Palette.RED;
        Color color = red.getColor();
        return color;
      }
    }

    String secondKey = strings[4];
    boolean isSecond = columnName.equalsIgnoreCase(secondKey);
    if(isSecond) {
      int value = item.getInt(columnName);
      if(value > 0) {
        Palette red = Palette.RED;
        Color color = red.getColor();
        return color;
      }
    }

    return null;
  }

  @Override
  protected boolean hasRequiredFields(TObject item) {

    // Every row is treated as complete.
    return true;
  }

  @Override
  public String formatValue(TObject item, String columnName) {

    // The strings[2] column is read as a double and passed to formatNumber with 94.0 as the second
    // argument. The strings[11] column goes through formatBool, and any other column returns its
    // stored text unchanged.
    String numberKey = strings[2];
    boolean isNumber = columnName.equalsIgnoreCase(numberKey);
    if(isNumber) {
      double number = item.getDouble(columnName);
      String formattedNumber = formatNumber(number,Double.valueOf(94.0));
      return formattedNumber;
    }

    String flagKey = strings[11];
    boolean isFlag = columnName.equalsIgnoreCase(flagKey);
    if(isFlag) {
      boolean flag = item.getBool(columnName);
      String formattedFlag = formatBool(flag);
      return formattedFlag;
    }

    String value = item.get(columnName);
    return value;
  }

  @Override
  protected void buildContent(Composite content, TObject selItem) {
    // Binds the selected row's strings[6] field into section 1 of the panel through
    // DateFormats.bindValue.
    Composite section = getSection(1);
    String key = strings[6];
    shop.DateFormats.bindValue(section,selItem,key);
  }

  @Override
  protected void showForm() {
    // Opens a LabelledMenu with this panel as owner and strings[3] as its label.
    String label = strings[3];
    LabelledMenu menu = new LabelledMenu(this,label);
    menu.open();
  }
}
