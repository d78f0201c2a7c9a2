/*
 * Builds a navigation tree for one session: the constructor stores the session, fills the root
 * with entries and then expands, selects or reveals a node chosen by the key argument. Each entry
 * is a shop.TreeNode with translated text, a key and sometimes an icon, and most carry a builder
 * lambda that the node keeps for creating the entry's page from the session or from this view.
 * Groups are hidden with setVisible(false) and filled by helper methods, and several entries are
 * added only when the session reports a feature or the app session reports an admin role.
 * DataExceptions thrown while a page is created are caught inside the builders and shown through
 * shop.Notifier, while those thrown while the tree itself is assembled leave the constructor.
 * Texts, keys and icon names come from the static strings table, which a static initializer fills
 * by XOR-decoding length-prefixed chunks before any instance exists.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

import app.Bootstrap;
import app.results.AppSession;
import shop.ImageRegistry;
import shop.Palette;
import shop.TreeSection;
import tobject.TObject;

public class SessionView extends TreeSection {
    /**
     * The session every builder hands to its page; it must be assigned before buildMenus runs,
     * because buildMenus and the group helpers call it directly for permission and feature checks.
     */
    public final Session2 workspace;
    public String filter = "";
    public shop.BasePanel panel;

    /**
     * Key must be non-null, since it is compared with equalsIgnoreCase before anything checks it;
     * a DataException from building the menus leaves here and no view is returned.
     */
    public SessionView(Composite body, Composite parent, Session2 session, String key) throws DataException {
        super(body, parent, 200);
        // Assigned first: buildMenus reads workspace immediately, so moving this line below it
        // would throw a NullPointerException.
        workspace = session;
        // The same session is registered with ConfigParser through a static setter before any
        // entry is built.
        ConfigParser.setSession(session);
        getTree().setBackground(Palette.LIGHTGRAYTREE.getColor());
        // The root is filled first, then handed to setInput and refreshed, so the expand, select
        // and reveal calls below have nodes to work on.
        buildMenus();
        setInput(root);
        refreshTree();
        // strings[37] is the key that addOpenItem gives the session's record node, so a matching
        // key expands one node and selects that record entry; any other key goes to revealNode
        // with a fixed second argument.
        if (key.equalsIgnoreCase(strings[56])) {
            expandNode(strings[75]);
            selectNode(strings[37]);
        } else {
            revealNode(key, 3);
        }
    }

    private void buildMenus() throws DataException {
        // When the current user is not allowed, none of the twelve entries is added and the tree
        // stays empty; otherwise they are added in this order, and a DataException from any of
        // them stops the rest.
        if (workspace.isAllowed(Bootstrap.handler.getUser())) {
            addOpenItem(root);
            addSystemItem(root);
            addFileGroup(root);
            addWindowGroup(root);
            addViewGroup(root);
            addEditGroup(root);
            addFormatGroup(root);
            addToolGroup(root);
            addDebugGroup(root);
            addThemeItem(root);
            addLanguageItem(root);
            addHelpGroup(root);
        }
    }

    /**
     * Top entry showing the session's record; unlike the other entries its text is a field of the
     * record and is not passed through translate.
     */
    private void addOpenItem(shop.TreeNode parent) throws DataException {
        // A DataException here is not caught, so it travels through buildMenus out of the
        // constructor.
        TObject object = workspace.getRecord(true);
        var text = object.get(strings[33]);
        // The icon comes from ImageRegistry, whereas the group helpers load theirs through
        // shop.ImageLoader.
        var icon = ImageRegistry.getImage(strings[102]);
        var item = new shop.TreeNode(this, text, strings[37], icon);
        // The record is attached to the node itself, so whatever reads the node later can reach
        // it.
        item.setObject(object);
        item.setBuilder(i -> {
            try {
                // ReportPage gets this view rather than the session; an error from it is shown as
                // a message and the tree stays usable.
                new ReportPage(this).buildTab(i);
            } catch (DataException e) {
                shop.Notifier.showError(e.getMessage());
            }
        });
        parent.addChild(item);
    }

    private void addSettingsItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[24]);
        var item = new shop.TreeNode(this, text, strings[10]);
        item.setBuilder(i -> {
            try {
                // Settings tabs are created from the session; a DataException becomes an error
                // message instead of leaving the builder.
                new SettingsTabs(workspace).createTabs(i);
            } catch (DataException e) {
                shop.Notifier.showError(e.getMessage());
            }
        });
        parent.addChild(item);
    }

    private void addSearchItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[49]);
        var item = new shop.TreeNode(this, text, strings[54]);
        item.setBuilder(i -> {
            // GroupHost is called without a try/catch, so its createContents throws no checked
            // DataException.
            new GroupHost(workspace).createContents(i);
        });
        parent.addChild(item);
    }

    private void addBookmarkItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[120]);
        var item = new shop.TreeNode(this, text, strings[30]);
        item.setBuilder(i -> {
            new BookmarkDialog(workspace).createContents(i);
        });
        parent.addChild(item);
    }

    private void addHistoryItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[127]);
        var item = new shop.TreeNode(this, text, strings[135]);
        item.setBuilder(i -> {
            new HistoryDialog(workspace).createContents(i);
        });
        parent.addChild(item);
    }

    private void addReportItems(shop.TreeNode parent) {
        // These three entries go straight into the given parent, with no subgroup of their own, so
        // they sit among the file group's other children.
        addAdminItem(parent, "Occupancy trend", "occupancy", i -> new PageModel2(workspace).createContents(i));
        addAdminItem(parent, "Nodes by domain", "domainnodes", i -> new EventRepository(workspace).createContents(i));
        addAdminItem(parent, "Date range report", "rangereport", i -> new ReportOwner(workspace).createContents(i));
    }

    /**
     * Each entry is one addAdminItem call with an English label, a lowercase key and a page
     * factory for the session.
     */
    private void addAdminItems(shop.TreeNode parent) {
        addAdminItem(parent, "Menus", "menus", i -> new AppHolder(workspace).createContents(i));
        addAdminItem(parent, "Scripts", "scripts", i -> new ScriptsWindow(workspace).createContents(i));
        addAdminItem(parent, "Server groups", "servergroups", i -> new ServerGroupWindow(workspace).createContents(i));
        addAdminItem(parent, "Node groups", "nodegroups", i -> new PageHost(workspace).createContents(i));
        addAdminItem(parent, "Events of the day", "dayevents", i -> new PanelHost(workspace).createContents(i));
        addAdminItem(parent, "Storage pools", "stgpools", i -> new PanelModel(workspace).createContents(i));
        addAdminItem(parent, "Occupancy", "nodeoccupancy", i -> new ItemDetailsTab(workspace).createContents(i));
        addAdminItem(parent, "Volume history", "volhistory", i -> new Workspace(workspace).createContents(i));
        // The last argument is a Runnable handed to actionPage, so the ParameterPage is created
        // only when actionPage runs it, not while the tree is assembled.
        addAdminItem(parent, "Column parameters", "columnparameters", i -> MainWindow.actionPage(i,
                AppSession.translate("The place, size and format of a column of the server's tables."),
                AppSession.translate("Open"), () -> new ParameterPage(workspace, "", "", "").open()));
    }

    /** What an added item builds in its page. */
    private interface AdminBuilder extends java.io.Serializable {
        /**
         * Declares DataException so each page factory can be a plain lambda; addAdminItem does the
         * catching. Extending Serializable makes every lambda written for this type serializable.
         */
        void build(Composite item) throws DataException;
    }

    /**
     * Translates the label here, so callers pass untranslated text, while the key is used exactly
     * as given.
     */
    private void addAdminItem(shop.TreeNode parent, String text, String key, AdminBuilder builder) {
        var item = new shop.TreeNode(this, AppSession.translate(text), key);
        // The builder wraps the caller's AdminBuilder, so every admin entry handles errors the
        // same way.
        item.setBuilder(i -> {
            try {
                builder.build(i);
            } catch (DataException e) {
                // A failing page only shows its message; the exception is not rethrown, and
                // neither the tree nor other entries are affected.
                shop.Notifier.showError(e.getMessage());
            }
        });
        parent.addChild(item);
    }

    private void addResultItems(shop.TreeNode parent) {
        // Unlike the other entries, the dashboard owner is made from the session id, not from the
        // session object.
        addAdminItem(parent, "Dashboard", "dashboard", i -> {
            var owner = new CompositeOwner(workspace.getId());
            // layoutPage supplies the body composite the contents go into; finishPage is called on
            // the item only after createContents has filled that body.
            Composite body = MainWindow.layoutPage(i);
            owner.createContents(body);
            MainWindow.finishPage(i);
        });
        addAdminItem(parent, "Sessions", "sessions", i -> new ResultsView(workspace).createContents(i));
        addAdminItem(parent, "Processes", "processes", i -> new PanelContext2(workspace).createContents(i));
        addAdminItem(parent, "Schedule events", "events", i -> new SearchState(workspace).createContents(i));
        addAdminItem(parent, "Event summary", "eventsummary", i -> new PanelState(workspace).createContents(i));
        addAdminItem(parent, "File spaces", "filespaces", i -> new PanelModel2(workspace).createContents(i));
        addAdminItem(parent, "Database", "database", i -> new ScreenContext(workspace).createContents(i));
        addAdminItem(parent, "Query", "query", i -> new ResultViewHost(workspace).createContents(i));
        // As with column parameters, the DetailsDialog is opened only when actionPage runs the
        // Runnable.
        addAdminItem(parent, "Server details", "serverdetails", i -> MainWindow.actionPage(i,
                AppSession.translate("The status and the policy domains of the server."),
                AppSession.translate("Open"), () -> new DetailsDialog(workspace).open()));
    }

    private void addExportItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[78]);
        var item = new shop.TreeNode(this, text, strings[94]);
        item.setBuilder(i -> {
            // ReportTabs2 builds tabs with buildTabs rather than createContents.
            new ReportTabs2(workspace).buildTabs(i);
        });
        parent.addChild(item);
    }

    private void addPrintItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[16]);
        var item = new shop.TreeNode(this, text, strings[89]);
        item.setBuilder(i -> {
            new PrintAction(workspace).createContents(i);
        });
        parent.addChild(item);
    }

    private void addCloseItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[3]);
        var item = new shop.TreeNode(this, text, strings[123]);
        item.setBuilder(i -> {
            new CloseAction(workspace).createContents(i);
        });
        parent.addChild(item);
    }

    private void addHelpItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[126]);
        var item = new shop.TreeNode(this, text, strings[12]);
        item.setBuilder(i -> {
            try {
                new HelpDialog(workspace).createContents(i);
            } catch (DataException e) {
                shop.Notifier.showError(e.getMessage());
            }
        });
        parent.addChild(item);
    }

    private void addAboutItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[44]);
        // AboutItem is a node subclass, and no builder is set here; its page, if any, comes from
        // that class.
        var item = new AboutItem(this, text, strings[32]);
        parent.addChild(item);
    }

    private void addRefreshItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[14]);
        var item = new shop.TreeNode(this, text, strings[70]);
        item.setBuilder(i -> {
            try {
                // SettingsTabPage gets this view instead of the session, so it can reach the tree
                // itself.
                new SettingsTabPage(this).createTab(i);
            } catch (DataException e) {
                shop.Notifier.showError(e.getMessage());
            }
        });
        parent.addChild(item);
    }

    private void addCopyItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[43]);
        var item = new shop.TreeNode(this, text, strings[6]);
        item.setBuilder(i -> {
            try {
                // CopyAction is also built from this view, not from the session.
                new CopyAction(this).createContents(i);
            } catch (DataException e) {
                shop.Notifier.showError(e.getMessage());
            }
        });
        parent.addChild(item);
    }

    private void addPasteItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[85]);
        var item = new shop.TreeNode(this, text, strings[99]);
        item.setBuilder(i -> {
            try {
                new PasteAction(workspace).createContents(i);
            } catch (DataException e) {
                shop.Notifier.showError(e.getMessage());
            }
        });
        parent.addChild(item);
    }

    private void addSaveItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[45]);
        var item = new shop.TreeNode(this, text, strings[61]);
        item.setBuilder(i -> {
            new SaveAction(workspace).createContents(i);
        });
        parent.addChild(item);
    }

    /**
     * Collects most of the single-page entries in one hidden group, which is attached to parent
     * only after all children are added.
     */
    private void addFileGroup(shop.TreeNode parent) {
        var text = AppSession.translate(strings[57]);
        var icon = shop.ImageLoader.load(strings[134]);
        // setVisible returns the node, so the hidden group can be created and kept in one
        // expression.
        var group = new shop.TreeNode(this, text, strings[4], icon).setVisible(false);
        addAboutItem(group);
        addRefreshItem(group);
        addHelpItem(group);
        addCopyItem(group);
        addBookmarkItem(group);
        addSearchItem(group);
        addExportItem(group);
        // Feature checks run once, while the tree is built; a feature enabled later does not add
        // the entry until a new view is made.
        if (workspace.hasFeature(strings[71])) addFindItem(group);
        addCloseItem(group);
        addSettingsItem(group);
        addPrintItem(group);
        addHistoryItem(group);
        // Report, result and admin entries are added flat into this same group, after the history
        // entry.
        addReportItems(group);
        addResultItems(group);
        addAdminItems(group);
        // Paste and replace each depend on their own feature flag, checked in the same way as find
        // above.
        if (workspace.hasFeature(strings[103])) addPasteItem(group);
        addSaveItem(group);
        if (workspace.hasFeature(strings[59])) addReplaceItem(group);
        parent.addChild(group);
    }

    final void addUndoItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[124]);
        var item = new UndoItem(this, text, strings[18]);
        parent.addChild(item);
    }

    final void addRedoItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[72]);
        var item = new shop.TreeNode(this, text, strings[110]);
        item.setBuilder(i -> {
            try {
                new UndoAction(workspace).createContents(i);
            } catch (DataException e) {
                shop.Notifier.showError(e.getMessage());
            }
        });
        parent.addChild(item);
    }

    final void addCutItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[87]);
        var item = new shop.TreeNode(this, text, strings[133]);
        item.setBuilder(i -> {
            new CutAction(workspace).createContents(i);
        });
        parent.addChild(item);
    }

    final void addSelectAllItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[121]);
        var item = new shop.TreeNode(this, text, strings[128]);
        item.setBuilder(i -> {
            new SelectAllAction(workspace).createContents(i);
        });
        parent.addChild(item);
    }

    private void addEditGroup(shop.TreeNode parent) {
        var text = AppSession.translate(strings[118]);
        var icon = shop.ImageLoader.load(strings[22]);
        // EditGroupItem is a node subclass; no children are added to it here, and it starts
        // hidden.
        var group = new EditGroupItem(this, text, strings[52], icon);
        group.setVisible(false);
        parent.addChild(group);
    }

    private void addFindItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[41]);
        var item = new shop.TreeNode(this, text, strings[84]);
        item.setBuilder(i -> {
            try {
                new ConfigEditor(workspace).createContents(i);
            } catch (DataException e) {
                shop.Notifier.showError(e.getMessage());
            }
        });
        parent.addChild(item);
    }

    private void addReplaceItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[80]);
        var item = new shop.TreeNode(this, text, strings[90]);
        item.setBuilder(i -> {
            new ReplaceAction(workspace).createContents(i);
        });
        parent.addChild(item);
    }

    private void addToolsItem(shop.TreeNode parent) {

        var text = AppSession.translate(strings[20]);
        var item = new shop.TreeNode(this, text, strings[13]);
        item.setBuilder(i -> {
            new ToolsAction(workspace).createContents(i);
        });
        parent.addChild(item);
    }

    private void addViewItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[63]);
        var item = new shop.TreeNode(this, text, strings[0]);
        item.setBuilder(i -> {
            new ClientContext(workspace).createContents(i);
        });
        parent.addChild(item);
    }

    private void addNodesItem(shop.TreeNode parent) {
        addAdminItem(parent, "Nodes", "NODES", i -> new ItemEditor(workspace).createContents(i));
    }

    private void addTapeHealthItem(shop.TreeNode parent) {
        addAdminItem(parent, "Tape health", "TAPEHEALTH", i -> new PageContext3(workspace).createContents(i));
    }

    private void addQueryItems(shop.TreeNode parent) {
        addAdminItem(parent, "Activity log", "ACTLOG", i -> new QueryContext(workspace).createContents(i));
        addAdminItem(parent, "Storage pools by server", "SERVERPOOLS", i -> new EditorState(workspace).createContents(i));
        addAdminItem(parent, "VMware tags", "VMTAGS", i -> new SearchModel2(workspace).createContents(i));
    }

    private void addDetailItems(shop.TreeNode parent) {
        addAdminItem(parent, "Server definitions", "SERVERDEFS", i -> new DetailsSource(workspace).createContents(i));
        addAdminItem(parent, "Node group members", "NODEGROUPMEMBERS", i -> new ExportContext.Page(workspace).createContents(i));
        addAdminItem(parent, "Policy domains", "DOMAINS", i -> new DetailHost(workspace).createContents(i));
        addAdminItem(parent, "Directory pools", "DIRPOOLS", i -> new DetailTabHost(workspace).createContents(i));
        addAdminItem(parent, "Drive paths", "DRIVEPATHS", i -> new AppContext2(workspace).createContents(i));
    }

    private void addZoomItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[100]);
        var item = new shop.TreeNode(this, text, strings[86]);
        item.setBuilder(i -> {
            // ViewState is built from this view rather than the session.
            new ViewState(this).createContents(i);
        });
        parent.addChild(item);
    }

    private void addViewGroup(shop.TreeNode parent) {
        var text = AppSession.translate(strings[42]);
        var icon = shop.ImageLoader.load(strings[40]);
        // Group of view entries; nodes, tape health, query and detail entries go directly into it
        // through addAdminItem.
        var group = new shop.TreeNode(this, text, strings[79], icon).setVisible(false);
        addViewItem(group);
        addNodesItem(group);
        addTapeHealthItem(group);
        addQueryItems(group);
        addDetailItems(group);
        addZoomItem(group);
        // One feature check decides both the tree entry and the filter group, so either both
        // appear or neither does.
        if (workspace.hasFeature(strings[55])) {
            addTreeItem(group);
            addFilterGroup(group);
        }
        // The tools entry has a separate feature check, independent of the one above.
        if (workspace.hasFeature(strings[101])) addToolsItem(group);
        parent.addChild(group);
    }

    private void addTreeItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[119]);
        var item = new shop.TreeNode(this, text, strings[136]);
        item.setBuilder(i -> {
            try {
                new TreeAction(workspace).createContents(i);
            } catch (DataException e) {
                shop.Notifier.showError(e.getMessage());
            }
        });
        parent.addChild(item);
    }

    /**
     * The filter node is one entry whose page class is fixed while the tree is built.
     */
    private void addFilterGroup(shop.TreeNode parent) {
        var text = AppSession.translate(strings[132]);
        var group = new shop.TreeNode(this, text, strings[125]);
        // With the feature the page is FilterAction, whose DataException is caught; without it,
        // FilterItemAction is used with no catch.
        if (workspace.hasFeature(strings[66])) {
            group.setBuilder(i -> {
                try {
                    new FilterAction(workspace).createContents(i);
                } catch (DataException e) {
                    shop.Notifier.showError(e.getMessage());
                }
            });
        } else {
            group.setBuilder(i -> {
                new FilterItemAction(workspace).createContents(i);
            });
        }
        parent.addChild(group);
    }

    private void addSortItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[77]);
        var item = new shop.TreeNode(this, text, strings[68]);
        item.setBuilder(i -> {
            new PageModel(workspace).createContents(i);
        });
        parent.addChild(item);
    }

    private void addRenameItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[19]);
        var item = new shop.TreeNode(this, text, strings[108]);
        item.setBuilder(i -> {
            try {
                // RenameAction receives this view, like the other entries that work on the tree
                // itself.
                new RenameAction(this).createContents(i);
            } catch (DataException e) {
                shop.Notifier.showError(e.getMessage());
            }
        });
        parent.addChild(item);
    }

    private void addDeleteItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[51]);
        var item = new shop.TreeNode(this, text, strings[113]);
        item.setBuilder(i -> {
            new DeleteAction(workspace).createContents(i);
        });
        parent.addChild(item);
    }

    private void addMoveItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[106]);
        var item = new shop.TreeNode(this, text, strings[28]);
        item.setBuilder(i -> {
            new MoveAction(workspace).createContents(i);
        });
        parent.addChild(item);
    }

    private void addLinkItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[60]);
        var item = new shop.TreeNode(this, text, strings[69]);
        item.setBuilder(i -> {
            try {
                new LinkAction(workspace).createContents(i);
            } catch (DataException e) {
                shop.Notifier.showError(e.getMessage());
            }
        });
        parent.addChild(item);
    }

    private void addTagItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[74]);
        var item = new shop.TreeNode(this, text, strings[11]);
        item.setBuilder(i -> {
            new TagAction(workspace).createContents(i);
        });
        parent.addChild(item);
    }

    private void addLockItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[47]);
        var item = new shop.TreeNode(this, text, strings[96]);
        item.setBuilder(i -> {
            new LockAction(workspace).createContents(i);
        });
        parent.addChild(item);
    }

    private void addUnlockItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[36]);
        var item = new shop.TreeNode(this, text, strings[104]);
        item.setBuilder(i -> {
            new UnlockAction(workspace).createContents(i);
        });
        parent.addChild(item);
    }

    private void addStatusItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[25]);
        var item = new shop.TreeNode(this, text, strings[122]);
        item.setBuilder(i -> {
            new StatusAction(workspace).createContents(i);
        });
        parent.addChild(item);
    }

    /**
     * The group is attached to parent before its children are added, unlike addFileGroup, which
     * attaches it last.
     */
    private void addToolGroup(shop.TreeNode parent) {
        var text = AppSession.translate(strings[35]);
        var icon = shop.ImageLoader.load(strings[107]);
        var group = new shop.TreeNode(this, text, strings[65], icon).setVisible(false);
        parent.addChild(group);
        addRenameItem(group);
        addSortItem(group);
        addStatusItem(group);
        addDeleteItem(group);
        addMoveItem(group);
        // The link entry appears only when the session reports the feature named by strings[8],
        // and it keeps its place between move and tag.
        if (workspace.hasFeature(strings[8])) addLinkItem(group);
        addTagItem(group);
        addLockItem(group);
        addUnlockItem(group);
    }

    private void addProfileItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[131]);
        var item = new shop.TreeNode(this, text, strings[5]);
        item.setBuilder(i -> {
            new PageState(workspace).createContents(i);
        });
        parent.addChild(item);
    }

    private void addLogItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[111]);
        var item = new shop.TreeNode(this, text, strings[83]);
        item.setBuilder(i -> {
            new LogAction(workspace).createContents(i);
        });
        parent.addChild(item);
    }

    private void addDebugItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[112]);
        var item = new shop.TreeNode(this, text, strings[93]);
        item.setBuilder(i -> {
            new DebugAction(workspace).createContents(i);
        });
        parent.addChild(item);
    }

    private void addTraceItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[39]);
        var item = new shop.TreeNode(this, text, strings[62]);
        item.setBuilder(i -> {
            new TraceAction(workspace).createContents(i);
        });
        parent.addChild(item);
    }

    /**
     * Hidden group of four diagnostic entries, attached first and then filled in order.
     */
    private void addDebugGroup(shop.TreeNode parent) {
        var text = AppSession.translate(strings[26]);
        var icon = shop.ImageLoader.load(strings[64]);
        var group = new shop.TreeNode(this, text, strings[76], icon).setVisible(false);
        parent.addChild(group);
        addProfileItem(group);
        addLogItem(group);
        addDebugItem(group);
        addTraceItem(group);
    }

    private void addQuitItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[34]);
        var item = new shop.TreeNode(this, text, strings[105]);
        item.setBuilder(i -> {
            try {
                new QuitAction(workspace).createContents(i);
            } catch (DataException e) {
                shop.Notifier.showError(e.getMessage());
            }
        });
        parent.addChild(item);
    }

    private void addRestartItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[7]);
        var item = new shop.TreeNode(this, text, strings[27]);
        item.setBuilder(i -> {
            new RestartAction(workspace).createContents(i);
        });
        parent.addChild(item);
    }

    private void addLayoutItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[46]);
        var item = new shop.TreeNode(this, text, strings[67]);
        item.setBuilder(i -> {
            try {
                // ParamTabsPanel builds through createControls rather than createContents; its
                // DataException is shown as a message.
                new ParamTabsPanel(workspace).createControls(i);
            } catch (DataException e) {
                shop.Notifier.showError(e.getMessage());
            }
        });
        parent.addChild(item);
    }

    /**
     * Hidden group holding the quit, restart and layout entries, added in that order after the
     * group is attached.
     */
    private void addWindowGroup(shop.TreeNode parent) {
        var text = AppSession.translate(strings[17]);
        var icon = shop.ImageLoader.load(strings[129]);
        var group = new shop.TreeNode(this, text, strings[15], icon).setVisible(false);
        parent.addChild(group);
        addQuitItem(group);
        addRestartItem(group);
        addLayoutItem(group);
    }

    private void addGridItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[115]);
        var item = new shop.TreeNode(this, text, strings[114]);
        item.setBuilder(i -> {
            new GridAction(workspace).createContents(i);
        });
        parent.addChild(item);
    }

    private void addListItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[97]);
        var item = new shop.TreeNode(this, text, strings[73]);
        item.setBuilder(i -> {
            new ListAction(workspace).createContents(i);
        });
        parent.addChild(item);
    }

    private void addIconItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[117]);
        var item = new shop.TreeNode(this, text, strings[91]);
        item.setBuilder(i -> {
            new IconAction(workspace).createContents(i);
        });
        parent.addChild(item);
    }

    private void addColumnItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[92]);
        var item = new shop.TreeNode(this, text, strings[29]);
        item.setBuilder(i -> {
            new ColumnAction(workspace).createContents(i);
        });
        parent.addChild(item);
    }

    private void addSizeItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[95]);
        var item = new shop.TreeNode(this, text, strings[130]);
        item.setBuilder(i -> {
            new SizeAction(workspace).createContents(i);
        });
        parent.addChild(item);
    }

    private void addFontItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[9]);
        var item = new shop.TreeNode(this, text, strings[88]);
        item.setBuilder(i -> {
            new FontAction(workspace).createContents(i);
        });
        parent.addChild(item);
    }

    /**
     * Format entries are added first and the group is hidden only afterwards, before it is
     * attached to parent.
     */
    private void addFormatGroup(shop.TreeNode parent) {
        var text = AppSession.translate(strings[31]);
        var icon = shop.ImageLoader.load(strings[48]);
        var group = new shop.TreeNode(this, text, strings[98], icon);
        addGridItem(group);
        addListItem(group);
        addIconItem(group);
        addColumnItem(group);
        addSizeItem(group);
        addFontItem(group);
        group.setVisible(false);
        parent.addChild(group);
    }

    /**
     * Theme and language are added at the top level with icons and no setVisible call, so they are
     * not hidden like the groups.
     */
    private void addThemeItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[2]);
        var icon = shop.ImageLoader.load(strings[23]);
        var item = new shop.TreeNode(this, text, strings[81], icon);
        item.setBuilder(i -> {
            new FormState(workspace).createContents(i);
        });
        parent.addChild(item);
    }

    private void addLanguageItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[82]);
        var icon = shop.ImageLoader.load(strings[1]);
        var item = new shop.TreeNode(this, text, strings[53], icon);
        item.setBuilder(i -> {
            try {
                new LanguageAction(workspace).createContents(i);
            } catch (DataException e) {
                shop.Notifier.showError(e.getMessage());
            }
        });
        parent.addChild(item);
    }

    private void addHelpGroup(shop.TreeNode parent) {
        var text = AppSession.translate(strings[116]);
        var icon = shop.ImageLoader.load(strings[38]);
        var group = new shop.TreeNode(this, text, strings[50], icon);
        // The admin role is checked once, while the tree is built: admins get a placeholder page,
        // others the HelpAction page with caught DataExceptions.
        if (AppSession.getInstance().isSpAdmin()) {
            group.setBuilder(i -> {
                new shop.PlaceholderPage().build(i);
            });
        } else {
            group.setBuilder(i -> {
                try {
                    new HelpAction(workspace).createContents(i);
                } catch (DataException e) {
                    shop.Notifier.showError(e.getMessage());
                }
            });
        }
        parent.addChild(group);
    }

    private void addSystemItem(shop.TreeNode parent) {
        var text = AppSession.translate(strings[21]);
        var icon = shop.ImageLoader.load(strings[109]);
        // SystemItem is a node subclass with its own icon and no builder set here.
        var item = new SystemItem(this, text, strings[58], icon);
        parent.addChild(item);
    }

    /**
     * Holds 137 entries, so valid indexes run from 0 to 136; the static block below fills it
     * before any constructor can read it.
     */
    private static final String[] strings;
    // Decodes the string table: two encoded blocks, each a sequence of length-prefixed chunks.
    static {
        // Entries from both blocks go into this one array in decoding order; more than 137 chunks
        // would throw ArrayIndexOutOfBoundsException.
        String[] decoded = new String[137];
        int decodedIndex = 0;
        String encoded = "";
        int encodedLength = "".length();
        // The first chunk's length is given as a char constant; every later length is read from
        // the character just after the previous chunk.
        char chunkLength = '\b';
        // Starting at -1 lets the pre-increment in the substring call move to offset 0 for the
        // first chunk and past the length character for each later one.
        int encodedOffset = -1;
        outer:
        while (true) {
            // Reset at the top of the outer loop, so every chunk of the first block uses this key;
            // the second block switches to another key below.
            int xorKey = 38;
            // The pre-increment happens before the end index is computed, so a chunk of length n
            // starting after a length character at offset p covers offsets p+1 to p+n.
            String chunk = encoded.substring(++encodedOffset, encodedOffset + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                // The do-while touches chars[0] before testing the length, so every chunk must
                // have at least one character.
                do {
                    int mask;
                    // The mask repeats every seven positions: position 9 gives 9 % 7 = 2 and so
                    // uses the same mask as position 2.
                    switch (index % 7) {
                        case 0:
                            mask = 45;
                            break;
                        case 1:
                            mask = 88;
                            break;
                        case 2:
                            mask = 67;
                            break;
                        case 3:
                            mask = 85;
                            break;
                        case 4:
                            mask = 78;
                            break;
                        case 5:
                            mask = 77;
                            break;
                        default:
                            mask = 112;
                            break;
                    }
                    // Each character is XORed with the block key combined with the position mask;
                    // applying the same XOR again would give the original character back.
                    chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                    index++;
                } while (index < chars.length);
                // Interning makes equal decoded values share one String instance.
                String value = new String(chars).intern();
                // stage is -1 for the first block and 0 for the second; the default branch handles
                // the first block.
                switch (stage) {
                    case 0:
                        decoded[decodedIndex++] = value;
                        // After a chunk, the offset moves to the next length character; while it
                        // is inside the block, that character's value becomes the next chunk
                        // length.
                        if ((encodedOffset += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(encodedOffset);
                            break;
                        }
                        // The only way out of the loops, which is why the final field is
                        // definitely assigned exactly once here.
                        strings = decoded;
                        break outer;
                    default:
                        decoded[decodedIndex++] = value;
                        // In the first block, continue outer restarts the outer loop, which resets
                        // the key and reads the next chunk.
                        if ((encodedOffset += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(encodedOffset);
                            continue outer;
                        }
                        // When the first block runs out, the encoded text, its length, the next
                        // chunk length and the offset are all reset for the second block.
                        encoded = "";
                        encodedLength = "".length();
                        chunkLength = '\t';
                        encodedOffset = -1;
                        break;
                }
                // Runs after the first block switches over and after each second-block chunk, so
                // every second-block chunk uses this key.
                xorKey = 9;
                chunk = encoded.substring(++encodedOffset, encodedOffset + chunkLength);
                // From here on the stage 0 branch handles each chunk, staying in the inner loop
                // until the second block is used up.
                stage = 0;
            }
        }
    }
}
