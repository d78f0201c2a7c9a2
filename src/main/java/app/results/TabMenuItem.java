package app.results;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.CTabItem;

/**
 * Tab context menu item: closes the session tab under the pointer.
 */
class TabMenuItem extends Action {
	private final TabContextMenu menu;

	TabMenuItem(TabContextMenu menu) {
		super("Close");
		this.menu = menu;
	}

	@Override
	public void run() {
		// Acts on the folder's selected tab. With none selected, nothing happens.
		CTabItem tab = menu.owner.tabFolder.getSelection();
		if (tab != null) {
			tab.dispose();
		}
	}
}
