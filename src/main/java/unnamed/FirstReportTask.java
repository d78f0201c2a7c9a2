package unnamed;

import java.util.Map;

import shop.BackgroundTask;

import tobject.Fonts;
import tobject.TObject;

/**
 * Reads the records of the first tab of {@link ParamTabsPanel} for the chosen period and filters.
 */
class FirstReportTask extends BackgroundTask {
	final ParamTabsPanel owner;
	final TObject params;

	FirstReportTask(ParamTabsPanel owner, TObject params) {
		this.owner = owner;
		this.params = params;
		super();
	}

	@Override
	protected void execute() {
		try {
			owner.firstResult = owner.data.select(command("query actlog", params));
		} catch (DataException e) {
			owner.firstResult = new tobject.TResult();
			shop.Notifier.showError(e.getMessage());
		}
	}

	/**
	 * The command with each filled parameter as KEY=value; a value is quoted and cleared of quotes.
	 */
	static String command(String base, TObject params) {
		StringBuilder sb = new StringBuilder(base);
		for (Map.Entry<String, Fonts> entry : params) {
			String value = params.get(entry.getKey()).replace("\"", "").trim();
			if (!value.isEmpty())
				sb.append(' ').append(entry.getKey()).append("=\"").append(value).append('"');
		}
		return sb.toString();
	}
}
