/*
 * Shows the detail rows of one pool object and fills in extra columns from status and limit
 * results held on the host's shared holder. loadCaches loads caches and stores those two results
 * on the holder, and loadRows reads them to fill each row, so loadCaches must run first. The other
 * hooks format and colour cells, open dialogs, and delete an entry after a confirmation. Every key
 * and message comes from a static text table built once when the class loads.
 */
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

  private final DetailTabHost host;

  private final TObject pool;

  /**
   * Keys, column names and messages, looked up by index; filled once by the static block below.
   */
  private static final String[] TEXTS;

  /**
   * Reads the data in chunks, each preceded by one length char, and XORs every char with key ^
   * mask, where the mask cycles through seven values by index mod 7; e.g. index 8 gives 8 % 7 = 1,
   * mask 54, and 45 ^ 54 = 27.
   */
  static
  {
    // texts are stored as length-prefixed chunks, each one XOR-masked
    final String[] texts = new String[33];
    // Next free slot in texts, which has 33 slots.
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = 8;
    int key = 45;
    boolean lastPart = false;
    // Starts at -1 because each pass pre-increments pos past the length char; the first chunk's
    // length comes from chunkLength instead.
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
      // Interning lets equal strings share one instance.
      texts[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < dataLength) {
        // The char right after a chunk is used as the length of the next chunk.
        chunkLength = data.charAt(pos);
        continue;
      }
      if (lastPart) {
        break;
      }
      // When the first data runs out, the second part starts with its own key and an initial
      // length of '!' (33); lastPart ends the loop after it.
      data = "";
      dataLength = data.length();
      chunkLength = '!';
      key = 75;
      lastPart = true;
      pos = -1;
    }
    TEXTS = texts;
  }

  DetailTable(DetailTabHost host, final Composite parent, final String[] columns, final EnumSet options, final TObject pool)
  {
    // the fields are needed while the base class is being constructed
    this.host = host;
    this.pool = pool;
    super(parent, columns, options);
  }

  @Override
  protected void loadCaches()
  {
    // Status is loaded before limits, so if loadStatus throws, the DataException is swallowed and
    // neither result on the holder is replaced.
    host.holder.data.loadCache(ActionCodes.STGPOOLDIRS);
    host.holder.data.loadCache(ActionCodes.DAMAGECONT);
    host.holder.data.loadCache(ActionCodes.ALLCONT);
    try {
      host.holder.statusResult = host.holder.data.loadStatus();
      host.holder.limitResult = host.holder.data.loadLimits();
    } catch (DataException e) { }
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
    // The intersection cast makes the method reference serializable.
    getButton(TEXTS[25]).addListener(SWT.Selection, (Listener & Serializable) this::openEditorOnEvent);
    setMode(7);
    getTable().setData(TEXTS[31], Boolean.TRUE);
  }

  /**
   * Opens an InfoDialog for the selected row's key; a DataException is ignored, so no dialog
   * appears.
   */
  private void openEditorOnEvent(final Event event)
  {
    try {
      new InfoDialog(host.holder.data, getSelectedRow().get(TEXTS[5])).open();
    } catch (final DataException e) { }
  }

  @Override
  protected TResult loadRows()
  {
    final ResultDialog[] resultDialogs = Registry.getDialogs();
    try {
      final TResult directories = host.holder.data.loadDetails(pool.get(TEXTS[5]));
      // Both columns are added empty, so rows with no match still have the keys.
      directories.addColumn(TEXTS[26], "");
      directories.addColumn(TEXTS[8], "");

      // Each row is matched to a status row by two key pairs, and the match's value is copied into
      // the new column.
      if (!host.holder.statusResult.hasNoRows()) {
        for (final TObject directory : directories) {
          final TObject match = host.holder.statusResult.findByPair(TEXTS[5], directory.get(TEXTS[5]), TEXTS[2], directory.get(TEXTS[0]));
          directory.put(TEXTS[26], match.get(TEXTS[3]));
          if (resultDialogs != null) break;
        }
      }

      if (!host.holder.limitResult.hasNoRows()) {
        for (final TObject directory : directories) {
          final TObject match = host.holder.limitResult.findByPair(TEXTS[5], directory.get(TEXTS[5]), TEXTS[14], directory.get(TEXTS[0]));
          directory.put(TEXTS[28], match.get(TEXTS[12]));
          if (resultDialogs != null) break;
        }
      }

      directories.forEach(directory -> {
        try {
          // Stores 100 minus the rounded percentage, e.g. 25 of 200 gives 12.5 and then 87.5; any
          // exception from reading the values stores 0.0 under a different key.
          final Double percent = 100.0 * directory.getInt(TEXTS[22]) / directory.getInt(TEXTS[20]);
          directory.put(TEXTS[6], 100.0 - MyShop.round(percent, 1));
        } catch (final Exception e) {
          directory.put(TEXTS[30], 0.0);
        }
      });

      return directories;
    } catch (final DataException e) {
      // On load failure the error is shown and an empty result is returned, so the table is
      // emptied rather than left stale.
      Messages.showError(e.getMessage());
      return TResult.EMPTY;
    }
  }

  @Override
  protected TObject getTotalRow()
  {
    return host.holder.data.fetchRow(TEXTS[17]);
  }

  @Override
  public String getDisplayValue(final TObject row, final String column)
  {
    // One column goes through formatThreshold with 94.0; columns matching the TEXTS[18] pattern
    // are formatted as sizes in MB.
    if (column.equalsIgnoreCase(TEXTS[30])) return formatThreshold(row.getDouble(column), 94.0);
    if (column.matches(TEXTS[18])) return Formatter.formatSize(row.get(column), Formatter.MB);
    return row.get(column);
  }

  @Override
  protected Color getFlagColor(final TObject row, final String column)
  {
    // The flag colour uses the negated boolean value of the cell.
    if (column.equalsIgnoreCase(TEXTS[13])) return stateColor(!row.getBool(column));
    return null;
  }

  @Override
  protected Color getStatusColor(final TObject row, final String column)
  {
    // The yellow check comes first, so a row that meets both tests is yellow.
    if (row.isOneOf(TEXTS[7], new String[] { TEXTS[15] })) return Palette.YELLOW.color();
    if (row.isOneOf(TEXTS[1], new String[] { TEXTS[27], TEXTS[11] })) return Palette.RED.color();
    return null;
  }

  @Override
  protected void openEditor()
  {
    new OptionsDialog(this, host.holder.data).show();
  }

  @Override
  protected boolean isEditable(final TObject row)
  {
    return true;
  }

  @Override
  public void reload()
  {
    // Refreshes with whatever the CreateDialog returns for the pool's key.
    refresh(new CreateDialog(host.holder.data, pool.get(TEXTS[9])).execute());
  }

  @Override
  public void runAction(final TObject details)
  {
    refresh(new EditDialog(host.holder.data, details).execute());
  }

  @Override
  public void save(final TObject values)
  {
    // Asks for confirmation with a description of the values, then deletes the entry named by two
    // keys; it refreshes only on success and does nothing if the user cancels.
    final String savingDetails = values.describe(TEXTS[32]);
    if (!Messages.confirm(TEXTS[16] + savingDetails)) return;
    try {
      host.holder.data.deleteEntry(values.get(TEXTS[5]), values.get(TEXTS[0]));
      refresh(true);
    } catch (final DataException e) {
      Messages.showError(e.getMessage());
    }
  }

}
