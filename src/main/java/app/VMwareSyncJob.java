package app;

import rest.RestVMware;

import shop.func.PeriodicTask;

/**
 * Background job that runs SyncService.sync once at start and then each time the VMware lists'
 * cache lifetime has passed.
 */
public class VMwareSyncJob extends PeriodicTask {

    private static VMwareSyncJob current;

    private VMwareSyncJob() {
        // The period is getTimeout times 1000; for example, 300 becomes 300000.
        super("VMware sync", RestVMware.Timeout.ALL_VMS.getTimeout() * 1000);
    }

    /**
     * Starts the sync over now, after a vCenter was added or changed: the running job, if any, is
     * stopped and a new one starts with an immediate pass.
     */
    public static synchronized void reset() {
        if (current != null) {
            current.requestStop();
            // The stop is both requested and interrupted, so a job that is waiting or working ends
            // as well.
            current.interrupt();
        }
        current = new VMwareSyncJob();
        current.start();
    }

    @Override
    protected boolean shouldRun() {
        synchronized (VMwareSyncJob.class) {
            // Locked on the class, like reset. Only the newest job keeps running; a replaced one
            // stops even if it missed the interrupt.
            return current == this;
        }
    }

    @Override
    protected void execute() {
        SyncService.sync();
    }
}
