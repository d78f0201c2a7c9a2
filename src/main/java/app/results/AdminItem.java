package app.results;

import org.eclipse.jface.action.Action;

import unnamed.TabbedSettingsPage2;

/**
 * Settings menu item for the administrator: opens the application settings.
 */
class AdminItem extends Action {
	private final SettingsMenu menu;

	AdminItem(SettingsMenu menu) {
		super("Settings");
		this.menu = menu;
	}

	@Override
	public void run() {
		// When updateActivity reports false, the settings are not opened.
		if (!menu.owner.controller.updateActivity()) return;
		new TabbedSettingsPage2().open();
	}
}
