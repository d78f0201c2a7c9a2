/*
 * Provides a closable tab for one live session, built from a TObject description and a key.
 * initialize must run after construction: it creates and connects the Session2, logs server
 * details, checks access and builds the body, disposing the tab and returning false at the first
 * failure. The body is a narrow left column with the SessionView's panel above a button bar, and a
 * wide area filled by the SessionView. The buttons open dashboard, action log, sessions and
 * console tabs, a log dialog, and the Backups and Servers contexts, all sharing the same session.
 * dispose closes that session.
 */
package unnamed;

import app.AppLogger;
import app.Bootstrap;
import app.results.AppSession;
import shop.AppFont;
import shop.DateFormats;
import shop.ImageRegistry;
import shop.Palette;
import shop.Widgets;

import java.io.Serializable;
import java.util.logging.Level;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import tobject.TObject;

/**
 * Tab for a live session. Owns the session, shows the session view and
 * opens the dashboard, action log, sessions and console tabs.
 */
public class SessionTab extends CustomTabItem {
    /**
     * Assigned only in initialize; every opener and dispose use it afterwards.
     */
    private Session2 session;
    /**
     * Created in buildControls, so it stays null when initialize fails before that step.
     */
    public SessionView sessionView;
    public final TObject data;
    /**
     * Passed unchanged to the SessionView.
     */
    private final String key;
    /** The image key of a button that has no icon of its own: the registry shows none for it. */
    private static final String NO_ICON = "";

    public SessionTab(CTabFolder folder, TObject data, String title, String key) {
        super(folder, TabKind.TSM, title);
        this.key = key;
        this.data = data;
        setShowClose(true);
        setImage(ImageRegistry.getImage(strings[14]));
        setFont(AppFont.TABBOLD.get());
        // Tooltip text is read from the data object under a key taken from the string table.
        setToolTipText(data.get(strings[15]));
    }
    
    /** Releases the live session when the tab closes. */
    @Override
    public void dispose() {
        // Closes the session before the tab is torn down; initialize calls this only once the
        // session has been created.
        session.close();
        super.dispose();
    }
    
    /** Opens the console tab for this session. */
    private void openConsole() {
        // When DateFormats.bindValue reports true for this session and tab kind, no new console
        // tab is created.
        if (DateFormats.bindValue(session, TabKind.CONSOLE)) {
            return;
        }
        try {
            // Prepared before the ConsoleTab is built; if preparation or control creation throws a
            // DataException, no tab is opened and no message is shown.
            session.prepare();
            new ConsoleTab(AppSession.getInstance().page.tabFolder, session).createControl();
        } catch (DataException e) {
            return;
        }
    }
    
    /** Opens the dashboard tab. */
    private void openDashboard() {
        if (!DateFormats.bindValue(session, TabKind.DASHBOARD)) {
            // New tabs go into the application page's tab folder, not into the folder holding this
            // tab.
            new DashboardTab(AppSession.getInstance().page.tabFolder, session).refresh();
        }
    }
    
    /** Opens the action log tab. */
    private void openActionLog() {
        if (DateFormats.bindValue(session, TabKind.ACTLOG)) return;
            // Reached only when the check above is false, like the guarded calls in the other
            // openers.
            new ActionLogPanel(AppSession.getInstance().page.tabFolder, session).show();
    }
    
    /** Opens the sessions tab. */
    private void openSessions() {
        if (!DateFormats.bindValue(session, TabKind.SESSIONS)) {
            new SessionsTab(AppSession.getInstance().page.tabFolder, session).showSessions();
        }
    }
    
    /** Builds the tab body: the button bar plus the session view. */
    private void buildControls(Composite parent, Session2 session) throws DataException {
        // Stored in the inherited content field so initialize can test it and install it as the
        // tab control.
        content = new Composite(parent, SWT.NONE);
        content.setLayoutData(new GridData(GridData.FILL_BOTH));
        content.setLayout(Widgets.gridLayout(2, 0, 0, 0, 0, 0, 0, false));
        Composite pane = new Composite(content, SWT.NONE);
        // The left column grabs vertical space only, keeping it as narrow as the panel and button
        // bar need.
        pane.setLayoutData(new GridData(SWT.NONE, SWT.FILL, false, true));
        pane.setLayout(Widgets.gridLayout(1, 0, 0, 0, 0, 0, 0, false));
        Composite panel = new Composite(pane, SWT.NONE);
        panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        panel.setLayout(new FillLayout());
        // Placed below the panel in the one-column pane and stretched horizontally only.
        Composite sessionButtons = new Composite(pane, SWT.NONE);
        sessionButtons.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        sessionButtons.setLayout(Widgets.gridLayout(1, 5, 0, 0, 0, 0, 0, false));
        sessionButtons.setBackground(Palette.LIGHTGRAYTREE.get());
        Composite area = new Composite(content, SWT.NONE);
        area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        area.setLayout(new FillLayout());
        // The SessionView takes both containers: the left panel and the right area.
        sessionView = new SessionView(panel, area, session, key);
        // Each label is translated from a string-table entry and paired with another entry used as
        // its image key.
        Button button = createButton(sessionButtons, AppSession.translate(strings[27]), strings[29]);
        // The intersection cast makes each lambda serializable as well as a Listener.
        button.addListener(SWT.Selection, (Listener & Serializable) event -> openDashboard());
        Button button2 = createButton(sessionButtons, AppSession.translate(strings[32]), strings[34]);
        button2.addListener(SWT.Selection, (Listener & Serializable) event -> openActionLog());
        Button button3 = createButton(sessionButtons, AppSession.translate(strings[20]), strings[22]);
        button3.addListener(SWT.Selection, (Listener & Serializable) event -> openSessions());
        Button button4 = createButton(sessionButtons, AppSession.translate(strings[6]), strings[28]);
        button4.addListener(SWT.Selection, (Listener & Serializable) event -> openConsole());
        Button button5 = createButton(sessionButtons, AppSession.translate(strings[19]), strings[5]);
        // This listener and the two below capture the session parameter, while the other buttons
        // reach the field through their opener methods; initialize passes the field, so both refer
        // to the same object.
        button5.addListener(SWT.Selection, (Listener & Serializable) event -> {
            LogViewDialog dialog = new LogViewDialog(session, "");
            dialog.open();
        });
        // These two labels are literal text passed to translation and use NO_ICON as their image
        // key.
        createButton(sessionButtons, AppSession.translate("Backups"), NO_ICON).addListener(SWT.Selection, (Listener & Serializable) event -> new TableContext(session).open());
        createButton(sessionButtons, AppSession.translate("Servers"), NO_ICON).addListener(SWT.Selection, (Listener & Serializable) event -> new EditContext(session).open());
    }
    
