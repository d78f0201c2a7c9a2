package shop;

import unnamed.Session2;

/**
 * Keeps the dialogs of the results shown, and clears the cached reads of a session when a panel shows
 * the details of its selected row, so they are read fresh.
 */
public class ResourceCache implements Runnable {

    /**
     * Static, so every instance and caller shares this one array.
     */
    private static ResultDialog[] dialogs = new ResultDialog[5];

    private final BasePanel panel;
    private final Session2 session;

    public ResourceCache(Object owner, BasePanel panel, Session2 session) {
        this.panel = panel;
        this.session = session;
    }

    public static synchronized ResultDialog[] getDialogs() {
        return dialogs;
    }

    public static synchronized void setDialogs(ResultDialog[] cached) {
        dialogs = cached;
    }

    @Override
    public void run() {
        // Only a panel with a selected row has details to show, so without one the session keeps
        // its cached reads.
        if (panel.getSelectedRow() != null) session.reload();
    }
}
