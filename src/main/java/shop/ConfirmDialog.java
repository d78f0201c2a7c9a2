package shop;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;

import tobject.TObject;

/** Asks the user to confirm a step. */
public class ConfirmDialog extends MessageDialog {

	public ConfirmDialog(String message) {
		super(Messages.activeShell(), "Confirm", null, message, QUESTION,
				new String[] { IDialogConstants.get().OK_LABEL, IDialogConstants.get().CANCEL_LABEL }, 0);
	}

	private BasePanel panel;
	private unnamed.Session2 client;
	private String process = "";

	/** Asks to cancel the process selected in the panel; confirmed, the client cancels it and the panel is read again. */
	public ConfirmDialog(BasePanel panel, unnamed.Session2 client) {
		TObject row = panel.getSelectedRow() == null ? new TObject() : panel.getSelectedRow();
		this("Cancel process " + row.get("PROCESS_NUM") + " " + row.get("PROCESS") + "?");
		this.panel = panel;
		this.client = client;
		this.process = row.get("PROCESS_NUM");
	}

	@Override
	public int open() {
		int code = super.open();
		if (code == 0 && client != null && !process.isEmpty()) {
			try {
				client.select("cancel process " + process);
			} catch (unnamed.DataException e) {
				Messages.showError(e.getMessage());
			}
			client.refresh("processes");
			panel.reload(true);
		}
		return code;
	}

	/** Opens the dialog; true when the user confirmed. */
	public boolean confirm() {
		return open() == 0;
	}
}
