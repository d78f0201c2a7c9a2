package unnamed;

import shop.ImageRegistry;
import shop.Widgets;

import org.eclipse.swt.custom.CTabFolder;

/**
 * Sessions tab of a live session, titled with the session's name and
 * constructed with the owning {@link Session2}.
 */
public class SessionsTab extends BaseTab {
    private final Integer sessionId;
    
    /** Constructor — titled with the owning session's name. */
    public SessionsTab(CTabFolder folder, Session2 session) {
        super(folder, TabKind.SESSIONS, session.getName());
        sessionId = session.getId();
        setShowClose(true);
        setImage(ImageRegistry.getImage(iconName));
    }
    
    /** Builds the tab's content from the session panel. */
    public void showSessions() {
        try {
            SessionPanel sessionPanel = new SessionPanel(sessionId);
            content = sessionPanel.build(getParent());
            setControl(content);
        } catch (DataException e) {
            Widgets.showError(e.getMessage());
            return;
        }
    }

    /** The same as {@link #showSessions()}. */
    public void show() {
        showSessions();
    }

    /**
     * String table. */
    private static final String iconName;

    static {
        // Decodes the icon name.
        char[] d = "".toCharArray();
        int j = 0;
        do {
            char c;
            switch (j % 7) {
                case 0:
                    c = 'o';
                    break;
                case 1:
                    c = '\t';
                    break;
                case 2:
                    c = 76;
                    break;
                case 3:
                    c = 98;
                    break;
                case 4:
                    c = 53;
                    break;
                case 5:
                    c = 25;
                    break;
                default:
                    c = 9;
                    break;
            }
            d[j] = (char) (d[j] ^ (80 ^ c));
            j++;
        } while (j < d.length);
        iconName = new String(d).intern();
    }
}
