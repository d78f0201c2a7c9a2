package unnamed;

import org.eclipse.swt.widgets.Composite;

import tobject.TResult;

/**
 * The policy domains page of a session: the domains, to add, change and delete.
 */
public class DetailHost {
    private static final String[] DOMAIN_COLUMNS = { "DOMAIN_NAME", "DESCRIPTION", "BACKRETENTION", "ARCHRETENTION",
            "NUM_NODES", "CHG_TIME" };
    final Session2 session;
    /** The reads and commands of the domains. */
    Service service;

    public DetailHost(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) throws DataException {
        // The page's own session is opened first, so a failure ends the build before any control
        // is made.
        service = new Service(session);
        Composite body = MainWindow.layoutPage(item);
        new DetailsTabPage(this, body, DOMAIN_COLUMNS);
        MainWindow.finishPage(item);
    }

    /**
     * A session of the page's own on the server, with the reads and commands of the policy domains.
     */
    static final class Service extends Session2 {

        Service(Session2 session) throws DataException {
            super(session.getRecord(true));
        }

        /** The domains, as they were read last. */
        TResult listDetails() throws DataException {
            // true gives the domains as last read; reloadDetails passes false to read them afresh.
            return loadResult(true);
        }

        /** The domains, read afresh. */
        TResult reloadDetails() throws DataException {
            return loadResult(false);
        }

        /** Deletes the domain; the result tells what was done. */
        TResult deleteDetail(String domain) throws DataException {
            TResult result = process("delete domain " + domain);
            // The cached domains are refreshed after each command, so the next list shows the
            // change; the command's result is returned.
            refresh("domains");
            return result;
        }

        /** Defines the domain. */
        TResult defineDetail(String domain, String description) throws DataException {
            // Double quotes in the description become single quotes so that it stays within its
            // quoted value; an empty description is left out.
            TResult result = process("define domain " + domain + (description.isEmpty() ? "" : " description=\"" + description.replace("\"", "'") + "\""));
            refresh("domains");
            return result;
        }

        /** Changes the description and the retention periods of the domain. */
        TResult updateDetail(String domain, String description, String backRetention, String archRetention)
                throws DataException {
            // The description is always sent, even when empty, while an empty retention period is
            // left out: backRetention 30 with an empty archRetention adds only "
            // backretention=30".
            TResult result = process("update domain " + domain + " description=\"" + description.replace("\"", "'") + "\""
                    + (backRetention.isEmpty() ? "" : " backretention=" + backRetention)
                    + (archRetention.isEmpty() ? "" : " archretention=" + archRetention));
            refresh("domains");
            return result;
        }
    }
}
