/*
 * Shows query results for a time range and a chosen file in a base panel, with a toolbar combo
 * that picks the file. The QueryContext owner holds from, to, fileName, connection and the current
 * item: the combo writes fileName and asks for a reload, and loadResult reads all of them to fetch
 * rows, dropping the ones DateFormats.isExpired flags. The styling methods colour and embolden
 * cells of two columns from row values, and buildContent fills the detail area for the selected
 * row. Every key and label used here comes from the strings table, which the static initializer
 * builds once.
 */
package unnamed;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.function.Predicate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import shop.ComboField;
import shop.Palette;
import shop.TextField;
import tobject.TObject;
import tobject.TResult;

class QueryPanel2 extends shop.BasePanel {

  /**
   * Holds the state that calls share: the combo writes fileName into it, and each load reads the
   * range, file and connection back out of it.
   */
  final QueryContext owner;
  /**
   * Filled only by the static initializer; each index is used below as a column name, field key or
   * label.
   */
  private static final String[] strings;

  // decodes the string table of this class, chunk by chunk
  static {
    String[] decoded = new String[20];
    int count = 0;
    String data = "";
    int chunkLength = 34;
    int key = 90;
    boolean lastPart = false;
    int pos = 0;
    // Each pass turns one chunk into an interned string: character i is XORed with key XOR a mask
    // chosen by i mod 7. After the chunk, the next character of data gives the length of the
    // following chunk; once data runs out, the loop switches a single time to a second data string
    // with its own first length and key, and stops when that one is used up.
    while (true) {
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 2;
            break;
          case 1:
            mask = 88;
            break;
          case 2:
            mask = 14;
            break;
          case 3:
            mask = 87;
            break;
          case 4:
            mask = 99;
            break;
          case 5:
            mask = 2;
            break;
          default:
            mask = 17;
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
        chunkLength = 7;
        key = 60;
        pos = 0;
        lastPart = true;
      }
    }
    strings = decoded;
  }

  /**
   * Sets owner before the base constructor runs, so owner is already set if that constructor calls
   * any of the overridden methods.
   */
  QueryPanel2(QueryContext owner, Composite parent, String[] columnNames, EnumSet editableColumns) {
    this.owner = owner;
    super(parent, columnNames, editableColumns);
  }

  @Override
  protected void initView() {
    createToolbar();
    createFilterRow();
    // The combo goes onto the static MainWindow.toolbar rather than a widget made here, and offers
    // every name in Bootstrap.fileNames at the time this runs.
    Composite toolbar = MainWindow.toolbar;
    String comboLabel = strings[2];
    String[] fileNames = app.Bootstrap.fileNames.toArray(new String[0]);
    String comboKey = strings[9];
    ComboField created = new ComboField(toolbar,comboLabel,fileNames,comboKey);
    ComboField sized = created.withWidth(100);
    final ComboField combobox = sized;
    int eventType = 13;
    // The intersection cast makes the lambda serializable as well as a Listener. On each event of
    // type 13 it copies the combo text into owner.fileName and calls reload(true), so the next
    // loadResult fetches rows for that file.
    final Listener selectionListener = (Listener & Serializable) (event) -> {

      String selected = combobox.getText();
      owner.fileName = selected;
      reload(true);

    };
    combobox.addListener(eventType,selectionListener);
  }

  @Override
  protected TResult loadResult() {
    try {
      QueryContext context = owner;
      // Both bounds are formatted with the same Bootstrap.timeFormatter, and fetch receives them
      // as text together with the current file name.
      String fromText = context.from.format(app.Bootstrap.timeFormatter);
      String toText = context.to.format(app.Bootstrap.timeFormatter);
      String fileName = context.fileName;
      TResult fetched = context.connection.fetch(fromText,toText,fileName);
      final TResult result = fetched;
      // Rows for which DateFormats.isExpired returns true are removed from the fetched result in
      // place before it is returned.
      Predicate<TObject> filter = shop.DateFormats::isExpired;
      result.removeIf(filter);
      return result;
    } catch(DataException ex) {
      return TResult.EMPTY;
    }

  }

  @Override
  protected void refresh() {
    // The same key names both the option to set and the field read from owner.item, so the option
    // takes that field's value from the current item.
    String optionKey = strings[7];
    String itemKey = strings[7];
    QueryContext context = owner;
    String value = context.item.get(itemKey);
    setOption(optionKey,value);
  }

  @Override
  protected void showForm() {
    EditDialog2 dialog = new EditDialog2(this);
    dialog.open();
  }

  @Override
  protected boolean hasRequiredFields(TObject selItem) {
    final String[] requiredItems = new String[4];
    String firstField = strings[11];
    requiredItems[0] = firstField;
    String secondField = strings[12];
    requiredItems[1] = secondField;
    String thirdField = strings[7];
    requiredItems[2] = thirdField;
    String fourthField = strings[10];
    requiredItems[3] = fourthField;
    // A row counts as complete only when allFilled accepts it for all four keys.
    boolean filled = allFilled(selItem,requiredItems);
    return filled;
  }

  @Override
  protected Color backgroundFor(TObject item, String columnName) {
    try {
      // Only the column named by strings[7], in any case, is styled; other columns get null. A row
      // whose strings[4] field equals the single listed value gets clover green, and any other row
      // gets white. fontFor uses the same test, so the rows shown white are also bold.
      String columnKey = strings[7];
      boolean isColumn = columnName.equalsIgnoreCase(columnKey);
      if(!isColumn) {
        return null;
      }
      String valueKey = strings[4];
      String[] values = new String[1];
      String value = "";
      values[0] = value;
      boolean matches = item.equalsAny(valueKey,values);
      if(!matches) {
        Palette white = Palette.WHITE;
        Color whiteColor = white.getColor();
        return whiteColor;
      }

      Palette green = Palette.CLOVERGREEN;
      Color greenColor = green.getColor();
      return greenColor;
    } catch(IllegalArgumentException err) {
      throw err;
    }

  }

  @Override
  protected Color textColorFor(TObject item, String columnName) {
    try {
      // Only the column matching strings[16] is coloured. The strings[8] field is upper-cased
      // first, so only its upper-case form is compared: three values give red, a fourth gives
      // YELLOW2, and anything else gives null.
      String columnKey = strings[16];
      boolean isColumn = columnName.equalsIgnoreCase(columnKey);
      if(isColumn) {
        String paintKey = strings[8];
        String paintValue = item.get(paintKey);
        final String paint = paintValue.toUpperCase();
        String firstValue = "";
        boolean isFirst = paint.equals(firstValue);
        if(isFirst) {
          Palette red = Palette.RED;
          Color color = red.getColor();
          return color;
        }

        String secondValue = "";
        boolean isSecond = paint.equals(secondValue);
        if(isSecond) {
          Palette red = Palette.RED;
          Color color = red.getColor();
          return color;
        }

        String thirdValue = "";
        boolean isThird = paint.equals(thirdValue);
        if(isThird) {
          Palette red = Palette.RED;
          Color color = red.getColor();
          return color;
        }

        String fourthValue = "";
        boolean isFourth = paint.equals(fourthValue);
        if(isFourth) {
          Palette yellow = Palette.YELLOW2;
          Color color = yellow.getColor();
          return color;
        }

        return null;
      }

      return null;
    } catch(IllegalArgumentException err) {
      throw err;
    }

  }

  @Override
  protected Font fontFor(TObject item, String columnName) {
    try {
      String columnKey = strings[7];
      boolean isColumn = columnName.equalsIgnoreCase(columnKey);
      if(!isColumn) {
        return null;
      }
      String valueKey = strings[4];
      String[] values = new String[1];
      String value = "";
      values[0] = value;
      boolean matches = item.equalsAny(valueKey,values);
      if(!matches) {

        return boldFont;
      }

      return null;
    } catch(IllegalArgumentException err) {
      throw err;
    }

  }

  /**
   * The disposal, selection and change hooks need no work in this panel.
   */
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
  protected void buildContent(Composite content, TObject selItem) {
    // Widgets are added to getDetailArea(), with the strings[6] value passed through
    // ValueFormatter before a TextField shows it under the strings[13] label.
    Composite area = getDetailArea();
    String fieldLabel = strings[13];
    String fieldKey = strings[6];
    String rawValue = selItem.get(fieldKey);
    String formattedValue = shop.func.ValueFormatter.format(rawValue);
    new TextField(area,fieldLabel,formattedValue);
    String textLabel = strings[17];
    shop.Widgets.addLabel(area,textLabel);

    // A read-only, wrapping, multi-line box under the strings[17] label shows the strings[18]
    // field. It fills the width and gets a height hint of 40.
    Text text = new Text(area,SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.BORDER);
    GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
    text.setLayoutData(layoutData);
    String textKey = strings[18];
    String textValue = selItem.get(textKey);
    text.setText(textValue);
    int height = 40;
    shop.Widgets.setHeightHint(text,height);

  }
}
