package unnamed;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

import shop.TextField;
import tobject.Fonts;
import tobject.TObject;

/**
 * Opens the tab of one entry of the tables page: the entry's values, one a line.
 */
class ViewTabBuilder {
    private final CTabFolder folder;
    private final TObject row;

    ViewTabBuilder(CTabFolder folder, TObject row) {
        this.folder = folder;
        this.row = row.clone();
    }

    /** Opens the tab and selects it. */
    ViewTab open() {
        // No lookup for an open tab, unlike ViewTab.show: opening the same entry twice makes a
        // second tab titled by its NAME.
        ViewTab tab = new ViewTab(folder, TabKind.LIBRARY, row.get("NAME"));
        Composite area = new Composite(folder, SWT.NONE);
        area.setLayout(new GridLayout(2, false));
        area.setLayoutData(new GridData(GridData.FILL_BOTH));
        // One field per key of the row, in the row's own iteration order.
        for (Map.Entry<String, Fonts> entry : row) {
            new TextField(area, row.getDescription(entry.getKey()), row.get(entry.getKey()));
        }
        tab.setControl(area);
        folder.setSelection(tab);
        return tab;
    }
}