    /** Creates a styled button for the session button bar. */
    private Button createButton(Composite parent, String text, String imageId) {
        Button button = Widgets.button(parent, text);
        // The image comes from the registry under the given key.
        button.setImage(ImageRegistry.getImage(imageId));
        button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Every bar button gets the same data entry, with key and value from the string table.
        button.setData(strings[0], strings[17]);
        // Left alignment with horizontal fill lines up the labels and icons in the single-column
        // bar.
        button.setAlignment(SWT.LEFT);
        return button;
    }
    
    /**
     * Connects the session, checks access and builds the tab. Returns
     * false if setup failed and the tab was disposed.
     */
    public boolean initialize() {
        TObject info;
        try {
            // If Session2 cannot be built, the field stays null, so super.dispose is used to skip
            // the session close in this class's dispose.
            session = new Session2(data);
        } catch (DataException e) {
            Widgets.showError(strings[11]);
            super.dispose();
            return false;
        }
        session.connect();
        // A failed connection is logged as a warning and shown to the user; the tab is removed
        // through super.dispose.
        if (!session.isConnected()) {
            String message = strings[1];
            AppLogger.LOGGER_MAIN.write(Level.WARNING, message);
            Widgets.showError(message);
            super.dispose();
            return false;
        }
        try {
            // From here on the session exists, so failures go through this class's dispose, which
            // also closes the session.
            info = session.getServerInfo();
            // Sets the session handler from Bootstrap after server info is fetched and before
            // access is checked.
            session.setHandler(Bootstrap.handler.get());
            // Server details are logged only when info is available; a null info is not an error.
            if (info != null) {
                AppLogger.LOGGER_MAIN.write(Level.INFO, session.getName() + strings[3] + info.get(strings[24]) + strings[30] + info.get(strings[2]) + strings[26] + info.get(strings[16]));
            }
        } catch (DataException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING, e.getMessage());
            Widgets.showError(e.getMessage());
            dispose();
            return false;
        }
            // Failed access is logged but no error dialog is shown before the tab is disposed.
            if (!session.checkAccess()) {
                AppLogger.LOGGER_MAIN.write(Level.WARNING, strings[23]);
                dispose();
                return false;
            }
        try {
            // Built in the parent folder, then attached below with setControl only on success.
            buildControls(getParent(), session);
        } catch (DataException e) {
            Widgets.showError(e.getMessage());
            // Cleared so the shared check below handles a build failure the same way as a missing
            // body.
            content = null;
        }
        if (content == null) {
            dispose();
            return false;
        }
        // Reached only when every step succeeded; the caller gets true and the tab shows its body.
        setControl(content);
        return true;
    }
    
    /**
     * String table. */
    private static final String[] strings;

    static {
        // Decodes the string table, read in two blocks with different seeds.
        String[] table = new String[38];
        // Counts across both blocks, so the second block's entries follow the first block's in the
        // table.
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Length of the first chunk of the first block; later lengths come from the character
        // after each chunk.
        char chunkLength = '!';
        int pos = -1;
        // The seed is combined with a mask chosen by the character's position modulo 7, and the
        // result is XORed into that character.
        int seed = 22;
        boolean lastBlock = false;
        while (true) {
            pos++;
            // Incrementing pos first skips the length character: with a first length of 33 the
            // chunk spans positions 0 to 32, position 33 holds the next length, and the next chunk
            // starts at 34.
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 92;
                        break;
                    case 1:
                        mask = 83;
                        break;
                    case 2:
                        mask = 51;
                        break;
                    case 3:
                        mask = 66;
                        break;
                    case 4:
                        mask = 84;
                        break;
                    case 5:
                        mask = 95;
                        break;
                    default:
                        mask = 124;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // The flag ends the loop after the second block; after the first block it falls
            // through to the reset below.
            if (lastBlock) {
                break;
            }
            // The second block starts from its own packed text, a first chunk length of 38 and
            // seed 110, with pos reset to -1 so the first read starts at 0.
            packed = "";
            packedLength = "".length();
            chunkLength = '&';
            pos = -1;
            seed = 110;
            lastBlock = true;
        }
        strings = table;
    }
}
