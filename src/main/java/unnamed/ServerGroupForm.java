/*
 * Lists the member servers of one group by asking the page's session for loadMembers of its
 * GROUP_NAME, which adds each member's addresses and description.
 */
package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import tobject.TObject;
import tobject.TResult;

/**
 * The member servers of a server group, in the details of the server groups page.
 */
class ServerGroupForm extends BasePanel {
    final ServerGroupTab page;
    final TObject group;

    @SuppressWarnings("rawtypes")
    ServerGroupForm(ServerGroupTab page, Composite parent, String[] columns, EnumSet options, TObject group) {
        this.page = page;
        this.group = group;
        super(parent, columns, options);
    }

    @Override
    protected TResult loadResult() {
        try {
            return page.context.session.loadMembers(group.get("GROUP_NAME"));
        } catch (DataException e) {
            shop.UiUtils.showError(e.getMessage());
            // On a failed read the error is shown and null is returned instead of a result.
            return null;
        }
    }
}
