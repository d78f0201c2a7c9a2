/*
 * Lists settings entries loaded from owner.connection and edits them through reader and writer
 * helpers. Loading runs through TabLoadTask. Column strings[3] shows booleans as text and column
 * strings[8] is colored by its boolean. Add selects the new row, edit refreshes with the writer's
 * result, and delete asks for confirmation before removing by the strings[5] value. The details
 * view puts the owner's main, options and advanced controls on three tabs.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import shop.BasePanel;
import shop.UiUtil;
import tobject.TObject;
import tobject.TResult;

class TabbedSettingsPage4 extends BasePanel { private static final String[] strings;
	final PanelContext owner;
	
    TabbedSettingsPage4(PanelContext owner, Composite parent, String[] labels) {
		// Assigned before super so owner is available if the superclass constructor calls
		// overridden methods.
		this.owner = owner;
		super( parent, labels );
	}

	@Override
	protected void init()
	{
		createDefaultButtons();
	}

	@Override
	protected TResult load() {
        try {
            // On a DataException the error is shown and null is returned.
            return owner.connection.loadSettings();
        } catch (DataException e) {
            UiUtil.showError(e.getMessage());
        }
		return null;
	}

	@Override
	protected TObject createObject() {
		return owner.connection.newObject(strings[2]);
	}

	@Override
	protected void startLoad() {
		TabLoadTask tabLoadTask = new TabLoadTask(this, owner.connection);
		tabLoadTask.start();
	}

	@Override
	public String getColumnText(TObject obj, String prop) {
		// Only the strings[3] column, matched case-insensitively, is formatted as a boolean. Every
		// other column uses the superclass text.
		if(prop.equalsIgnoreCase(strings[3]))
			return formatBool(obj.getBool(prop));

		return super.getColumnText(obj, prop);
	}

    @Override
	protected Color getColumnColor(TObject obj, String column) {
		// Only column strings[8] gets a color from its boolean value. All other columns return
		// null.
		if(column.equalsIgnoreCase(strings[8]))
			return getBoolColor(obj.getBool(column));
		return null;
	}

	@Override
	protected boolean isValid(TObject obj) {
		return true;
	}

	@Override
	public void add()
	{
		ConfigReader2 reader = new ConfigReader2(owner.connection);
	    // After a successful read, the row whose strings[1] column matches the result's strings[5]
	    // value is selected. A failed read selects nothing.
	    if (reader.run()) {
	        selectRow(strings[1], reader.getResult().get(strings[5]));
        }
	}

	@Override
	public void edit(TObject obj) {
		ConfigWriter configWriter = new ConfigWriter(obj, owner.connection);
		// The page refreshes with the writer's success flag, so refresh(false) is called when the
		// write fails.
		refresh(configWriter.run());
	}

	@Override
	public void delete(TObject obj) {
	    // The same property serves as the name in the confirmation text and as the key passed to
	    // remove.
	    String prop = strings[5];

		String name = obj.getString(prop);
		// If the user declines, nothing is removed and the page is not refreshed.
		if(UiUtil.confirm(strings[7] + name)) {
            try {
                owner.connection.remove(obj.get(prop));
                refresh(true);
            } catch (DataException e) {
                UiUtil.showError(e.getMessage());
            }
		}
	}

    @Override
    protected void createDetails(Composite parent, TObject copy)
    {
        // The main tab is created outside the try block, so it stays even if building the options
        // or advanced control fails.
        TabFolder configTabFolder = UiUtil.createTabFolder(parent);
        TabItem configTabItem = new TabItem(configTabFolder, SWT.NONE);
        {
            configTabItem.setText(strings[4]);
            configTabItem.setControl( owner.createMainControl(configTabFolder, copy) );
        }

        try {
            // A DataException here is swallowed. If the options control fails, its tab item is
            // already added with text but no control, and the advanced tab is never created.
            TabItem optionsTabItem = new TabItem (configTabFolder, 0);
            optionsTabItem.setText(strings[6]);
            optionsTabItem.setControl(owner.createOptionsControl(configTabFolder, copy));

            TabItem advancedTabItem = new TabItem (configTabFolder, 0);
            advancedTabItem.setText(strings[0]);
            advancedTabItem.setControl(owner.createAdvancedControl(configTabFolder, copy));
        } catch (DataException ignored) { }
    }

	// Decodes the string table
	static {
		// Two passes fill nine slots: the first uses key 120 and an initial segment length of 21,
		// and the second restarts with key 75 and length 12.
		String[] decoded = new String[9];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char segmentLength = '\u0015';
		int position = -1;
		int key = 120;
		boolean lastPart = false;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 6;
						break;
					case 1:
						mask = 51;
						break;
					case 2:
						mask = 97;
						break;
					case 3:
						mask = 106;
						break;
					case 4:
						mask = 17;
						break;
					case 5:
						mask = 20;
						break;
					default:
						mask = 109;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < dataLength) {
				segmentLength = data.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			lastPart = true;
			data = "";
			dataLength = "".length();
			segmentLength = '\f';
			position = -1;
			key = 75;
		}
		strings = decoded;
	}
}
