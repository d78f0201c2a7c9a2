package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolItem;

import app.Bootstrap;
import shop.BasePanel;
import shop.LabelledMenu;
import tobject.TObject;
import tobject.TResult;

/**
 * A panel showing the result for one row, with a tool bar.
 */
class ToolbarPanel2 extends BasePanel
{
    final RowListPage parent;
    final TObject data;

    private static final String[] STRINGS;

    static
    {
        String[] decoded = new String[10];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char segmentLength = ' ';
        int position = -1;
        int key = 32;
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
                        mask = 109;
                        break;
                    case 1:
                        mask = 62;
                        break;
                    case 2:
                        mask = 127;
                        break;
                    case 3:
                        mask = 38;
                        break;
                    case 4:
                        mask = 42;
                        break;
                    case 5:
                        mask = 3;
                        break;
                    default:
                        mask = 21;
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
            segmentLength = '\u001e';
            position = -1;
            key = 35;
            lastBlob = true;
        }
        STRINGS = decoded;
    }

    ToolbarPanel2(RowListPage page, Composite parent, String[] cols, TObject data)
    {
        // Set before the base constructor runs, which may call overridden methods
        this.parent = page;
        this.data = data;
        super(parent, cols);
    }

    @Override
    protected TResult getResult()
    {
        TResult result = Bootstrap.config.loadResult(data.getInt(STRINGS[9]));
        return result;
    }

    @Override
    protected boolean accepts(TObject tdo)
    {
        return true;
    }

    /**
     * Puts the buttons into the tool bar.
     */
    @Override
    protected void init()
    {
        createToolBar();
        enableActions(8);
        if (this.parent.context.window.canEdit())
        {
            ToolItem toolItem = addToolItem(STRINGS[7]);
            toolItem.addListener(SWT.Selection, (Listener & Serializable) e -> {
                RowCommand cmd = new RowCommand(data);
                parent.context.commands.execute(cmd.build());
            });
        }
    }

    @Override
    public void onDelete(TObject tdo) {}

    @Override
    public void onEdit(TObject tdo) {}

    @Override
    protected void createDialog()
    {
        new LabelledMenu(this, STRINGS[4], "").open();
    }

    @Override
    public void onAdd()
    {}

    @Override
    protected void prepareRow(Composite parent, TObject rowData)
    {}
}
