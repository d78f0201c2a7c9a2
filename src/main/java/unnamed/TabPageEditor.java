package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabItem;

import shop.BasePanel;
import shop.DateFormats;
import shop.Dialogs;
import shop.ShapeSet;
import shop.func.MyShop;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

class TabPageEditor extends BasePanel {

	final TObject target;
	final TabItem tabItem;
	final PageOwner	owner;
	
	TabPageEditor(PageOwner pageOwner, Composite parent, ShapeSet shapeSet, TObject entry, TabItem item) {
		owner = pageOwner;
		target = entry;
		tabItem = item;
		super(parent, shapeSet);
	}
	
	@Override
	protected String formatCell(TObject row, String column) {
		if (column.equalsIgnoreCase(lookupStrings[8])) {
			if (row.matchesAny(column, new String[] {lookupStrings[20]})) {
				return lookupStrings[16];
			}
			return lookupStrings[28];
		}
		if (column.equalsIgnoreCase(lookupStrings[31]) 
				&& row.get(lookupStrings[36]).charAt(0) == '@') {
			return row.get(column) + lookupStrings[0];
		}
		if (column.equalsIgnoreCase(lookupStrings[25])) {
			return row.get(column) + " " + row.get(lookupStrings[41]).toLowerCase();
		}
		if (column.equalsIgnoreCase(lookupStrings[15])) {
			if (row.matchesAny(lookupStrings[38], new String[] {lookupStrings[2]})) {
				return row.get(lookupStrings[35]);
			}
			return DateFormats.format(row.get(column));
		}
		if (column.equalsIgnoreCase(lookupStrings[40])) {
			return row.getFormatted(column);
		}
		if (column.equalsIgnoreCase(lookupStrings[14])) {
			return MyShop.subString(row.get(column), 5);
		}
		if (column.equalsIgnoreCase(lookupStrings[32])) {
			return ValueFormatter.format(row.get(column));
		}
		if (column.equalsIgnoreCase(lookupStrings[11])) {
			if (row.get(lookupStrings[13]).equalsIgnoreCase(lookupStrings[3]))  {
				return lookupStrings[29];
			} else {
				return formatText(row.get(column));
			}
		}
		if (column.equalsIgnoreCase(lookupStrings[4])) {
			return row.get(lookupStrings[33]) + " " + row.get(lookupStrings[39]).toLowerCase();
		}
		return row.get(column);
	}
	
	private void onSave(final TObject target, final TabItem ti, final Event event) {
		try {
			boolean saved = new SaveTask(owner.holder.session, target).run();
			afterChange(saved);
			if (saved) Dialogs.updateTab(ti, owner.holder.rowCount);
		} catch (DataException e) {
			Dialogs.showError(e.getMessage());
		}
	}
	
	private void onLookup(final TObject target, final Event event) {
		String selectedValue;
		try {
			EntryEditorPage page = new EntryEditorPage(owner.holder.session, target.get(lookupStrings[24]));
			if (page.openDialog()) {
				TObject chosen = page.getObject();
				selectedValue = chosen.get(lookupStrings[36]);
				setValue(lookupStrings[36], selectedValue);
			}
		} catch (DataException e) {
			Dialogs.showError(e.getMessage());
		}
	}
	
	@Override
	protected void openConfirm() {
		new ConfirmTask(this, owner.holder.session).open();
	}
	
	@Override
	protected boolean accepts(TObject t) {
		return true;
	}
	
	@Override
	protected void createDetails(Composite c, TObject t) {
	}
	
	@Override
	protected void signalAction() {
		owner.holder.session.send(ActionCodes.NODESSCHEDULE);
	}
	
	@Override 
	protected void init() {
		setMode(7);
        addToolItem(lookupStrings[42]).addListener(SWT.Selection, (Listener & Serializable) event -> onLookup(target, event));
        addToolItem(lookupStrings[43]).addListener(SWT.Selection, (Listener & Serializable) event -> onSave(target, tabItem, event));
		getTable().setData(lookupStrings[5], Boolean.TRUE);
	}
	
	@Override
	public void reset() {
	}
	
	@Override
	public void edit(TObject row) {
		try {
			afterChange(new EditTask(owner.holder.session,
					owner.holder.session.findEntry(row.get(lookupStrings[34]), row.get(lookupStrings[36]))).run());
		} catch (DataException e) {
			Dialogs.showError(e.getMessage());
		}
	}
	
	@Override
	public void delete(TObject row) {
		String itemKey = row.getDisplay(lookupStrings[36]);
		String recordKey = row.get(lookupStrings[24]);
		if (Dialogs.confirm(lookupStrings[9] + itemKey + lookupStrings[22] + recordKey + "")) try {
			owner.holder.session.deleteEntry(row.get(lookupStrings[24]), row.get(lookupStrings[36]));
			afterChange(true);
		} catch (DataException e) {
			Dialogs.showError(e.getMessage());
		}
	}
	
	@Override
	protected TResult loadResult() {
		try {
			owner.holder.rowCount = 0;
			TResult result = owner.holder.session.loadEntries(target.get(lookupStrings[12]), target.get(lookupStrings[24]));
			owner.holder.rowCount = result.rowCount();
			return result;
		} catch (DataException e) {
			Dialogs.showError(e.getMessage());
			return null;
		}
	}
	
	private static final String[] lookupStrings;
	
	static {
		String[] strings = new String[44];
		int index = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0012';
		int offset = -1;
		// chunks are length-prefixed; each char is xored with the key and a 7-step mask
		outer:
		while (true) {
			int key = 23;
			offset++;
			String chunk = encoded.substring(offset, offset + chunkLength);
			int stage = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int pos = 0;
				do {
					int mask;
					switch (pos % 7) {
						case 0:
							mask = 72;
							break;
						case 1:
							mask = 54;
							break;
						case 2:
							mask = 60;
							break;
						case 3:
							mask = 118;
							break;
						case 4:
							mask = 64;
							break;
						case 5:
							mask = 39;
							break;
						default:
							mask = 59;
							break;
					}
					chars[pos] = (char) (chars[pos] ^ (key ^ mask));
					pos++;
				} while (pos < chars.length);
				strings[index++] = new String(chars).intern();
				offset += chunkLength;
				if (offset < encodedLength) {
					chunkLength = encoded.charAt(offset);
					if (stage != 0) {
						continue outer;
					}
				} else {
					if (stage == 0) {
						break outer;
					}
					encoded = "";
					encodedLength = "".length();
					chunkLength = '\u000f';
					offset = -1;
				}
				key = 78;
				offset++;
				chunk = encoded.substring(offset, offset + chunkLength);
				stage = 0;
			}
		}
		lookupStrings = strings;
	}
}
