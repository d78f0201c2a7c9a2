package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;

/**
 * The log tab of the settings page: the log entries of the entry, as the page sets them; choosing one copies the choice to the table tab.
 */
class LogListPanel extends BasePanel {
	LogListPanel(TabbedSettingsPage3 owner, Composite parent, String[] columns, EnumSet options) {
		super(parent, columns, options);
	}
}
