/*
 * Builds the user toolbar menu: two user actions, split by a separator, go into a JFace
 * MenuManager, which then creates the SWT Menu on the parent. getMenu returns that menu for the
 * caller to show.
 */
package app.results;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;

@SuppressWarnings({"unused","serial"})
class ToolbarMenu 
{
    final MenuManager menuManager;

    ToolbarMenu(Composite parent)
    {
         this.menuManager=new MenuManager();
         menuManager.add(new UserPrimaryItem());
         menuManager.add(new Separator());
         menuManager.add(new UserSecondaryItem());
         menuManager.createContextMenu(parent);
    }

    Menu getMenu()
    {
        return menuManager.getMenu();
    }
}
