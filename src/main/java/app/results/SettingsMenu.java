/*
 * Builds the settings context menu for a TabPanel. The constructor fills a JFace MenuManager with
 * actions chosen by the session's roles, then creates the SWT Menu on the parent, and getMenu
 * returns that menu.
 */
package app.results;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;

@SuppressWarnings({"unused","serial"})
class SettingsMenu 
{
    final MenuManager menuManager;
    final TabPanel owner;

    SettingsMenu(TabPanel controller, Composite parent)
    {
         this.owner=controller;
         this.menuManager=new MenuManager();
         // Items must be added before createContextMenu runs, so the created menu starts out
         // holding them.
         addItems();
         menuManager.createContextMenu(parent);
    }

    Menu getMenu()
    {
        return menuManager.getMenu();
    }

    private void addItems()
    {
        if( owner.controller.isAdmin() )
        {
            menuManager.add(new AdminItem(this));
            menuManager.add(new unnamed.TablesPage.Item());
            menuManager.add(new unnamed.PanelBuilder.Item());
            menuManager.add(new unnamed.ListContext2.Item());
            menuManager.add(new unnamed.LookupSource.Item());
            menuManager.add(new Separator());
            // This check sits inside the admin branch, so a user who fails isAdmin never gets the
            // system item.
            if (owner.controller.isPureSystemAdmin())
            {
                menuManager.add(new SystemAdminItem());
                menuManager.add(new Separator());
            }
        }

        menuManager.add(new Separator());
        menuManager.add(new unnamed.DialogModel.Item());
        menuManager.add(new GeneralItem());
    }
}
