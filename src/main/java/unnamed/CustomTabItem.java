package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A tab of the main window with a kind and a name, so that a tab can be found again.
 */
public class CustomTabItem extends CTabItem {
    public final TabKind kind;
    public final String name;
    protected Composite content;
    protected Control control;

    public CustomTabItem(CTabFolder folder, TabKind kind, String name) {
        super(folder, SWT.NONE);
        this.kind = kind;
        // A null name becomes empty, so name is never null and tabs can always be compared by it.
        this.name = name == null ? "" : name;
        setText(this.name);
    }

    public boolean isOfKind(TabKind type) {
        return kind == type;
    }

    /**
     * Left empty so that SWT allows this subclass of CTabItem; otherwise the constructor throws.
     */
    @Override
    protected void checkSubclass() {
    }
}
