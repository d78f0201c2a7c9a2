package app.results;

import org.eclipse.jface.action.Action;

import app.Bootstrap;
import unnamed.UserPropertiesPage;

/**
 * Toolbar menu item: opens the form for a new account, for a system administrator and, while no account
 * is stored yet, for whoever signed in.
 */
class UserPrimaryItem extends Action {

	UserPrimaryItem() {
		super("New account");
		setEnabled(mayAdd());
	}

	private static boolean mayAdd() {
		// Anyone may add an account while no account is stored yet.
		return AppSession.getInstance().isSystemAdmin() || !Bootstrap.config.hasUsers();
	}

	@Override
	public void run() {
		if (!AppSession.getInstance().updateActivity()) return;
		new UserPropertiesPage().open();
		// Checked again after the form, since an account may now exist.
		setEnabled(mayAdd());
	}
}
