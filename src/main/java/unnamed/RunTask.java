package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;

import tobject.Fonts;
import tobject.TObject;
import tobject.TResult;

/**
 * Runs the query of an entry of {@link SettingsTabPage} and keeps its rows, sorted, in
 * {@link SettingsTabPage#sortedRows}.
 */
class RunTask {
	final SettingsTabPage page;
	final String query;
	final int sortColumn;
	final int direction;
	final String text;

	/**
	 * @param query      the command to run
	 * @param sortColumn the position of the column to sort by
	 * @param direction  0 sorts ascending, any other value descending
	 * @param text       the text a row must contain; all rows when empty
	 */
	RunTask(SettingsTabPage page, String query, int sortColumn, int direction, String text) {
		this.page = page;
		this.query = query;
		this.sortColumn = sortColumn;
		this.direction = direction;
		// The text is lowercased once here; contains lowercases each value, so the match ignores
		// case.
		this.text = text.toLowerCase();
	}

	void execute() {
		TResult rows;
		try {
			// An empty query gives no rows and asks nothing of the server.
			rows = query.isEmpty() ? new TResult() : page.data.select(query);
		} catch (DataException e) {
			shop.Notifier.showError(e.getMessage());
			rows = new TResult();
		}
		// Filtering comes before sorting, so only the kept rows are sorted.
		if (!text.isEmpty())
			rows = rows.filter(this::contains);
		ArrayList<String> keys = new ArrayList<>();
		// Column positions are the key order of the first row.
		for (Map.Entry<String, Fonts> entry : rows.first())
			keys.add(entry.getKey());
		// A position outside the columns leaves the rows in the server's order.
		if (sortColumn >= 0 && sortColumn < keys.size()) {
			String key = keys.get(sortColumn);
			// Values compare as text, so "10" sorts before "9".
			Comparator<TObject> order = Comparator.comparing(row -> row.get(key));
			ArrayList<TObject> sorted = new ArrayList<>();
			rows.forEach(sorted::add);
			sorted.sort(direction == 0 ? order : order.reversed());
			// The sorted rows go into a new result in their new order.
			rows = new TResult();
			for (TObject row : sorted)
				rows.add(row);
		}
		page.sortedRows = rows;
	}

	private boolean contains(TObject row) {
		for (Map.Entry<String, Fonts> entry : row) {
			if (row.get(entry.getKey()).toLowerCase().contains(text))
				return true;
		}
		return false;
	}
}
