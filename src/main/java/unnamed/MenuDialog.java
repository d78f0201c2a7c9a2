/*
 * Shows a 640 by 420 dialog, titled with the target row's SCHEDULE_NAME, whose area holds a
 * FilterPage4 table with these columns.
 */
package unnamed;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import shop.BaseDialog;
import tobject.TObject;

/**
 * Shows the members of a rule of the rules page.
 */
public class MenuDialog extends BaseDialog {
    /**
     * Node, domain and last change of each member, in table order.
     */
    private static final String[] COLUMNS = { "NODE_NAME", "DOMAIN_NAME", "CHG_TIME", "CHG_ADMIN" };
    final FindAction owner;
    final TObject target;

    public MenuDialog(FindAction owner, TObject target) {
        super("Members of " + target.get("SCHEDULE_NAME"), 640, 420);
        this.owner = owner;
        this.target = target;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        // One column filling the dialog, so the table grows with it.
        area.setLayout(new GridLayout(1, false));
        area.setLayoutData(new GridData(GridData.FILL_BOTH));
        new FilterPage4(this, area, COLUMNS);
        return area;
    }
}
