package unnamed;

import tobject.TResult;

/**
 * Puts together the rows that the entry table of {@link SettingsTabPage} offers (its tab rows): the
 * entries read at start, or read anew, followed by the optional ones where the page reads them.
 */
class ComboOptions {
	final SettingsTabPage page;
	final TResult entries;

	ComboOptions(SettingsTabPage page) {
		this(page, page.startupResults);
	}

	ComboOptions(SettingsTabPage page, TResult entries) {
		this.page = page;
		this.entries = entries;
	}

	void execute() {
		// The optional rows are appended to the clone, not to entries.
		TResult rows = entries.clone();
		if (page.optionalResult != null)
			rows.append(page.optionalResult);
		// Both fields get the same object.
		page.tabResults = rows;
		page.tabRows = rows;
	}
}
