package unnamed;

import java.util.ArrayList;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import tobject.Fonts;
import tobject.TObject;
import tobject.TResult;

/**
 * Shows the rows of the page's tab for the entry of an editor; closing it reloads the editor.
 */
class ActionRunner {
	private final PageEditor editor;
	private final TResult rows;

	ActionRunner(PageEditor editor, TResult rows) {
		this.editor = editor;
		this.rows = rows == null ? new TResult() : rows;
	}

	void run() {
		new Dialog(Display.getCurrent().getActiveShell()) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void configureShell(Shell shell) {
				super.configureShell(shell);
				shell.setText("Rows");
				shell.setSize(700, 450);
			}

			@Override
			protected Control createDialogArea(Composite parent) {
				Composite area = (Composite) super.createDialogArea(parent);
				Table table = new Table(area, SWT.BORDER | SWT.FULL_SELECTION);
				table.setLayoutData(new GridData(GridData.FILL_BOTH));
				table.setHeaderVisible(true);
				ArrayList<String> keys = new ArrayList<>();
				for (TObject row : rows) {
					for (Map.Entry<String, Fonts> entry : row) {
						if (!keys.contains(entry.getKey())) {
							keys.add(entry.getKey());
							new TableColumn(table, SWT.NONE).setText(entry.getKey());
						}
					}
				}
				for (TObject row : rows) {
					TableItem item = new TableItem(table, SWT.NONE);
					for (int i = 0; i < keys.size(); i++) {
						item.setText(i, row.get(keys.get(i)));
					}
				}
				for (TableColumn column : table.getColumns()) {
					column.pack();
				}
				return area;
			}

			@Override
			protected void createButtonsForButtonBar(Composite parent) {
				createButton(parent, IDialogConstants.OK_ID, IDialogConstants.get().CLOSE_LABEL, true);
			}
		}.open();
		editor.reload(true);
	}
}
