/*
 * Shows one activity-log row in a dialog. The row's fields are laid out by ViewDialog.fillRows.
 * When one of its values carries a message number, the server's help for that number is read
 * through the session and shown below the fields in a read-only, wrapping, scrolling box. The row
 * comes either straight from the caller or from a list form's selection.
 */
package unnamed;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import shop.BaseDialog;

import tobject.Fonts;
import tobject.TObject;

/**
 * Shows a record of the activity log with the server's explanation of its message (HELP).
 */
class RecordDetailsForm extends BaseDialog {
	/**
	 * Matches "AN", one capital letter, four digits and a final capital; find() looks for it
	 * anywhere in a value, so a number inside a longer message text is still found.
	 */
	private static final Pattern MESSAGE = Pattern.compile("AN[A-Z]\\d{4}[A-Z]");

	private final Session2 session;
	private final TObject row;

	RecordDetailsForm(RecordListForm form, Session2 session) {
		this(session, form.getSelectedRow());
	}

	RecordDetailsForm(Session2 session, TObject row) {
		super(session.getName(), 760, 600);
		this.session = session;
		// A null row becomes an empty record, so the dialog opens with no fields, and
		// messageNumber returns "".
		this.row = row == null ? new TObject() : row;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		ViewDialog.fillRows(area, row);
		String message = messageNumber();
		if (!message.isEmpty()) {
			Text help = new Text(area, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
			GridData data = new GridData(GridData.FILL_BOTH);
			data.heightHint = 200;
			help.setLayoutData(data);
			// The help command's answer is read here, before the area is returned, so the dialog
			// is shown only after the server has replied.
			help.setText(session.readText("help " + message));
		}
		return area;
	}

	/** The first message number (such as ANR0406I) in the record's values; "" when there is none. */
	private String messageNumber() {
		// Values are checked in the record's iteration order and the first match wins. With two
		// message numbers, only the earlier one's help is shown.
		for (Map.Entry<String, Fonts> entry : row) {
			Matcher matcher = MESSAGE.matcher(row.get(entry.getKey()));
			if (matcher.find())
				return matcher.group();
		}
		return "";
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Only a Close button is made, carrying the OK id; the dialog has no Cancel.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.get().CLOSE_LABEL, true);
	}
}
