package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import shop.HashAlgorithm;
import shop.ShapeSet;
import tobject.TObject;
import tobject.TResult;

/**
 * The option sets page of a session: one tab for each option set, listing its options to edit and,
 * below them, as loaded for the set; the bar opens the page for new options.
 */
public class PageOwner {
    private static final String[] COLUMNS = { "OPTION_NAME", "OPTION_VALUE", "SEQNUMBER", "FORCE" };

    /** The session of the page and the number of options shown in the last loaded tab. */
    static final class Holder {
        final Session2 session;
        /**
         * Stays 0 until a tab has loaded.
         */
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
            // Options of the set named in the row's OPTIONSET_NAME.
            panel.result = holder.session.loadEntries("clientopts", row.get("OPTIONSET_NAME"));
        } catch (DataException e) {
            shop.Notifier.showError(e.getMessage());
            // On failure the error is shown and the rows are emptied.
            panel.result = new TResult();
        }
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        // The button goes on the page bar, not in the tab folder.
        Button options = new Button(MainWindow.content, SWT.PUSH);
        options.setText("New options...");
        options.addListener(SWT.Selection, (Listener & Serializable) e -> openOptions());
        TabFolder folder = new TabFolder(body, SWT.NONE);
        folder.setLayoutData(new GridData(GridData.FILL_BOTH));
        // One layout shared by the tabs of every option set.
        ShapeSet shapeSet = ShapeSet.getOrCreateSplit("OPTIONSETS", COLUMNS);
        try {
            // One tab per option set.
            for (TObject target : holder.session.loadResult("cloptsets")) {
                TabItem tab = new TabItem(folder, SWT.NONE);
                tab.setText(target.get("OPTIONSET_NAME"));
                Composite area = new Composite(folder, SWT.NONE);
                area.setLayout(new GridLayout(1, false));
                // Overwritten by each tab; set back to the first tab's viewer after the loop.
                panel.viewer = new TabPageEditor(this, area, shapeSet, target, tab).getViewer();
                // Kept on the tab so the selection listener can find the viewer again.
                tab.setData(panel.viewer);
                new ToolItemPage(this, area, COLUMNS, EnumSet.of(HashAlgorithm.NO_DETAILS), target);
                tab.setControl(area);
            }
            // The first tab is the one shown, so its viewer is the current one.
            if (folder.getItemCount() > 0)
                panel.viewer = (TableViewer) folder.getItem(0).getData();
        } catch (DataException e) {
            // Tabs built before a failed read stay on the page.
            shop.Notifier.showError(e.getMessage());
        }
        // what the lower table of a tab loads shows in the options of the tab chosen
        folder.addListener(SWT.Selection, (Listener & Serializable) e -> {
            // Tabs without a viewer leave the current one as it is.
            if (e.item != null && e.item.getData() instanceof TableViewer viewer)
                panel.viewer = viewer;
        });
        MainWindow.finishPage(item);
    }

    /** Opens the page for new options of the session. */
    private void openOptions() {
        try {
            new OptionsPage(holder.session).open();
        } catch (DataException e) {
            shop.Notifier.showError(e.getMessage());
        }
    }
}
