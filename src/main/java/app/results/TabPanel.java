package app.results;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

import app.ThemeManager;

import shop.CaptionedLabel;
import shop.ImageRegistry;
import shop.Palette;
import shop.UiUtils;

import unnamed.CustomTabItem;
import unnamed.ListTab;
import unnamed.SessionTab;
import unnamed.TabKind;

@SuppressWarnings({"unused","serial","restriction"})
public class TabPanel {
    public CTabFolder tabFolder;

    private final Color background;

    final AppSession controller;
    private final Composite host;

    private static final String[] STRINGS;

    // Decodes the packed string table
    static
    {
        final String[] decoded = new String[21];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunk = '\u000b';
        int pos = -1;
        int key = 101;
        boolean lastBlock = false;
        while (true)
        {
            pos++;
            decoded[count++] = decode(packed.substring(pos, pos + chunk), key);
            if ((pos += chunk) < packedLength)
            {
                chunk = packed.charAt(pos);
                continue;
            }
            if (lastBlock) break;
            packed = "";
            packedLength = "".length();
            chunk = '"';
            pos = -1;
            key = 122;
            lastBlock = true;
        }
        STRINGS = decoded;
    }

    private static String decode(String part, int key)
    {
        final char[] chars = part.toCharArray();
        int k = 0;
        do
        {
            final int mask;
            switch (k % 7)
            {
                case 0: mask = 74; break;
                case 1: mask = 18; break;
                case 2: mask = 4; break;
                case 3: mask = 91; break;
                case 4: mask = 36; break;
                case 5: mask = 97; break;
                default: mask = 73; break;
            }
            chars[k] = (char) (chars[k] ^ (key ^ mask));
            k++;
        }
        while (k < chars.length);
        return new String(chars).intern();
    }


	public TabPanel()
    {
        background  = ThemeManager.ready?Palette.WHITE.toColor() : Palette.BLUE_LIGHT.toColor();
        controller = AppSession.getInstance();
        host       = controller.parent;
        AppSession.getInstance().configureLayout();
    }

    void buildUi()
    {
        buildHeader(host);

        tabFolder = new CTabFolder(host, SWT.FLAT);
        final GridData gd_tabFolder = new GridData(GridData.FILL_BOTH);
        tabFolder.setLayoutData(gd_tabFolder);
        tabFolder.setUnselectedCloseVisible(true);
        tabFolder.setBackground(Palette.rgb(0xE6,0xE6,0xE6));

        tabFolder.addListener(SWT.Selection,(Listener & Serializable) e -> controller.updateActivity());
        new ListTab(tabFolder).refresh();
        addTabListener();
        tabFolder.setSelection(0);
    }

