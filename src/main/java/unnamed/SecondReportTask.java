package unnamed;

import org.eclipse.swt.widgets.Display;

import tobject.TObject;
import tobject.TResult;

/**
 * Reads the records of the second tab of {@link ParamTabsPanel} for the chosen period and volume.
 * The read runs once the click that asked for it is handled, while the panel shows that it loads.
 */
class SecondReportTask {
	final ParamTabsPanel owner;
	final TObject params;

	SecondReportTask(ParamTabsPanel owner, TObject params) {
		this.owner = owner;
		this.params = params;
	}

	void execute() {
		// The read runs on the display thread once the current event is handled, so the panel
		// shows its loading state first.
		Display.getCurrent().asyncExec(() -> {
			try {
				owner.secondResult = owner.data.select(FirstReportTask.command("query actlog", params));
			} catch (DataException e) {
				// An empty result on failure keeps rows from an earlier read out of the panel.
				owner.secondResult = new TResult();
				shop.Notifier.showError(e.getMessage());
			}
			// The panel may have been disposed before the read ends.
			if (owner.secondPanel != null && !owner.secondPanel.isDisposed()) {
				owner.secondPanel.setLoading(false);
				owner.secondPanel.reload();
			}
		});
	}
}
