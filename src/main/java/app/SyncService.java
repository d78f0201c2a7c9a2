package app;

import java.util.logging.Level;

import rest.RestVMware;

import tobject.TObject;
import tobject.TResult;

/**
 * Brings the VMware lists up to date: for each vCenter among the configured servers, signs on
 * and reloads its cached categories, folders and virtual machines, so pages that read them with
 * the cache get fresh ones. The pages that browse a vCenter sign on through it too.
 */
public class SyncService {

    /**
     * Server type of a vCenter in the configured servers, as RowListPage tells them apart.
     */
    static final int TYPE_VMWARE = 3;

    private SyncService() {
    }

    /**
     * Synchronized, so only one pass over the vCenters runs at a time, whether it comes from the
     * job or from a direct call.
     */
    public static synchronized void sync() {
        for (TObject server : vCenters()) {
            sync(server);
        }
    }

    /** The vCenters among the configured servers. */
    public static TResult vCenters() {
        // Bootstrap.config is not checked for null here, so the configuration must already be
        // loaded.
        return Bootstrap.config.getVolumeRows().filter(row -> row.getInt("TYPE") == TYPE_VMWARE);
    }

    /** Signs on to the vCenter; null, with the failure logged, when that fails. */
    public static RestVMware signOn(TObject server) {
        try {
            RestVMware client = new RestVMware(server.get("ADDRESS"), server.get("USER"), server.get("PASSWORD"));
            // False here means the sign-on was refused. It is logged and null is returned.
            if (client.getSessionID()) {
                return client;
            }
            AppLogger.LOGGER_REST.write(Level.WARNING, "VMware sign-on failed: " + server.get("ADDRESS"));
        } catch (Exception e) {
            // Any exception is logged, not thrown, so one unreachable vCenter does not stop the
            // loop over the others.
            AppLogger.LOGGER_REST.write(Level.WARNING, "VMware sign-on to " + server.get("ADDRESS") + ": " + e.getMessage());
        }
        return null;
    }

    private static void sync(TObject server) {
        RestVMware client = signOn(server);
        if (client == null) {
            return;
        }
        try {
            // The cache is cleared for every timeout before the three lists are reloaded.
            for (RestVMware.Timeout timeout : RestVMware.Timeout.values()) {
                client.clearCache(timeout);
            }
            client.getListCategories(true);
            client.getFolders(true);
            client.getVMSAll(true);
        } catch (Exception ex) {
            // A failure part-way is logged. Lists already reloaded before it keep their new
            // entries.
            AppLogger.LOGGER_REST.write(Level.SEVERE, "VMware sync of " + server.get("ADDRESS") + ": " + ex.getMessage());
        }
    }
}
