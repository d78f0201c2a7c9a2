package shop;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;

/** Asks the user to confirm a step. */
public class ConfirmDialog extends MessageDialog {

	public ConfirmDialog(String message) {
		// Button 0 is OK and is also the default button. confirm tests for it.
		super(SwtUtil.shell(), "Confirm", null, message, QUESTION,
				new String[] { IDialogConstants.get().OK_LABEL, IDialogConstants.get().CANCEL_LABEL }, 0);
	}

	/** Opens the dialog; true when the user confirmed. */
	public boolean confirm() {
		// Cancel, or closing the dialog, returns something other than 0.
		return open() == 0;
	}
}
