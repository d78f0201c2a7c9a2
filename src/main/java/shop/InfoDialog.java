/*
 * Opens an information dialog over the console's shell, whose only button is the OK label.
 */
package shop;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;

/** Shows a message under a title. */
public class InfoDialog extends MessageDialog {

	public InfoDialog(String title, String message) {
		super(SwtUtil.shell(), title, null, message, INFORMATION,
				new String[] { IDialogConstants.get().OK_LABEL }, 0);
	}
}
