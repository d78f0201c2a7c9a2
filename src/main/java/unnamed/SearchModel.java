package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.ComboField;
import shop.ComboField2;
import shop.SpinnerField;
import shop.TextField2;
import shop.UiUtil;
import tobject.TObject;

/**
 * The occupancy search page of a session: the search fields on the bar, the rows found below; the
 * bar opens the settings of the node of the chosen row.
 */
public class SearchModel {
    private static final String[] COLUMNS = { "NODE_NAME", "FILESPACE_NAME", "STGPOOL_NAME", "NUM_FILES", "LOGICAL_MB" };
    private static final ArrayList<String> ORDERS = new ArrayList<>(Arrays.asList("NODE_NAME", "FILESPACE_NAME", "STGPOOL_NAME", "NUM_FILES"));

    /** The session that runs the search. */
    final Session2 searchService;
    /** The table searched. */
    final String searchScope = "occupancy";
    /** The page shown when the page field holds no number. */
    final int fallbackPage = 0;

    TextField2 pageInput;
    ComboField2 orderField;
    SpinnerField limitInput;
    TextField2 countInput;
    TextField2 keywordInput;
    ComboField statusInput;
    ComboField sortInput;

    public SearchModel(Session2 session) {
        searchService = session;
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        Composite bar = MainWindow.content;
        keywordInput = new TextField2(bar, "Search", "", 100);
        // The empty first choice means no pool filter, because Session2.search lets an empty
        // status match every row.
        statusInput = new ComboField(bar, "Pool", new String[] { "", "PRIMARY", "COPY", "ACTIVEDATA" }, "");
        // With the empty default no order is applied, and Session2.search keeps the rows in the
        // order they were read.
        orderField = new ComboField2(bar, "Order by", ORDERS, "");
        sortInput = new ComboField(bar, "Sort", new String[] { "ASC", "DESC" }, "ASC");
        limitInput = new SpinnerField(bar, "Rows", 100, 1, 10000);
        // A count that is not all digits, like this default, makes Session2.search scan every row.
        countInput = new TextField2(bar, "Max. rows", "ALL", 10);
        pageInput = new TextField2(bar, "Page", "ALL", 10);
        Button nodeButton = new Button(bar, SWT.PUSH);
        nodeButton.setText("Node settings...");
        Composite area = new Composite(body, SWT.NONE);
        area.setLayoutData(new GridData(GridData.FILL_BOTH));
        area.setLayout(new org.eclipse.swt.layout.GridLayout(1, false));
        SettingsPanel4 panel = new SettingsPanel4(this, area, COLUMNS);
        // The intersection cast makes the lambda serializable. The row is taken at the moment of
        // the click, not when the button is built.
        nodeButton.addListener(SWT.Selection, (Listener & Serializable) e -> openNode(panel.getSelectedRow()));
        MainWindow.finishPage(item);
    }

    /** Opens the settings of the node of the chosen row. */
    private void openNode(TObject row) {
        // With no row chosen only the message is shown and no settings dialog opens.
        if (row == null) {
            UiUtil.showError("Please choose a row first.");
            return;
        }
        try {
            new SettingsPanel2(searchService, row).open();
        } catch (DataException e) {
            UiUtil.showError(e.getMessage());
        }
    }
}
