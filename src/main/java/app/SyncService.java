package app;

import java.util.logging.Level;

import rest.RestVMware;

import tobject.TObject;

/**
 * Brings the VMware lists up to date: for each vCenter among the configured servers, signs on
 * and reloads its cached categories, folders and virtual machines, so pages that read them with
 * the cache get fresh ones.
 */
public class SyncService {

    /**
     * Server type of a vCenter in the configured servers, as RowListPage tells them apart.
     */
    static final int TYPE_VMWARE = 3;

    private SyncService() {
    }

    public static synchronized void sync() {
        for (TObject server : Bootstrap.config.getVolumeRows()) {
            if (server.getInt("TYPE") == TYPE_VMWARE) {
                sync(server);
            }
        }
    }

    private static void sync(TObject server) {
        try {
            RestVMware client = new RestVMware(server.get("ADDRESS"), server.get("USERNAME"), server.get("PASSWORD"));
            if (!client.getSessionID()) {
                AppLogger.LOGGER_REST.write(Level.WARNING, "VMware sign-on failed: " + server.get("ADDRESS"));
                return;
            }
            for (RestVMware.Timeout timeout : RestVMware.Timeout.values()) {
                client.clearCache(timeout);
            }
            client.getListCategories(true);
            client.getFolders(true);
            client.getVMSAll(true);
        } catch (Exception ex) {
            AppLogger.LOGGER_REST.write(Level.SEVERE, "VMware sync of " + server.get("ADDRESS") + ": " + ex.getMessage());
        }
    }
}
