package unnamed;

import org.eclipse.rap.rwt.service.ServerPushSession;
import org.eclipse.swt.widgets.Display;

import shop.func.PeriodicTask;

/**
 * Reads the entries of {@link SettingsTabPage} anew at a fixed interval while its table is shown; a
 * failed read keeps the rows shown and is counted in {@link SettingsTabPage#retryCount}.
 */
class LoadingTask extends PeriodicTask {
	final SettingsTabPage page;
	private final Display display;
	private final ServerPushSession push;

	LoadingTask(SettingsTabPage page, String name, int interval, int initialDelay) {
		super(name, interval, initialDelay);
		this.page = page;
		this.display = Display.getCurrent();
		page.refreshTask = page.config.panel;
		this.push = new ServerPushSession();
		this.push.start();
	}

	@Override
	protected boolean shouldRun() {
		return !display.isDisposed() && page.refreshTask != null && !page.refreshTask.isDisposed();
	}

	@Override
	protected void execute() {
		if (!shouldRun()) {
			requestStop();
			return;
		}
		display.asyncExec(() -> {
			if (page.refreshTask.isDisposed())
				return;
			try {
				new ComboOptions(page, page.data.loadStartupResults(false)).execute();
			} catch (DataException e) {
				page.retryCount++;
				return;
			}
			page.retryCount = 0;
			page.refreshTask.reload(true);
		});
	}

	@Override
	protected void onStop() {
		if (!display.isDisposed())
			display.asyncExec(push::stop);
	}
}
