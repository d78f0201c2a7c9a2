package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.Messages;
import shop.Palette;
import shop.ResultDialog;
import shop.func.Formatter;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

class DetailTable extends BasePanel
{

  private final DetailTabHost parent;

  private final TObject row;

  private static final String[] TEXTS;

  static
  {
    // texts are stored as length-prefixed chunks, each one XOR-masked
    final String[] texts = new String[33];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = 8;
    int key = 45;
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
            mask = 120;
            break;
          case 1:
            mask = 54;
            break;
          case 2:
            mask = 6;
            break;
          case 3:
            mask = 37;
            break;
          case 4:
            mask = 40;
            break;
          case 5:
            mask = 113;
            break;
          default:
            mask = 39;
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
      chunkLength = '!';
      key = 75;
      lastPart = true;
      pos = -1;
    }
    TEXTS = texts;
  }

  DetailTable(DetailTabHost parent, final Composite container, final String[] fields, final EnumSet flags, final TObject row)
  {
    // the fields are needed while the base class is being constructed
    this.parent = parent;
    this.row = row;
    super(container, fields, flags);
  }

  @Override
  protected void loadCaches()
  {
    parent.holder.data.loadCache(ActionCodes.STGPOOLDIRS);
    parent.holder.data.loadCache(ActionCodes.DAMAGECONT);
    parent.holder.data.loadCache(ActionCodes.ALLCONT);
    try {
      parent.holder.statusResult = parent.holder.data.loadStatus();
      parent.holder.limitResult = parent.holder.data.loadLimits();
    } catch (DataException d) { }
  }

  @Override
  protected void addControls(final Composite c, final TObject options)
  {
    /* nothing to add */
  }

  @Override
  protected void setup()
  {
    initDefaults();
    getButton(TEXTS[25]).addListener(SWT.Selection, (Listener & Serializable) this::openEditorOnEvent);
    setMode(7);
    getTable().setData(TEXTS[31], Boolean.TRUE);
  }

  private void openEditorOnEvent(final Event event)
  {
    try {
      new InfoDialog(parent.holder.data, getSelectedRow().get(TEXTS[5])).open();
    } catch (final DataException e) { }
  }

  @Override
  protected TResult loadRows()
  {
    final ResultDialog[] resultDialogs = Registry.getDialogs();
    try {
      final TResult q = parent.holder.data.loadDetails(row.get(TEXTS[5]));
      q.addColumn(TEXTS[26], "");
      q.addColumn(TEXTS[8], "");

      if (!parent.holder.statusResult.hasNoRows()) {
        for (final TObject update : q) {
          final TObject match = parent.holder.statusResult.findByPair(TEXTS[5], update.get(TEXTS[5]), TEXTS[2], update.get(TEXTS[0]));
          update.put(TEXTS[26], match.get(TEXTS[3]));
          if (resultDialogs != null) break;
        }
      }

      if (!parent.holder.limitResult.hasNoRows()) {
        for (final TObject update : q) {
          final TObject match = parent.holder.limitResult.findByPair(TEXTS[5], update.get(TEXTS[5]), TEXTS[14], update.get(TEXTS[0]));
          update.put(TEXTS[28], match.get(TEXTS[12]));
          if (resultDialogs != null) break;
        }
      }

      q.forEach(update -> {
        try {
          final Double percent = 100.0 * update.getInt(TEXTS[22]) / update.getInt(TEXTS[20]);
          update.put(TEXTS[6], 100.0 - MyShop.round(percent, 1));
        } catch (final Exception e) {
          update.put(TEXTS[30], 0.0);
        }
      });

      return q;
    } catch (final DataException e) {
      Messages.showError(e.getMessage());
      return TResult.EMPTY;
    }
  }

  @Override
  protected TObject getTotalRow()
  {
    return parent.holder.data.fetchRow(TEXTS[17]);
  }

  @Override
  public String getDisplayValue(final TObject row, final String column)
  {
    if (column.equalsIgnoreCase(TEXTS[30])) return formatThreshold(row.getDouble(column), 94.0);
    if (column.matches(TEXTS[18])) return Formatter.formatSize(row.get(column), Formatter.MB);
    return row.get(column);
  }

  @Override
  protected Color getFlagColor(final TObject row, final String column)
  {
    if (column.equalsIgnoreCase(TEXTS[13])) return stateColor(!row.getBool(column));
    return null;
  }

  @Override
  protected Color getStatusColor(final TObject row, final String column)
  {
    if (row.isOneOf(TEXTS[7], new String[] { TEXTS[15] })) return Palette.YELLOW.color();
    if (row.isOneOf(TEXTS[1], new String[] { TEXTS[27], TEXTS[11] })) return Palette.RED.color();
    return null;
  }

  @Override
  protected void openEditor()
  {
    new OptionsDialog(this, parent.holder.data).show();
  }

  @Override
  protected boolean isEditable(final TObject row)
  {
    return true;
  }

  @Override
  public void reload()
  {
    refresh(new CreateDialog(parent.holder.data, row.get(TEXTS[9])).execute());
  }

  @Override
  public void runAction(final TObject details)
  {
    refresh(new EditDialog(parent.holder.data, details).execute());
  }

  @Override
  public void save(final TObject values)
  {
    final String savingDetails = values.describe(TEXTS[32]);
    if (!Messages.confirm(TEXTS[16] + savingDetails)) return;
    try {
      parent.holder.data.deleteEntry(values.get(TEXTS[5]), values.get(TEXTS[0]));
      refresh(true);
    } catch (final DataException e) {
      Messages.showError(e.getMessage());
    }
  }

}
