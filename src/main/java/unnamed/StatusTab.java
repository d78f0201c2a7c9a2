/*
 * Lists the server's status rows from the tabs' data source and shows each column of a chosen row
 * as a captioned text field.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.TextField;

import tobject.TObject;
import tobject.TResult;

/**
 * The status tab of {@link ReportTabs2}: the schedule events of the server.
 */
class StatusTab extends BasePanel {
	final ReportTabs2 tabs;

	StatusTab(ReportTabs2 tabs, Composite parent, String[] columns) {
		this.tabs = tabs;
		super(parent, columns);
	}

	@Override
	protected TResult getResult() {
		try {
			// On a DataException the error is shown and an empty result is returned, so the tab
			// shows no rows rather than failing.
			return tabs.data.getStatuses();
		} catch (DataException e) {
			shop.Notifier.showError(e.getMessage());
			return new TResult();
		}
	}

	@Override
	protected void fillDetails(Composite parent, TObject row) {
		for (String column : columns)
			new TextField(parent, columnLabel(column), row.get(column));
	}
}
