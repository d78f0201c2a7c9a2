package unnamed;

import java.util.function.BooleanSupplier;

import org.eclipse.rap.rwt.service.ServerPushSession;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

import shop.func.PeriodicTask;

/**
 * Reloads a dashboard page at a fixed interval while its content is shown; subclasses reload other
 * pages the same way.
 */
class RefreshTimer extends PeriodicTask {

	private final Display display;
	private final ServerPushSession push;
	private final BooleanSupplier gone;
	private final Reload reload;

	/** What reloads the page. */
	interface Reload {
		void run() throws DataException;
	}

	RefreshTimer(ReportPage page, String name, int interval, int initialDelay) {
		// The data is loaded before the old panels are disposed, then the panels are rebuilt and
		// laid out again.
		this(gone(page.content), name, interval, initialDelay, () -> {
			page.loadData();
			for (Control child : page.content.getChildren())
				child.dispose();
			page.buildSummaryPanels(page.content);
			page.content.layout(true, true);
		});
	}

	RefreshTimer(CompositeOwner owner, String name, int interval, int initialDelay) {
		this(gone(owner.content), name, interval, initialDelay, () -> {
			owner.refresh();
			owner.loadData();
			owner.loadState();
			owner.disposeSections();
		});
	}

	/** A timer that runs the reload until {@code gone} tells that the page is no longer shown. */
	RefreshTimer(BooleanSupplier gone, String name, int interval, int initialDelay, Reload reload) {
		super(name, interval, initialDelay);
		// Taken in the constructor, so the timer must be built on the UI thread.
		this.display = Display.getCurrent();
		this.gone = gone;
		this.reload = reload;
		this.push = new ServerPushSession();
		// Keeps the browser listening for the asyncExec calls from the timer thread until onStop.
		this.push.start();
	}

	@Override
	protected boolean shouldRun() {
		return !display.isDisposed() && !gone.getAsBoolean();
	}

	private static BooleanSupplier gone(Composite content) {
		return () -> content == null || content.isDisposed();
	}

	@Override
	protected void execute() {
		// Once the page is gone the timer stops instead of queueing more work.
		if (!shouldRun()) {
			requestStop();
			return;
		}
		display.asyncExec(() -> {
			// Checked again on the UI thread, because the page may have closed since the work was
			// queued.
			if (gone.getAsBoolean())
				return;
			try {
				reload.run();
			} catch (DataException e) {
				// A failed reload shows its message, and the timer keeps running.
				shop.Notifier.showError(e.getMessage());
			}
		});
	}

	@Override
	protected void onStop() {
		// push.stop is queued on the UI thread, and skipped once the display is gone.
		if (!display.isDisposed())
			display.asyncExec(push::stop);
	}
}
