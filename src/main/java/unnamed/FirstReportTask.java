package unnamed;

import java.util.Map;

import org.eclipse.swt.widgets.Display;

import tobject.Fonts;
import tobject.TObject;
import tobject.TResult;

/**
 * Reads the records of the first tab of {@link ParamTabsPanel} for the chosen period and filters.
 * The read runs once the click that asked for it is handled, while the panel shows that it loads.
 */
class FirstReportTask {
	final ParamTabsPanel owner;
	final TObject params;

	FirstReportTask(ParamTabsPanel owner, TObject params) {
		this.owner = owner;
		this.params = params;
	}

	void execute() {
		// The runnable runs later on the UI thread, after the current event. The read still holds
		// the UI while it runs, and getCurrent needs the UI thread.
		Display.getCurrent().asyncExec(() -> {
			try {
				owner.firstResult = owner.data.select(command("query actlog", params));
			} catch (DataException e) {
				// On failure the result becomes empty, so the tab shows no rows from an earlier
				// read.
				owner.firstResult = new TResult();
				shop.Notifier.showError(e.getMessage());
			}
			// The panel may be disposed before the runnable runs.
			if (owner.firstPanel != null && !owner.firstPanel.isDisposed()) {
				owner.firstPanel.setLoading(false);
				owner.firstPanel.reload();
			}
		});
	}

	/**
	 * The command with each filled parameter as KEY="value"; quotes are taken out of the values.
	 */
	static String command(String base, TObject params) {
		StringBuilder sb = new StringBuilder(base);
		for (Map.Entry<String, Fonts> entry : params) {
			// Params NODE=' a"b ' and DATE='' give: query actlog NODE="ab". Quotes are dropped,
			// the value is trimmed and empty values are skipped.
			String value = params.get(entry.getKey()).replace("\"", "").trim();
			if (!value.isEmpty())
				sb.append(' ').append(entry.getKey()).append("=\"").append(value).append('"');
		}
		return sb.toString();
	}
}
