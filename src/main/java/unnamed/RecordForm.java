package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;

import app.Bootstrap;
import shop.ResultDialog;
import shop.TextField2;
import shop.Widgets;
import tobject.TObject;
import tobject.TResult;

/**
 * A dialog that edits the values of a stored record (a report, a report profile) as text fields, one a key,
 * and saves it in the store under its kind. A new record takes the keys of the records of its kind.
 */
class RecordForm extends ResultDialog {

    private final String kind;
    private final TObject record;
    private final LinkedHashMap<String, TextField2> fields = new LinkedHashMap<>();

    RecordForm(String title, String kind, TObject record) {
        super(title);
        this.kind = kind;
        // The dialog edits its own clone; getRecord returns that clone, not the record passed in.
        this.record = record.clone();
        setDescription(title);
    }

    /** A new record of the kind, with the keys of the stored ones. */
    static TObject template(TResult stored) {
        TObject template = new TObject();
        // Keys come from the first stored record only. ID is left out, because the save gives it.
        for (var entry : stored.first()) {
            if (!entry.getKey().equalsIgnoreCase("ID")) {
                template.put(entry.getKey(), "");
            }
        }
        // If the stored records give no keys, the new record has just NAME.
        if (template.isEmpty()) {
            template.put("NAME", "");
        }
        return template;
    }

    /** Opens the dialog; true when the record was saved. */
    boolean edit() {
        return open() == Window.OK;
    }

    /** The record as it was saved. */
    TObject getRecord() {
        return record;
    }

    @Override
    protected void populateArea(Composite area) {
        Composite grid = Widgets.createGrid(area, 2);
        ArrayList<String> keys = new ArrayList<>();
        for (var entry : record) {
            keys.add(entry.getKey());
        }
        for (String key : keys) {
            // ID gets no field, and neither do nested results, which can't be edited as text.
            if (key.equalsIgnoreCase("ID") || record.getObject(key) instanceof TResult) {
                continue;
            }
            fields.put(key, new TextField2(grid, record.getDescription(key), record.get(key)));
        }
    }

    @Override
    protected boolean validate() {
        // Only keys with a field are written back; ID and nested results keep their values.
        fields.forEach((key, field) -> record.put(key, field.getValue()));
        // The ID the store gives on save is put on the record, so getRecord carries it. The result
        // is true whatever the save returns.
        record.put("ID", Bootstrap.config.save(kind, record));
        return true;
    }
}
