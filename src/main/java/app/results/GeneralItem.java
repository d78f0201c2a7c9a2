package app.results;

import org.eclipse.jface.action.Action;

import unnamed.InfoDialog;

/**
 * Settings menu item for every user: shows the general facts of the application ({@link InfoDialog}).
 */
class GeneralItem extends Action {

	GeneralItem() {
		super("About");
	}

	@Override
	public void run() {
		// Opens with no activity check, unlike the administrator item.
		new InfoDialog().open();
	}
}
