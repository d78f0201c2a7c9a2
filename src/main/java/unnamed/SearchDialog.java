/*
 * Lets the user choose a node group by name: the combo lists the distinct group names of the
 * session's nodegroup table and starts at model.groupName, and confirming stores the choice in the
 * model and reloads the panel.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import shop.BaseDialog;
import shop.BasePanel;

/**
 * Chooses the node group whose members the node groups page shows.
 */
public class SearchDialog extends BaseDialog {
    private final BookmarkDialog model;
    private final BasePanel panel;
    private final Session2 session;
    private Combo group;

    public SearchDialog(BookmarkDialog model, BasePanel panel, Session2 session) {
        super("Node group", 420);
        this.model = model;
        this.panel = panel;
        this.session = session;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        area.setLayout(new GridLayout(2, false));
        new Label(area, SWT.NONE).setText("Group");
        group = new Combo(area, SWT.DROP_DOWN);
        // A table that can't be read gives an empty list, with the error logged; DROP_DOWN still
        // lets the user type a name.
        group.setItems(session.list("nodegroup").distinctColumnValues("NODEGROUP_NAME").toArray(new String[0]));
        group.setText(model.groupName);
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        return area;
    }

    @Override
    protected boolean isValid() {
        // Always accepts, even a name that is not listed; for example " grp1 " is stored as GRP1
        // before the reload.
        model.groupName = group.getText().trim().toUpperCase();
        panel.reload(true);
        return true;
    }
}