    private void buildHeader(Composite parent)
    {
        final GridLayout parentLayout  =new GridLayout();
                         parentLayout.marginHeight = 0;
                         parentLayout.marginWidth  = 0;
                         parentLayout.numColumns   = ThemeManager.ready ? 3 : 2;

        final Composite headerComposite = new Composite(parent, SWT.NONE);
        final GridData  headerData=new GridData();
                        headerData.heightHint        = 30;
                        headerData.horizontalAlignment= SWT.FILL;
        headerComposite.setLayoutData(headerData);
        headerComposite.setLayout(parentLayout);
        headerComposite.setBackground(Palette.HEADERBG.toColor());
        headerComposite.setBackgroundMode(SWT.INHERIT_FORCE);

        if (ThemeManager.ready)
        {
            final Label logo = new Label(headerComposite, SWT.NONE);
            logo.setImage(ImageRegistry.getImage(STRINGS[9]));
        }
        final String version = controller.isSpAdmin()?STRINGS[15]:"";
        final String login=ThemeManager.ready?"":" "+ThemeManager.rootDir+version;
        final CaptionedLabel account1=new CaptionedLabel(headerComposite, login);
        UiUtils.setFont(account1.getValueLabel(), 4);
        account1.getValueLabel().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        account1.setValue(background);
        final Composite toolbarComposite = new Composite(headerComposite, SWT.NONE);
        toolbarComposite.setLayoutData(new GridData(GridData.FILL_VERTICAL));
        final GridLayout layout = UiUtils.createGridLayout(4,2,5,2,0,false);
        toolbarComposite.setLayout(layout);

        if( !controller.isSpAdmin() ){
            final Label gearLabel = new Label(toolbarComposite, SWT.NONE);
            gearLabel.setImage(ImageRegistry.getImage(STRINGS[10]));
            gearLabel.setCursor(new Cursor(Display.getCurrent(), SWT.CURSOR_HAND));
            final SettingsMenu settingsMenu=new SettingsMenu(TabPanel.this, toolbarComposite);
            gearLabel.addListener(SWT.MouseUp, (Listener & Serializable) e -> {
                final Rectangle boundsRect = gearLabel.getBounds();
                Point pointRect = gearLabel.getParent().toDisplay(new Point(boundsRect.x,boundsRect.y));
                settingsMenu.getMenu().setLocation(pointRect.x,pointRect.y+boundsRect.height);
                settingsMenu.getMenu().setVisible(true);
            });
        }

        if( !controller.getUserData().isEmpty() ){
            addTitle(toolbarComposite);
            final Label gearLabel = new Label(toolbarComposite, SWT.NONE);
            gearLabel.setImage(ImageRegistry.getImage(STRINGS[5]));
            gearLabel.setCursor(new Cursor(Display.getCurrent(), SWT.CURSOR_HAND));
            final ToolbarMenu toolbarMenu=new ToolbarMenu(toolbarComposite);
            gearLabel.addListener(SWT.MouseUp, (Listener & Serializable) e -> {
                final Rectangle boundsRect = gearLabel.getBounds();
                Point pointRect = gearLabel.getParent().toDisplay(new Point(boundsRect.x,boundsRect.y));
                toolbarMenu.getMenu().setLocation(pointRect.x,pointRect.y+boundsRect.height);
                toolbarMenu.getMenu().setVisible(true);
           });
        }
        addTitle(toolbarComposite);
    }

    private void addTitle(Composite target)
    {
        final Label titleLabel = new Label(target, SWT.NONE);
        UiUtils.setFont(titleLabel,SWT.BOLD|SWT.ITALIC);
        titleLabel.setText(STRINGS[17]);
        titleLabel.setForeground(background);
    }

    private void addTabListener()
    {
        tabFolder.addListener(SWT.MouseDown, (Listener & Serializable) e -> {
            if (e.button == 3)
            {
                final CustomTabItem ct = (CustomTabItem) tabFolder.getSelection();
                if (ct.isOfKind(TabKind.TSM))
                {
                    final SessionTab sessionTab = (SessionTab) tabFolder.getSelection();
                    if( sessionTab.name.contains(STRINGS[16]) ) return;
                    final TabContextMenu tabContextMenu=new TabContextMenu(TabPanel.this, tabFolder);
                    final Rectangle tabItemRect = ct.getBounds();
                    final Point tabItemPoint = tabFolder.toDisplay(new Point(tabItemRect.x,tabItemRect.y));
                    tabContextMenu.getMenu().setLocation(tabItemPoint.x+40,tabItemPoint.y+tabItemRect.height);
                    tabContextMenu.getMenu().setVisible(true);
                }
            }
        });
    }

    public CustomTabItem findTab(final TabKind type, final String identifier)
    {
        for (int k=0;k<tabFolder.getItemCount();k++)
        {
            final CustomTabItem tabItem = (CustomTabItem) tabFolder.getItem(k);
            if ( tabItem.isOfKind(type) )
            {
                if ( tabItem.name.equalsIgnoreCase(identifier) )
                    return tabItem;
            }
        }
        return null;
    }

    private CustomTabItem findTabByType(final TabKind type) {

        for(int k=0;k<tabFolder.getItemCount();k++)
        {
            final CustomTabItem tabItem = (CustomTabItem) tabFolder.getItem(k);
            if( tabItem.isOfKind(type) ) return tabItem;
        }

        return null;
    }
}
