package unnamed;

import org.eclipse.swt.custom.CTabFolder;

/**
 * A closeable tab that belongs to one server session.
 */
abstract class BaseTab extends CustomTabItem {

    BaseTab(CTabFolder folder, TabKind kind, String name) {
        super(folder, kind, name);
        folder.setSelection(this);
    }
}
