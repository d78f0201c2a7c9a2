/*
 * Shows the virtual machines read from a RestVMware source in a resizable dialog that has only a
 * Close button: populateArea builds one table row per returned object, filling cell i from the key
 * COLUMNS[i] under the header TITLES[i].
 */
package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import rest.RestVMware;
import shop.ResultDialog;
import tobject.TObject;

/**
 * Shows the virtual machines of a vCenter: name, host, address, power state and guest system.
 */
class BrowseDialog extends ResultDialog {
    private static final long serialVersionUID = 1L;
    /**
     * COLUMNS and TITLES must keep the same length and order, since index i names both the header
     * and the key read into cell i.
     */
    private static final String[] COLUMNS = { "VM_NAME", "HOST_NAME", "ADDRESS", "POWER_STATE", "GUEST_OS" };
    private static final String[] TITLES = { "Name", "Host", "Address", "Power state", "Guest system" };

    private final RestVMware source;

    BrowseDialog(RestVMware source) {
        super("Virtual machines");
        this.source = source;
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

    @Override
    protected void populateArea(Composite area) {
        Table table = new Table(area, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL);
        GridData data = new GridData(GridData.FILL_BOTH);
        data.widthHint = 720;
        data.heightHint = 360;
        table.setLayoutData(data);
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        for (String title : TITLES) {
            new TableColumn(table, SWT.LEFT).setText(title);
        }
        for (TObject vm : source.getVMSAll(true)) {
            TableItem item = new TableItem(table, SWT.NONE);
            for (int i = 0; i < COLUMNS.length; i++) {
                item.setText(i, vm.get(COLUMNS[i]));
            }
        }
        // Packing runs after every row is added, so each column fits its widest cell as well as
        // its header.
        for (TableColumn column : table.getColumns()) {
            column.pack();
        }
    }

    @Override
    protected void addActionButtons(Composite parent) {
        // The Close button uses OK_ID and is the default button, so Enter also closes the dialog.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.get().CLOSE_LABEL, true);
    }
}
