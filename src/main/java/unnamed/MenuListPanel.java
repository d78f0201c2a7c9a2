package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;

/**
 * The menu tab of the settings page: the menu entries of the entry, as the page sets them.
 */
class MenuListPanel extends BasePanel {
	MenuListPanel(TabbedSettingsPage3 owner, Composite parent, String[] columns, EnumSet options) {
		super(parent, columns, options);
	}
}
