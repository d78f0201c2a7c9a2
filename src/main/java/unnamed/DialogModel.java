package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

import app.Bootstrap;
import app.results.AppSession;
import shop.CheckBoxField;
import shop.HashAlgorithm;
import shop.ShapeSet;
import tobject.TObject;
import tobject.TResult;

/**
 * The items page of a user: the items chosen for the user on each server, and the choices as
 * they are stored.
 */
public class DialogModel {
    private static final String[] ITEM_COLUMNS = { "NAME", "SERVER", "TYPE", "DESCRIPTION" };
    private static final String[] CHOICE_KEYS = { "SERVER", "BUCKET", "CODES" };
    private static final String[] CHOICE_LABELS = { "Server", "Server ID", "Items" };
    private static final String TITLE = "My items";

    /** The menu item that opens the page of the signed in user. */
    public static class Item extends ViewTab.MenuItem {
        private static final long serialVersionUID = 1L;

        public Item() {
            // The user is read when the page's area is built, so the page shows whoever is signed
            // in at that time.
            super(TabKind.ADMIN, TITLE,
                    area -> new DialogModel(AppSession.getInstance().getUserData()).createContents(area));
        }
    }

    /** The user. */
    final TObject settings;
    /** The user's choices as they are stored, one row a server. */
    final TResult data;
    CheckBoxField rowFilterCheck;
    CheckBoxField tableLockCheck;
    ResultPanel resultView;

    public DialogModel(TObject user) {
        // Works on a clone of the user object passed in.
        settings = user.clone();
        // The stored choices of this user, looked up by the user's ID.
        data = Bootstrap.config.findItems(settings.getInt("ID"));
        for (TObject choice : data) {
            // Fills SERVER with the name found for the row's BUCKET ID, so the list shows a name
            // rather than the ID.
            choice.put("SERVER", shop.DateFormats.bindValue(choice.getInt("BUCKET")).get("NAME"));
        }
    }

    /** Whether only the first server is shown; all are. */
    static boolean isLimited() {
        // Always false, so every server is shown.
        return false;
    }

    /** The IDs of the servers the user has items on, of those that the server list still holds. */
    ArrayList<Integer> getRowIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        // Keeps the first occurrence of each ID in stored order. An ID whose lookup gives an empty
        // object is left out.
        for (Integer id : data.columnInts("BUCKET")) {
            if (!ids.contains(id) && !shop.DateFormats.bindValue(id.intValue()).isEmpty()) {
                ids.add(id);
            }
        }
        return ids;
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        SashForm sash = new SashForm(body, SWT.VERTICAL);
        sash.setLayoutData(new GridData(GridData.FILL_BOTH));
        // The item list takes the upper part of the sash and the stored choices the lower part.
        resultView = new ResultPanel(this, sash, ITEM_COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT));
        new ToolbarPanel(this, sash, ShapeSet.create(CHOICE_KEYS, CHOICE_LABELS));
        MainWindow.finishPage(item);
    }
}
