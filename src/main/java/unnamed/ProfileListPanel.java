package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;

/**
 * The profile tab of the settings page: the profiles of the entry, as the page sets them.
 */
class ProfileListPanel extends BasePanel {
	/**
	 * Builds the tab in the parent with the given columns and options.
	 */
	ProfileListPanel(TabbedSettingsPage3 owner, Composite parent, String[] columns, EnumSet options) {
		super(parent, columns, options);
	}
}
