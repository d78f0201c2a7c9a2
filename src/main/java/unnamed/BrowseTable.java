package unnamed;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.EnumSet;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.Notifier;
import tobject.TObject;
import tobject.TResult;

/**
 * A browser tab of {@link BackupContext}: a double click opens a row, "Up" goes back, "Search"
 * lists the objects found in the chosen row and the third tool item puts the chosen rows on a list.
 */
@SuppressWarnings("rawtypes")
abstract class BrowseTable extends BasePanel {
	final BackupContext owner;
	private final ArrayDeque<TResult> trail = new ArrayDeque<>();
	private final String addText;
	private final String searchHint;

	/**
	 * The fields are set before the super call so that they already hold their values if the base
	 * constructor calls overridden methods, such as createToolItems, which reads addText.
	 */
	BrowseTable(BackupContext owner, Composite parent, String[] columns, EnumSet options, String addText,
			String searchHint) {
		this.owner = owner;
		this.addText = addText;
		this.searchHint = searchHint;
		super(parent, columns, options);
	}

	/** Opens the row in the owner's results; false when it cannot be opened or the request failed. */
	abstract boolean open(TObject row);

	/**
	 * True when a search can be run inside the row; searchFolder shows searchHint otherwise.
	 */
	abstract boolean searchable(TObject row);

	/** Sends the search for {@code text} in the row; null when it failed. */
	abstract TObject searchIn(TObject row, String text);

	/** Puts a chosen row on the owner's list. */
	abstract void take(TObject row);

	/**
	 * Shows the rows in the table, for both search results and the rows Up goes back to.
	 */
	abstract void putResult(TResult rows);

	@Override
	protected void createToolItems() {
		addToolItem("Up").addListener(SWT.Selection, (Listener & Serializable) e -> goUp());
		addToolItem("Search").addListener(SWT.Selection, (Listener & Serializable) e -> searchFolder());
		// Every selected row is taken, one at a time; with nothing selected nothing happens.
		addToolItem(addText).addListener(SWT.Selection, (Listener & Serializable) e -> {
			for (TObject row : getSelectedRows()) {
				take(row);
			}
		});
	}

	@Override
	public void onOpen(TObject row) {
		// The current rows are kept before open replaces them. They go on the trail only when open
		// succeeds, so a failed open leaves Up pointing where it did.
		TResult previous = getResult();
		if (open(row)) {
			trail.push(previous);
			refresh(false);
		}
	}

	private void searchFolder() {
		TObject row = getSelectedRow();
		if (row == null || !searchable(row)) {
			Notifier.showError(searchHint);
			return;
		}
		InputDialog input = new InputDialog(getOwnerShell(), "Search", "Name to search for", "", null);
		if (input.open() != Window.OK) {
			return;
		}
		// The entered name is trimmed; an empty name is still sent.
		TObject reply = searchIn(row, input.getValue().trim());
		if (reply == null || !EditorTask.accepted(reply)) {
			return;
		}
		// The rows shown before the search go on the trail so Up can return to them.
		trail.push(getResult());
		putResult(reply.getResult("LIST"));
		refresh(false);
	}

	private void goUp() {
		// At the first page Up does nothing.
		if (trail.isEmpty()) {
			return;
		}
		putResult(trail.pop());
		refresh(false);
	}
}
