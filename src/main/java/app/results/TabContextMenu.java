/*
 * Builds a context menu with one TabMenuItem, created on the parent composite. getMenu returns
 * that SWT Menu so the caller can position and show it.
 */
package app.results;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;

@SuppressWarnings("unused")
class TabContextMenu
{
    final MenuManager menuManager;
    final TabPanel owner;

    TabContextMenu(TabPanel controller, Composite parent)
    {
         this.owner=controller;
         this.menuManager=new MenuManager();
         menuManager.add(new TabMenuItem(this));
         menuManager.createContextMenu(parent);
    }

    Menu getMenu()
    {
        return menuManager.getMenu();
    }
}
