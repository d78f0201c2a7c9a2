package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

import app.Bootstrap;
import app.LookupRefresher;
import shop.BasePanel;
import shop.Palette;
import shop.Widgets;
import tobject.TObject;
import tobject.TResult;

/**
 * A table panel with add, edit and delete operations.
 */
class TableEditorPanel extends BasePanel
{
    final TablesPage host;

    private static final String[] STRINGS;

    static
    {
        String[] decoded = new String[23];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char segmentLength = '\f';
        int position = -1;
        int key = 96;
        boolean lastBlob = false;
        while (true)
        {
            position++;
            char[] chars = blob.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch (index % 7)
                {
                    case 0:
                        mask = 27;
                        break;
                    case 1:
                        mask = 48;
                        break;
                    case 2:
                        mask = 36;
                        break;
                    case 3:
                        mask = 45;
                        break;
                    case 4:
                        mask = 74;
                        break;
                    case 5:
                        mask = 66;
                        break;
                    default:
                        mask = 82;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            }
            while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) < blobLength)
            {
                segmentLength = blob.charAt(position);
                continue;
            }
            if (lastBlob)
            {
                break;
            }
            // Continue with the second blob, which uses another key
            blob = "";
            blobLength = "".length();
            segmentLength = '\u0007';
            position = -1;
            key = 102;
            lastBlob = true;
        }
        STRINGS = decoded;
    }

    TableEditorPanel(TablesPage page, Composite parent, String[] headers, EnumSet editableCols)
    {
        // Set before the base constructor runs, which may call overridden methods
        this.host = page;
        super(parent, headers, editableCols);
    }

    @Override
    protected TResult getResult()
    {
        return Bootstrap.resultTable;
    }

    @Override
    protected boolean accepts(TObject tdo)
    {
        return true;
    }

    /**
     * Creates the buttons to appear on the panel.
     */
    @Override
    protected void init()
    {
        if (host.window.canEdit())
        {
            addEditActions();
        }
        scheduleRefresh(STRINGS[10], 240000);
    }

    /**
     * Called when 'Add' button pressed.
     */
    @Override
    public void onAdd()
    {
        if (!host.window.canEdit())
        {
            return;
        }
        AddWizard wizard = new AddWizard();
        if (wizard.open())
        {
            finishWith(STRINGS[1]);
        }
    }

    /**
     * Called when 'Edit' button pressed.
     */
    @Override
    public void onEdit(TObject row)
    {
        if (!host.window.canEdit())
        {
            return;
        }
        EditWizard wizard = new EditWizard(row);
        if (wizard.open())
        {
            finishWith(STRINGS[11]);
        }
    }

    /**
     * Called when 'Delete' button pressed.
     */
    @Override
    public void onDelete(TObject row)
    {
        if (!host.window.canEdit())
        {
            return;
        }
        String name = row.getText(STRINGS[13]);
        if (Widgets.confirm(STRINGS[0] + name))
        {
            int resultId = row.getInt(STRINGS[4]);
            Bootstrap.config.delete(resultId);

            finishWith(STRINGS[18]);
        }
    }

    /**
     * Completes an add, edit or delete: resets the lookups, shows the
     * message and refreshes the panel.
     *
     * @param message  the message to show
     */
    private void finishWith(String message)
    {
        LookupRefresher.reset();
        Widgets.showStatus(message);
        refresh(true, 5);
    }

    @Override
    public String getDisplayText(TObject rowData, String colName)
    {
        if (colName.equalsIgnoreCase(STRINGS[9]))
        {
            String id = rowData.get(STRINGS[22]);
            return Bootstrap.endpointTable.lookup(STRINGS[19], id, STRINGS[14]);
        }
        if (colName.equalsIgnoreCase(STRINGS[2]))
        {
            return rowData.getBool(colName)
                    ? STRINGS[15]
                    : STRINGS[21];
        }

        return rowData.get(colName);
    }

    @Override
    protected Color getCellColor(TObject rowData, String colName)
    {
        if (colName.equalsIgnoreCase(STRINGS[2]))
        {
            return rowData.getBool(colName)
                    ? Palette.DARKGREEN.toColor()
                    : Palette.REALRED.toColor();
        }
        return null;
    }

    private void selectOrOpen(TObject rowData)
    {
        if (!rowData.getBool(STRINGS[12]))
        {
            return;
        }

        // Select the matching tab if one is already open
        ViewTab tab = this.host.window.tabs.find(TabKind.LIBRARY,
                rowData.get(STRINGS[5]));
        if (tab != null)
        {
            host.window.tabs.folder.setSelection(tab);
            return;
        }

        // Otherwise open a new one
        ViewTabBuilder builder =
                new ViewTabBuilder(host.window.tabs.folder, rowData);

        builder.open();
    }

    /**
     * Creates the buttons in the table.
     */
    @Override
    protected void createTableEditor()
    {
        boolean onlyOne = Environment.isRestricted();
        Table table = getTable();

        for (TableItem tableItem : table.getItems())
        {
            TObject row = (TObject)tableItem.getData();
            Table table2 = getTable();
            String label = row.get(STRINGS[13]);
            Button button = Widgets.createButton(table2, label.toUpperCase());
            button.addListener(SWT.Selection,
                    (Listener & Serializable) e -> selectOrOpen(row));
            button.setEnabled(row.getBool(STRINGS[2]));
            attachEditor(130, button, tableItem, STRINGS[2]);
            if (onlyOne)
            {
                break;
            }
        }
    }

    @Override
    protected void prepareRow(Composite parent, TObject rowData)
    {}

    @Override
    protected void createDialog()
    {
        new TableDialog(this).open();
    }
}
