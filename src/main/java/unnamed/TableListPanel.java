package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;

/**
 * The table tab of the settings page: the tables of the entry, as the page sets them; choosing one copies the choice to the log tab.
 */
class TableListPanel extends BasePanel {
	TableListPanel(TabbedSettingsPage3 owner, Composite parent, String[] columns, EnumSet options) {
		// The columns name the row keys the table shows; the options pass on to BasePanel as
		// given.
		super(parent, columns, options);
	}
}
