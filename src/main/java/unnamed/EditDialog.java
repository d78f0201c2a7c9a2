package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import shop.BaseDialog;

import tobject.Fonts;
import tobject.TObject;

/**
 * Edits values, one field for each: either the options of a session's server, which are set on the
 * server on OK, or the values of a row, which go back into the row on OK.
 */
class EditDialog extends BaseDialog {
	private final Session2 session;
	private final TObject before;
	private final TObject record;
	private final boolean serverOptions;
	private final LinkedHashMap<String, Text> fields = new LinkedHashMap<>();
	private boolean changed = false;

	/** Edits the server options of the session. */
	EditDialog(Session2 session) throws DataException {
		super(session.getName(), 640, 600);
		this.session = session;
		// before keeps the options as read, which okPressed compares against and passes to
		// validation and saving.
		this.before = session.getOptions(false);
		this.record = before.clone();
		this.serverOptions = true;
	}

	/** Edits the values of the row. */
	EditDialog(Session2 session, TObject record) {
		this(session, record, session.getName());
	}

	/** Edits the values of the row, under the given title. */
	EditDialog(Session2 session, TObject record, String title) {
		super(title, 640, 600);
		this.session = session;
		// Cloned so the comparison in okPressed is against the values the dialog opened with.
		this.before = record.clone();
		// The caller's own row is changed on OK, so the caller sees the new values without copying
		// them back.
		this.record = record;
		this.serverOptions = false;
	}

	/** Opens the dialog; true when values were changed and taken over. */
	boolean execute() {
		// OK with nothing edited also returns false.
		return open() == OK && changed;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		ScrolledComposite scroll = new ScrolledComposite(area, SWT.V_SCROLL | SWT.BORDER);
		scroll.setLayoutData(new GridData(GridData.FILL_BOTH));
		scroll.setExpandHorizontal(true);
		scroll.setExpandVertical(true);
		Composite grid = new Composite(scroll, SWT.NONE);
		grid.setLayout(new GridLayout(2, false));
		// One label and one field for each key, in the order in which before iterates.
		for (Map.Entry<String, Fonts> entry : before) {
			String key = entry.getKey();
			Label label = new Label(grid, SWT.NONE);
			label.setText(key);
			String value = before.get(key);
			// A value longer than 80 characters or with a line break gets a wrapping field; an
			// 81-character value, for example, gets an 80-pixel-high field.
			boolean multi = value.length() > 80 || value.contains("\n");
			Text text = new Text(grid, SWT.BORDER | (multi ? SWT.MULTI | SWT.WRAP | SWT.V_SCROLL : SWT.SINGLE));
			text.setText(value);
			GridData data = new GridData(GridData.FILL_HORIZONTAL);
			if (multi)
				data.heightHint = 80;
			text.setLayoutData(data);
			fields.put(key, text);
		}
		scroll.setContent(grid);
		// The minimum size comes from the full grid, so the scroll bar appears once the fields are
		// taller than the dialog.
		scroll.setMinSize(grid.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		return area;
	}

	@Override
	protected void okPressed() {
		TObject after = before.clone();
		fields.forEach((key, text) -> after.put(key, text.getText()));
		// True as soon as any field's text differs from the value read when the dialog opened.
		changed = fields.entrySet().stream().anyMatch(field -> !field.getValue().getText().equals(before.get(field.getKey())));
		if (changed) {
			if (serverOptions) {
				try {
					// Validation runs before saving. On failure the error is shown and the return
					// skips super.okPressed, so the dialog stays open with what was entered.
					session.validateOptions(before, after);
					session.saveOptions(before, after);
				} catch (DataException e) {
					MessageDialog.openError(getShell(), title, e.getMessage());
					return;
				}
			} else {
				fields.forEach((key, text) -> record.put(key, text.getText()));
			}
		}
		// Also reached when nothing changed; the dialog then closes and execute returns false.
		super.okPressed();
	}
}
