package unnamed;

import java.util.LinkedHashMap;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

import app.AppConstants;
import app.Bootstrap;
import app.results.AppSession;
import shop.ComboField;
import shop.ResultDialog;
import shop.TextField2;
import shop.Widgets;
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
        this(AppSession.translate("Report profile"), profile);
    }

    ObjectCheck(String title, TObject profile) {
        this.title = title;
        this.profile = profile;
    }

    /** Edits the profile; true when it was saved. */
    boolean open() {
        RecordForm form = new ProfileForm();
        // A cancelled form leaves the values as they were.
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
        // The reports are read from the configuration each time the picker opens.
        Picker picker = new Picker(AppSession.translate("Reports"), profile.get("NAME"), Bootstrap.config.getReports(),
                singleSelection ? SWT.SINGLE : SWT.MULTI, "Pick a report.");
        // A cancelled picker leaves the selection as it was.
        if (picker.open() != Window.OK) {
            return false;
        }
        // The first row picked, when several were.
        selection = picker.entry;
        return !selection.isEmpty();
    }

    /** The report picked (the first one when several were). */
    TObject getSelection() {
        return selection;
    }

    /**
     * The profile's keys, then the server it reports on (one of the server list) and its settings ({@link XmlConverter});
     * the server's ID and the settings as XML are saved under the keys {@link ReportSender} reads them by.
     */
    private final class ProfileForm extends RecordForm {
        /**
         * The servers are read once, when the form is created.
         */
        private final TResult servers = AppSession.getInstance().getResults();
        private final TObject settings;
        /**
         * Keeps the fields in the order of the settings, so they are written back in that order.
         */
        private final LinkedHashMap<String, TextField2> fields = new LinkedHashMap<>();
        private ComboField server;

        ProfileForm() {
            // The three keys the form does not edit directly are removed from a clone of the
            // profile; validate writes them again from the combo and the fields.
            super(title, AppConstants.REPORTPROFILE, profile.clone().remove(ReportSender.settingsKey())
                    .remove(ReportSender.listKey()).remove(ReportSender.serverKey()));
            settings = XmlConverter.parseProfile(profile);
        }

        @Override
        protected void populateArea(Composite area) {
            super.populateArea(area);
            Composite grid = Widgets.createGrid(area, 2);
            // The combo starts on the server whose ID the profile holds.
            String chosen = servers.searchObj("ID", profile.get(ReportSender.serverKey())).get("NAME");
            server = new ComboField(grid, AppSession.translate("Server"), servers.columnValues("NAME"), chosen);
            for (var entry : settings) {
                fields.put(entry.getKey(), new TextField2(grid, settings.getDescription(entry.getKey()), settings.get(entry.getKey())));
            }
        }

        @Override
        protected boolean validate() {
            // The fields are copied into the settings before the XML is built, so it holds what
            // was typed.
            fields.forEach((key, field) -> settings.put(key, field.getValue()));
            String xml = XmlConverter.toXml(settings);
            // The same XML is saved under both the settings key and the list key; the server is
            // saved as the ID of the name chosen in the combo.
            getRecord().put(ReportSender.settingsKey(), xml).put(ReportSender.listKey(), xml)
                    .put(ReportSender.serverKey(), servers.searchObj("NAME", server.getValue()).get("ID"));
            return super.validate();
        }
    }

    /** The rows in a table, under the description, to pick one (or several, with the style SWT.MULTI). */
    static final class Picker extends ResultDialog {
        private final TResult rows;
        private final int style;
        private final String prompt;
        private Table table;
        /** The row picked (the first one when several were). */
        TObject entry;

        Picker(String title, String description, TResult rows, int style, String prompt) {
            super(title);
            this.rows = rows;
            this.style = style;
            this.prompt = prompt;
            setDescription(description);
        }

        @Override
        protected void populateArea(Composite area) {
            // The style given, SWT.SINGLE or SWT.MULTI, is added to the table's own style.
            table = new Table(area, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | style);
            GridData data = new GridData(GridData.FILL_BOTH);
            data.heightHint = 300;
            table.setLayoutData(data);
            table.setHeaderVisible(true);
            ContentView.fillTable(table, rows);
        }

        @Override
        protected boolean validate() {
            // With no row picked, the prompt is shown and the dialog stays open.
            if (table.getSelectionCount() == 0) {
                setErrorMessage(prompt);
                return false;
            }
            entry = (TObject) table.getSelection()[0].getData();
            return true;
        }
    }
}
