package app.results;

import org.eclipse.jface.action.Action;

/**
 * Toolbar menu item: signs the user out.
 */
class UserSecondaryItem extends Action {

	UserSecondaryItem() {
		super("Sign out");
	}

	@Override
	public void run() {
		// Signs out with no activity check here.
		new LogoutPage().show();
	}
}
