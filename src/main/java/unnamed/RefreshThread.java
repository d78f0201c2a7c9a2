package unnamed;

import org.eclipse.rap.rwt.service.ServerPushSession;
import org.eclipse.swt.widgets.Display;

/**
 * Reloads the task list of {@link BackupContext} every interval while {@code autoRefresh} is set,
 * and clears the flag once it has refreshed for the given time; starting a job sets it again.
 * Ends when the task list is disposed.
 */
class RefreshThread extends Thread {
	final BackupContext owner;
	private final int timeoutMillis;
	private final int interval;
	private final Display display;
	private final ServerPushSession push;

	RefreshThread(BackupContext owner, String name, Integer timeoutMillis, int interval) {
		super(name);
		this.owner = owner;
		this.timeoutMillis = timeoutMillis.intValue();
		this.interval = interval;
		// Taken here, so the thread must be built on the UI thread, where Display.getCurrent() is
		// not null.
		this.display = Display.getCurrent();
		this.push = new ServerPushSession();
		// The push session lets the asyncExec calls of this background thread reach the browser.
		// It is stopped when the loop ends.
		this.push.start();
		setDaemon(true);
	}

	@Override
	public void run() {
		long since = System.currentTimeMillis();
		boolean wasRefreshing = false;
		try {
			// The loop ends once the display or the task list is gone, or was never set.
			while (!display.isDisposed() && owner.localTable != null && !owner.localTable.isDisposed()) {
				Thread.sleep(interval);
				if (!owner.autoRefresh) {
					wasRefreshing = false;
					continue;
				}
				// The timeout counts from the first refresh after the flag was set again, not from
				// the start of the thread.
				if (!wasRefreshing) {
					since = System.currentTimeMillis();
					wasRefreshing = true;
				}
				display.asyncExec(() -> {
					// The table may be disposed between queueing and running this.
					if (!owner.localTable.isDisposed()) owner.localTable.refresh(true);
				});
				// With a timeout of 60000 and an interval of 5000, about twelve refreshes run
				// before the flag is cleared.
				if (System.currentTimeMillis() - since > timeoutMillis) {
					owner.autoRefresh = false;
				}
			}
		} catch (InterruptedException e) {
			// stop refreshing
		} finally {
			// push.stop must run on the UI thread, and only while the display exists.
			if (!display.isDisposed()) display.asyncExec(push::stop);
		}
	}
}
