package unnamed;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import shop.ShapeSet;
import tobject.TObject;
import tobject.TResult;

/**
 * The option sets page of a session: one tab for each option set, listing its options.
 */
public class PageOwner {
    private static final String[] COLUMNS = { "OPTION_NAME", "OPTION_VALUE", "SEQNUMBER", "FORCE" };

    /** The session of the page and the number of options shown in the last loaded tab. */
    static final class Holder {
        final Session2 session;
        int rowCount = 0;

        Holder(Session2 session) {
            this.session = session;
        }
    }

    /** The rows of the row the page works on and the viewer that shows them. */
    static final class Rows {
        TableViewer viewer;
        TResult result = new TResult();
    }

    final Holder holder;
    final Rows panel = new Rows();

    public PageOwner(Session2 session) {
        holder = new Holder(session);
    }

    /** Loads the options of the set named in the row. */
    void updateRow(TObject row) {
        try {
            panel.result = holder.session.loadEntries("clientopts", row.get("OPTIONSET_NAME"));
        } catch (DataException e) {
            shop.Notifier.showError(e.getMessage());
            panel.result = new TResult();
        }
    }

    public void createContents(Composite item) throws DataException {
        Composite body = MainWindow.layoutPage(item);
        TabFolder folder = new TabFolder(body, SWT.NONE);
        folder.setLayoutData(new GridData(GridData.FILL_BOTH));
        ShapeSet shapeSet = ShapeSet.getOrCreateSplit("OPTIONSETS", COLUMNS);
        for (TObject target : holder.session.loadResult("cloptsets")) {
            TabItem tab = new TabItem(folder, SWT.NONE);
            tab.setText(target.get("OPTIONSET_NAME"));
            Composite area = new Composite(folder, SWT.NONE);
            area.setLayout(new org.eclipse.swt.layout.GridLayout(1, false));
            new TabPageEditor(this, area, shapeSet, target, tab);
            tab.setControl(area);
        }
        MainWindow.finishPage(item);
    }
}
