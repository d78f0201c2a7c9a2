package app.results;

import org.eclipse.jface.action.Action;

import unnamed.UserPropertiesPage;

/**
 * Toolbar menu item: opens the signed-in user's own account.
 */
class UserPrimaryItem extends Action {

	UserPrimaryItem() {
		super("My account");
	}

	@Override
	public void run() {
		if (!AppSession.getInstance().updateActivity()) return;
		new UserPropertiesPage().open();
	}
}
