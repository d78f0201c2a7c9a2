package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolItem;

import shop.ActionBar;
import shop.BaseDialog;
import shop.ResultDialog;
import shop.TextField;
import shop.Widgets;
import tobject.TObject;

class EntryDialog extends BaseDialog {
	final AppContext2 context;
	final TObject drive;
	Composite container;
	ToolItem addItem;
	ToolItem editItem;
	ToolItem deleteItem;
	private static final String[] strings;
	
	
	EntryDialog(AppContext2 context, TObject drive) {
		super(strings[1] + drive.get(strings[6]), 800, 240);
		this.context = context;
		this.drive = drive;
	}
	
	
	protected Control createDialogArea(final Composite parent) {
		Composite container = Widgets.createComposite(parent, 1);
		ActionBar bar = new ActionBar(container);
		addItem = Widgets.createToolItem(bar.toolBar, strings[28]);
		// Creates an entry keyed by the drive's value, then refreshes so the toolbar switches from
		// add to edit and delete.
		addItem.addListener(SWT.Selection, (Listener & Serializable) event -> {
			new CreateEntryCommand(context.dataStore, drive.get(strings[9])).execute();
			refreshState(parent);
		});
		editItem = Widgets.createToolItem(bar.toolBar, strings[5]);
		editItem.addListener(SWT.Selection, (Listener & Serializable) event -> {
			try {
				TObject entry = context.dataStore.loadEntry(drive.get(strings[9]));
				new EditEntryCommand(context.dataStore, entry).execute();
				refreshState(parent);
			} catch (DataException e) {
			}
		});
		deleteItem = Widgets.createToolItem(bar.toolBar, strings[12]);
		deleteItem.addListener(SWT.Selection, (Listener & Serializable) event -> {
			// The delete action runs only when this option is set.
			if (Widgets.hasOption(strings[14])) {
				try {
					ResultDialog.showResult(context.dataStore.loadResult(drive.get(strings[9])));
					refreshState(parent);
				} catch (DataException e) {
				}
			}
		});
		// The local container shadows the field, so this first call finds the field null and
		// builds the group inside the local composite; later calls from the listeners only clear
		// and refill that group.
		refreshState(container);
		return container;
	}
	
	
	/**
	 * Rebuilds the detail group from the stored entry for this drive, then enables add only when
	 * no entry exists and edit and delete only when one does.
	 */
	private void refreshState(Composite parent) {
		if (container == null) {
			container = Widgets.createGroup(parent, strings[20], 2);
		} else {
			Widgets.clearChildren(container);
		}
		try {
			TObject entry = context.dataStore.loadEntry(drive.get(strings[9]));
			// The five label and value rows are added only for a non-empty entry; an empty one
			// leaves the group blank.
			if (!entry.isEmpty()) {
				new TextField(container, entry.getDescription(strings[10]), entry.get(strings[7]));
				new TextField(container, entry.getDescription(strings[18]), entry.get(strings[24]));
				new TextField(container, entry.getDescription(strings[3]), entry.get(strings[26]));
				new TextField(container, entry.getDescription(strings[31]), entry.get(strings[22]));
				new TextField(container, entry.getDescription(strings[8]), entry.get(strings[30]));
			}
			// Relayout is needed so the newly created fields are sized and shown.
			container.layout(true);
			addItem.setEnabled(entry.isEmpty());
			editItem.setEnabled(!entry.isEmpty());
			deleteItem.setEnabled(!entry.isEmpty());
		} catch (DataException e) {
		}
	}
	
	
	/****** Decodes the string table ******/
	
	static
	{
		// Fills a table of 32 slots, read by index throughout the class.
		String[] decoded = new String[32];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = 2;
		int position = -1;
		int key = 59;
		boolean lastPart = false;
		while (true) {
			// A segment starts one past the current position; the first segment's length is fixed
			// at 2.
			char[] chars = packed.substring(++position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				char mask;
				switch (index % 7) {
					case 0 : mask = '>'; break;
					case 1 : mask = 'd'; break;
					case 2 : mask = 'c'; break;
					case 3 : mask = 'G'; break;
					case 4 : mask = '{'; break;
					case 5 : mask = '\\'; break;
					default: mask = '-';
				}
				// Each char is XORed with the key combined with a mask that cycles through seven
				// chars by index.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// each segment is preceded by its length
			if ((position += segmentLength) < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			// The second packed part is read with its own key, starting with a length of 9.
			lastPart = true;
			packed = "";
			packedLength = packed.length();
			segmentLength = '\t';
			position = -1;
			key = 77;
		}
		
		strings = decoded;
	}
}
