/*
 * Shows the summary rows for one given row object, loaded through the host holder's loadSummary
 * with a key taken from that row. Two columns get custom formatting, and each row is coloured from
 * three of its values through pickColor. The edit, action, reload and save hooks are left empty,
 * and its lookup strings come from a static table built the same way as in DetailTable.
 */
package unnamed;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.Messages;
import shop.Palette;
import shop.func.Formatter;

import tobject.TObject;
import tobject.TResult;

class SummaryTable extends BasePanel
{

  private final DetailTabHost parent;

  private final TObject row;

  private static final String[] TEXTS;

  /**
   * Uses the same chunked XOR scheme with its own mask cycle: start length 11 and key 12, then a
   * second part with length '\f' (12) and key 36, filling 13 slots.
   */
  static
  {
    // texts are stored as length-prefixed chunks, each one XOR-masked
    final String[] texts = new String[13];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = 11;
    int key = 12;
    boolean lastPart = false;
    int pos = -1;
    while (true) {
      pos++;
      final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        final int mask;
        switch (index % 7) {
          case 0:
            mask = 90;
            break;
          case 1:
            mask = 90;
            break;
          case 2:
            mask = 71;
            break;
          case 3:
            mask = 48;
            break;
          case 4:
            mask = 12;
            break;
          case 5:
            mask = 34;
            break;
          default:
            mask = 61;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      texts[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = '\f';
      key = 36;
      lastPart = true;
      pos = -1;
    }
    TEXTS = texts;
  }

  SummaryTable(DetailTabHost parent, final Composite container, final String[] fields, final TObject row)
  {
    // the fields are needed while the base class is being constructed
    this.parent = parent;
    this.row = row;
    super(container, fields);
  }

  @Override
  protected void addControls(final Composite c, final TObject options)
  {
  }

  @Override
  protected void setup()
  {
  }

  @Override
  protected TResult loadRows()
  {
    try {
      // A DataException shows the message and yields an empty result.
      return parent.holder.data.loadSummary(row.get(TEXTS[11]));
    } catch (final DataException e) {
      Messages.showError(e.getMessage());
      return TResult.EMPTY;
    }
  }

  @Override
  protected boolean isEditable(final TObject row)
  {
    return true;
  }

  @Override
  public String getDisplayValue(final TObject row, final String column)
  {
    if (column.equalsIgnoreCase(TEXTS[5])) return Formatter.formatSize(row.get(column), Formatter.MB);
    // Appends a fixed suffix text to the raw value.
    if (column.equalsIgnoreCase(TEXTS[3])) return row.get(column) + TEXTS[2];
    return super.getDisplayValue(row, column);
  }

  /**
   * Red wins over yellow: two percent values give red, two others give yellow, and a matching type
   * together with a matching colour also gives yellow; otherwise null means no colour.
   */
  private Color pickColor(final String color, final String percent, final String type)
  {
    if (percent.equalsIgnoreCase(TEXTS[1]) || percent.equalsIgnoreCase(TEXTS[0])) return Palette.RED.color();
    if (percent.equalsIgnoreCase(TEXTS[4]) || percent.equalsIgnoreCase(TEXTS[7])) return Palette.YELLOW.color();
    if (type.equalsIgnoreCase(TEXTS[8]) && color.equalsIgnoreCase(TEXTS[10])) return Palette.YELLOW.color();
    return null;
  }

  @Override
  protected Color getStatusColor(final TObject row, final String column)
  {
    // Ignores the column, so every cell in a row gets the same colour.
    return pickColor(row.get(TEXTS[12]), row.get(TEXTS[9]), row.get(TEXTS[6]));
  }

  /**
   * The empty hooks below leave this table without editor, reload, action or save behaviour.
   */
  @Override
  protected void openEditor()
  {
  }

  @Override
  public void reload()
  {
  }

  @Override
  public void runAction(final TObject row)
  {
  }

  @Override
  public void save(final TObject values)
  {
  }

}
