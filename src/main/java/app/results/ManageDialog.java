package app.results;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import app.Bootstrap;
import shop.ResultDialog;
import tobject.TObject;

/**
 * The servers the console manages: each server of the list with its address, port and administrator.
 */
public class ManageDialog extends ResultDialog {
	private static final String[] COLUMNS = { "NAME", "ADDRESS", "PORT", "USER" };

	public ManageDialog() {
		super("Servers");
		setDescription("Servers");
		setWidth(700);
	}

	@Override
	protected void populateArea(Composite area) {
		Table table = new Table(area, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 300;
		table.setLayoutData(data);
		for (String key : COLUMNS) {
			TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText(key);
			column.setWidth(160);
		}
		for (TObject server : Bootstrap.pendingTable) {
			TableItem item = new TableItem(table, SWT.NONE);
			for (int i = 0; i < COLUMNS.length; i++) {
				item.setText(i, server.get(COLUMNS[i]));
			}
		}
	}

	@Override
	protected boolean validate() {
		return true;
	}
}
