/*
 * Compares a filtered snapshot of the state dialog's status rows with rows queried from a chosen
 * session, then lists keys to add and keys to remove. createDialogArea builds the controls:
 * picking a source opens a Session2 and fills the target combo, and the button runs syncItems with
 * the label combo's text. syncItems does nothing until a source has opened a session.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

import app.Bootstrap;

import shop.BaseDialog;
import shop.CaptionedLabel;
import shop.ComboField;
import shop.DateFormats;
import shop.Palette;
import shop.ResultDialog;
import shop.ResultPanel;
import shop.Widgets;

import tobject.TObject;
import tobject.TResult;

class SelectionDialog extends BaseDialog {

	ComboField labelCombo;
	ComboField sourceCombo;
	ComboField targetCombo;
	CaptionedLabel statusLabel;
	Composite listHost;
	Composite contentArea;
	Session2 sourceSession;
	ResultPanel addList;
	ResultPanel removeList;
	final SettingsDialog settingsDialog;

	SelectionDialog(SettingsDialog dialog) {
		super(strings[28], 800);
		this.settingsDialog = dialog;
	}

	SelectionDialog(Session2 session) {
		this(stateOf(session));
	}

	/** The state of the session's server as the state dialog holds it. */
	private static SettingsDialog stateOf(Session2 session) {
		// statusResult is the session's own object, while secondaryResult is a clone that supplies
		// the label combo's choices.
		SettingsDialog state = new SettingsDialog(session);
		state.statusResult = session.statusResult;
		state.secondaryResult = session.statusResult.clone();
		return state;
	}

	/**
	 * A queried key (column strings[22]) that no snapshot row holds in column strings[15] goes to
	 * the add list. A snapshot key (strings[23]) absent from the queried rows' column strings[14]
	 * goes to the remove list. For example, queried keys a, b and snapshot keys b, c give add [a],
	 * remove [c] and a red status.
	 */
	private void syncItems(String filter) {
		if (sourceSession == null) {
			return;
		}
		ArrayList<String> toAdd = new ArrayList<>();
		String[] shared = SettingsDialog.getSharedStrings();
		ArrayList<String> toRemove = new ArrayList<>();

		// The clone lets removeIf narrow a copy rather than the dialog's shared rows.
		TResult snapshot = settingsDialog.statusResult.clone();

		snapshot.removeIf(row -> !row.equalsAny(strings[3], new String[] { filter }));

		String[] strings2 = shared;
		try {
			TResult active = sourceSession.queryRows(targetCombo.getText());

			for (TObject row : active) {
				String[] tmp = strings;
				String srcKey = row.get(tmp[22]);
				if (!snapshot.containsValue(tmp[15], srcKey)) {
					toAdd.add(srcKey);
				}
				if (strings2 == null) {
					break;
				}
			}

			for (TObject row : snapshot) {
				String[] tmp = strings;
				String tgtKey = row.get(tmp[23]);
				if (!active.containsValue(tmp[14], tgtKey)) {
					toRemove.add(tgtKey);
				}
				if (strings2 == null) {
					break;
				}
			}
		} catch (DataException e) {
			Widgets.showError(e.getMessage());
			return;
		}

		addList.setResult(toAdd);
		removeList.setResult(toRemove);

		// Green only when both lists are empty; any difference sets the red text.
		if (toAdd.isEmpty() && toRemove.isEmpty()) {
			statusLabel.setValue((Object) strings[2]);
			statusLabel.setColor(Palette.GREEN.toColor());
		}
		if (!toAdd.isEmpty() || !toRemove.isEmpty() || strings2 == null) {
			statusLabel.setValue((Object) strings[21]);
			statusLabel.setColor(Palette.RED.toColor());
		}

		contentArea.layout(true);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite root = Widgets.createRootGrid(parent, 1);

		Composite controlRow = Widgets.createGrid(root, 7);
		String[] shared = SettingsDialog.getSharedStrings();

		String[] tmp = strings;
		labelCombo = new ComboField(controlRow, tmp[13],
				settingsDialog.secondaryResult.columnValues(tmp[16]), "");

		// The clone keeps rows whose strings[26] flag is true without altering the shared pending
		// table.
		TResult pending = Bootstrap.pendingTable.clone();
		pending.removeIf(row -> !row.getBool(strings[26]));

		sourceCombo = new ComboField(controlRow, tmp[9],
				pending.projectPairs(tmp[24], tmp[29]), "");
		sourceCombo.addListener(SWT.Selection, (Listener & Serializable) event -> {
			try {
				// Each selection opens a new session. If that fails, sourceSession is cleared so
				// that syncing does nothing until a valid source is picked.
				sourceSession = new Session2(DateFormats.bindValue(sourceCombo.getSelection()));
				targetCombo.setItems(sourceSession.getResult().columnValues(strings[4]));
			} catch (DataException e) {
				sourceSession = null;
				Widgets.showError(e.getMessage());
			}
		});

		// The listener above reads targetCombo only when an event fires, which comes after this
		// assignment.
		targetCombo = new ComboField(controlRow, tmp[0], new ArrayList<>(), "");

		Widgets.createButton(controlRow).addListener(SWT.Selection,
				(Listener & Serializable) event -> syncItems(labelCombo.getText()));

		contentArea = Widgets.createGrid(root, 1);

		statusLabel = new CaptionedLabel(contentArea, "");
		listHost = Widgets.createGrid(root, 2);

		addList = new ResultPanel(listHost, new TResult(), tmp[1], 15, tmp[6]);

		String[] sharedCopy = shared;
		removeList = new ResultPanel(listHost, new TResult(), tmp[17], 15, tmp[20]);

		if (sharedCopy == null) {
			int mode = ResultDialog.getMode();
			ResultDialog.setMode(++mode);
		}

		return root;
	}

	/**
	 * The static initializer fills this with 31 entries, and every caption and column name here is
	 * an index into it.
	 */
	private static final String[] strings;

	// Decodes the string table: two encoded blocks, each split into length-prefixed segments.
	static {
		String[] all = new String[31];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int segmentLength = 7;
		int pos = -1;
		int seed = 109;
		boolean lastBlock = false;

		// Each char is XORed with the block seed combined with a key that cycles every seven
		// positions. The char after a segment gives the next segment's length. The second block
		// restarts with its own seed and length, and the loop stops after that block.
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				int key = switch (index % 7) {
					case 0 -> 11;
					case 1 -> 55;
					case 2 -> 36;
					case 3 -> 87;
					case 4 -> 63;
					case 5 -> 29;
					default -> 71;
				};
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while (index < chars.length);
			all[count++] = new String(chars).intern();

			if ((pos += segmentLength) < dataLength) {
				segmentLength = data.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			segmentLength = 4;
			pos = -1;
			seed = 91;
			lastBlock = true;
		}
		strings = all;
	}
}
