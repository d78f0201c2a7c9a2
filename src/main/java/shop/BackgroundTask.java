package shop;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.rap.rwt.service.ServerPushSession;
import org.eclipse.swt.widgets.Display;

/**
 * A piece of work run outside the UI thread while a cancelable progress dialog is shown.
 * Subclasses put the work in {@link #execute()} (or {@link #run()}, {@link #loadState()})
 * and what follows it in {@link #finish()} (or {@link #cleanup()}, {@link #reset()}).
 */
public abstract class BackgroundTask implements IRunnableWithProgress {

	ProgressMonitorDialog monitorDialog;
	volatile boolean active = false;
	private IProgressMonitor monitor;
	private Thread worker;

	protected BackgroundTask() {
	}

	/** Opens the progress dialog and runs the work; returns false when it was cancelled. */
	public boolean start(String title) {
		// Must run on the UI thread, since Display.getCurrent() is null anywhere else.
		monitorDialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
		active = true;
		new CancelAwareJob(this, title, 0, 250).start();
		ServerPushSession push = new ServerPushSession();
		// Server push lets UI changes made by the worker reach the client while the dialog is
		// open.
		push.start();
		try {
			// Forked and cancelable: run(IProgressMonitor) runs on another thread while this call
			// waits.
			monitorDialog.run(true, true, this);
		} catch (InvocationTargetException | InterruptedException e) {
			// A failure in the work or an interruption counts as not completed.
			active = false;
		} finally {
			push.stop();
		}
		// Read before active is cleared. The three hooks after it run on the UI thread, also after
		// a cancel or a failure.
		boolean completed = active;
		active = false;
		finish();
		cleanup();
		reset();
		return completed;
	}

	public boolean start() {
		return start("");
	}

	@Override
	public void run(IProgressMonitor progressMonitor) {
		monitor = progressMonitor;
		// Kept so onCancel can interrupt this thread.
		worker = Thread.currentThread();
		monitor.beginTask("", IProgressMonitor.UNKNOWN);
		try {
			execute();
			run();
			loadState();
		} finally {
			// done() is reached even when a hook throws.
			monitor.done();
		}
	}

	protected void execute() {
	}

	protected void run() {
	}

	protected void loadState() {
	}

	protected void finish() {
	}

	protected void cleanup() {
	}

	protected void reset() {
	}

	/** Called once the user cancelled the dialog: stops the waiting worker. */
	protected void onCancel() {
		if (worker != null) worker.interrupt();
	}

	public boolean isActive() {
		return active;
	}

	public IProgressMonitor getMonitor() {
		return monitor;
	}

	public IProgressMonitor getProgress() {
		return monitor;
	}

	public IProgressMonitor progress() {
		return monitor;
	}
}
