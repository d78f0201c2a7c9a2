package unnamed;

import tobject.TResult;

/**
 * Puts together the rows that the entry table of {@link SettingsTabPage} offers (its tab rows): the
 * entries read at start, followed by the optional ones where the page reads them.
 */
class ComboOptions {
	final SettingsTabPage page;

	ComboOptions(SettingsTabPage page) {
		this.page = page;
	}

	void execute() {
		TResult rows = page.startupResults == null ? new TResult() : page.startupResults.clone();
		if (page.optionalResult != null)
			rows.append(page.optionalResult);
		page.tabResults = rows;
		page.tabRows = rows;
	}
}
