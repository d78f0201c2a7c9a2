package unnamed;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

import app.AppConstants;
import app.Bootstrap;
import shop.ResultDialog;
import tobject.TObject;
import tobject.TResult;

/**
 * The dialogs of a report profile: {@link #open()} edits and saves the profile, {@link #showDialog()} picks
 * one of the reports (one only with {@link #singleSelection}) to add to it.
 */
class ObjectCheck {

    private final String title;
    private final TObject profile;
    /** Only one report can be picked. */
    boolean singleSelection = false;
    private TObject values = new TObject();
    private TObject selection = new TObject();

    ObjectCheck(TObject profile) {
        this("Report profile", profile);
    }

    ObjectCheck(String title, TObject profile) {
        this.title = title;
        this.profile = profile;
    }

    /** Edits the profile; true when it was saved. */
    boolean open() {
        RecordForm form = new RecordForm(title, AppConstants.REPORTPROFILE, profile);
        if (!form.edit()) {
            return false;
        }
        values = form.getRecord();
        return true;
    }

    /** The saved profile. */
    TObject getValues() {
        return values;
    }

    /** Lists the reports to pick from; true when one was picked. */
    boolean showDialog() {
        Picker picker = new Picker(Bootstrap.config.getReports());
        return picker.open() == Window.OK && !selection.isEmpty();
    }

    /** The report picked (the first one when several were). */
    TObject getSelection() {
        return selection;
    }

    private final class Picker extends ResultDialog {
        private final TResult rows;
        private Table table;

        Picker(TResult rows) {
            super("Reports");
            this.rows = rows;
            setDescription(profile.get("NAME"));
        }

        @Override
        protected void populateArea(Composite area) {
            table = new Table(area, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | (singleSelection ? SWT.SINGLE : SWT.MULTI));
            GridData data = new GridData(GridData.FILL_BOTH);
            data.heightHint = 300;
            table.setLayoutData(data);
            table.setHeaderVisible(true);
            ContentView.fillTable(table, rows);
        }

        @Override
        protected boolean validate() {
            if (table.getSelectionCount() == 0) {
                setErrorMessage("Pick a report.");
                return false;
            }
            selection = (TObject) table.getSelection()[0].getData();
            return true;
        }
    }
}
