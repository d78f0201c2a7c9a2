/*
 * Copies a result into the owner's event and statistics lists. If the summary rows still exist, it
 * then rebuilds the summary and counters under the given title and lays out the container again.
 */
package app.results;

import java.util.LinkedHashMap;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import tobject.TResult;

/**
 * The report of the client's summary page: takes the loaded events into the summary and shows its
 * totals and counters.
 */
class ReportWindow {
	final EventSummaryPanel owner;
	final String title;
	final String filter;
	final TResult result;
	final LinkedHashMap<?, ?> allocations;

	ReportWindow(EventSummaryPanel owner, String title, String filter, TResult result, LinkedHashMap<?, ?> allocations) {
		this.owner = owner;
		this.title = title;
		this.filter = filter;
		this.result = result;
		this.allocations = allocations;
	}

	void open() {
		owner.events.clearRows();
		owner.statistics.clearRows();
		result.forEach(row -> {
			// Each list gets its own clone of the row.
			owner.events.add(row.clone());
			owner.statistics.add(row.clone());
		});
		// The lists are updated even when the summary widgets are gone; only the display rebuild
		// is skipped.
		if (owner.firstRow == null || owner.firstRow.isDisposed()) {
			return;
		}
		owner.firstRow.titleLabel.setText(title);
		// Old children are disposed first, so a rebuild doesn't pile new items on top of the old
		// ones.
		clear(owner.firstRow.itemsArea);
		clear(owner.secondRow.itemsArea);
		owner.buildSummary(owner.firstRow.itemsArea);
		owner.buildCounters(owner.secondRow.itemsArea);
		owner.container.layout(true, true);
	}

	private static void clear(Composite area) {
		for (Control child : area.getChildren()) {
			child.dispose();
		}
	}
}
