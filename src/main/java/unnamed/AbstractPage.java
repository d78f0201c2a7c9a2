package unnamed;

import java.util.ArrayList;
import java.util.List;

import shop.ComboField;
import shop.NumberField;
import tobject.TObject;
import tobject.TResult;

/**
 * A dialog page that places a column of the server's tables: the schema (source), the table (layout)
 * and the column (field), with its type, size, place, alignment, style and format. OK takes the values
 * of the fields into the page's object, each under its caption as key.
 */
public abstract class AbstractPage extends BasePage {

    /** The object the page fills. */
    protected TObject defaultObject = new TObject();

    protected final ArrayList<String> sources = new ArrayList<>();
    protected final ArrayList<String> layouts = new ArrayList<>();
    protected final ArrayList<String> fields = new ArrayList<>();
    protected final ArrayList<String> types = new ArrayList<>(List.of("TEXT", "NUMBER", "DATE", "SIZE"));
    protected final ArrayList<String> alignments = new ArrayList<>(List.of("LEFT", "CENTER", "RIGHT"));
    protected final ArrayList<String> styles = new ArrayList<>(List.of("NORMAL", "BOLD", "ITALIC"));
    /**
     * The empty first format stands for no format.
     */
    protected final ArrayList<String> formats = new ArrayList<>(List.of("", "#,##0", "#,##0.00", "yyyy-MM-dd HH:mm"));

    protected ComboField sourceCombo;
    protected ComboField layoutCombo;
    protected ComboField fieldCombo;
    protected ComboField typeCombo;
    protected ComboField alignmentCombo;
    protected ComboField styleCombo;
    protected ComboField formatCombo;
    protected NumberField countField;
    protected NumberField widthField;
    protected NumberField indentField;
    protected NumberField offsetField;
    protected NumberField paddingField;

    /** A page on the session: its schemas are those of the server's tables. */
    protected AbstractPage(Session2 owner) throws DataException {
        super(owner.getTitle());
        // shell must be set before tables() runs on the next line.
        this.shell = owner;
        sources.addAll(tables().distinctColumnValues("TABSCHEMA"));
    }

    private TResult tables() throws DataException {
        return shell.loadResult("tables");
    }

    /** The tables of the schema. */
    protected void loadLayouts(String source) throws DataException {
        // Clearing first keeps the tables of a previous schema out.
        layouts.clear();
        layouts.addAll(tables().filterEquals("TABSCHEMA", source).distinctColumnValues("TABNAME"));
    }

    /** The columns of the table of the schema. */
    protected void loadFields(String source, String layout) throws DataException {
        fields.clear();
        // Filtered by both schema and table, since one table name can exist in several schemas.
        fields.addAll(shell.loadResult("columns").filterEquals("TABSCHEMA", source).filterEquals("TABNAME", layout)
                .distinctColumnValues("COLNAME"));
    }

    /** Shows the text below the title of the page. */
    protected void setDescription(String text) {
        setMessage(text);
    }

    /** Keeps the object as the outcome of the page. */
    protected void setResult(TObject outcome) {
        TResult rows = new TResult();
        // apply takes a result, so the outcome goes in as its only row.
        rows.add(outcome);
        apply(rows);
    }

    /** Takes the value of every field of the page into the target. */
    @Override
    protected boolean process(TObject target) {
        for (ComboField combo : new ComboField[] { sourceCombo, layoutCombo, fieldCombo, typeCombo, alignmentCombo, styleCombo,
                formatCombo }) {
            // Fields not created or already disposed are skipped. The key comes from the label
            // text, so renaming a label changes the key.
            if (combo != null && !combo.getControl().isDisposed())
                target.put(key(combo.getLabel().getText()), combo.getValue());
        }
        for (NumberField number : new NumberField[] { countField, widthField, indentField, offsetField, paddingField }) {
            // An inactive number field puts nothing in, so any earlier value under its key stays.
            if (number != null && number.isActive())
                target.put(key(number.getLabel().getText()), number.getValue());
        }
        // The base class sees the target only after every field is in.
        return super.process(target);
    }
}
