package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import shop.HashAlgorithm;

/**
 * The directory page of the administration menu: the members of a directory group, looked up
 * through the directory the program signs users in with.
 */
public class LookupSource {
    private static final String[] COLUMNS = { "NAME", "MAIL" };
    private static final String TITLE = "Directory";

    /** The menu item that opens the page. */
    public static class Item extends ViewTab.MenuItem {
        private static final long serialVersionUID = 1L;

        public Item() {
            super(TabKind.ADMIN, TITLE, area -> new LookupSource().createContents(area));
        }
    }

    /** The group whose members are shown. */
    String filter = "";
    private LookupPage page;

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        new Label(MainWindow.content, SWT.NONE).setText("Group");
        Text group = new Text(MainWindow.content, SWT.BORDER | SWT.SEARCH);
        group.setLayoutData(new GridData(200, SWT.DEFAULT));
        Button search = new Button(MainWindow.content, SWT.PUSH);
        search.setText("Search");
        Listener lookup = (Listener & Serializable) event -> {
            filter = group.getText().trim();
            if (!filter.isEmpty()) {
                page.setRows(page.getResult());
            }
        };
        search.addListener(SWT.Selection, lookup);
        group.addListener(SWT.DefaultSelection, lookup);
        page = new LookupPage(this, body, COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT));
        MainWindow.finishPage(item);
    }
}
