package unnamed;

import tobject.TObject;
import tobject.TResult;

/**
 * Reads the schedule events that {@link TimelineDialog} draws for the chosen day and filters.
 */
class RequestTask {
	final TimelineDialog dialog;
	final TObject request;

	RequestTask(TimelineDialog dialog, TObject request) {
		this.dialog = dialog;
		this.request = request;
	}

	void execute() {
		try {
			// The rows go into the dialog's results, which it draws from; the command adds the
			// chosen day and filters from the request.
			dialog.results = dialog.source.select(FirstReportTask.command("query event * * format=detailed", request));
		} catch (DataException e) {
			// On a failed read the old events are dropped, so the dialog shows none rather than
			// stale ones.
			dialog.results = new TResult();
			shop.Notifier.showError(e.getMessage());
		}
	}
}
