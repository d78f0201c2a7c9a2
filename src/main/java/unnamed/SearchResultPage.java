package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.ShapeSet;
import shop.TextField;

import tobject.TObject;
import tobject.TResult;

/**
 * The details tab of an entry of {@link SettingsTabPage}: the work rows that belong to the entry,
 * i.e. that have its value in the first column.
 */
class SearchResultPage extends BasePanel {
	final SettingsTabPage page;
	final TObject entry;

	SearchResultPage(SettingsTabPage page, Composite parent, ShapeSet shapeSet, TObject entry) {
		this.page = page;
		this.entry = entry;
		// page and entry are assigned before super(...), so they are already set for any method
		// the base constructor calls.
		super(parent, shapeSet);
	}

	@Override
	protected TResult getResult() {
		// Before the work rows are read, or without columns, the tab shows nothing.
		if (page.workResults == null || columns.length == 0)
			return new TResult();
		String key = columns[0];
		// Only the first column is compared, and case is ignored.
		return page.workResults.filter(row -> row.get(key).equalsIgnoreCase(entry.get(key)));
	}

	@Override
	protected void fillDetails(Composite parent, TObject row) {
		for (String column : columns)
			new TextField(parent, columnLabel(column), row.get(column));
	}
}
