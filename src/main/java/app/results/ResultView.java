/*
 * Builds a bordered, full-row-select table with one 110-pixel column per header. It then has the
 * owner refresh and fills the table from the owner's events.
 */
package app.results;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

import unnamed.ContentView;

/**
 * The table of the client's events under the summary; loads the summary when it is built.
 */
class ResultView {
	final EventSummaryPanel owner;
	final Table table;

	ResultView(EventSummaryPanel owner, Composite parent, String[] headers) {
		this.owner = owner;
		table = new Table(parent, SWT.BORDER | SWT.FULL_SELECTION);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		for (String header : headers) {
			TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(header);
			column.setWidth(110);
		}
		// refresh comes before fill, so the first fill reads the owner's events after they are
		// refreshed.
		owner.refresh();
		fill();
	}

	void fill() {
		// Clears the old rows first, so calling fill again replaces the rows instead of appending
		// to them.
		table.removeAll();
		ContentView.fillRows(table, owner.events);
	}
}
