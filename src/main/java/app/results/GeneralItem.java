package app.results;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

import app.Bootstrap;

/**
 * Settings menu item for every user: shows the general facts of the application.
 */
class GeneralItem extends Action {

	GeneralItem() {
		super("About");
	}

	@Override
	public void run() {
		MessageDialog.openInformation(Display.getCurrent().getActiveShell(), getText(),
				Bootstrap.appName + "\n" + Bootstrap.hostName);
	}
}
