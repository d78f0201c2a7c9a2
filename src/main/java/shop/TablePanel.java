package shop;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;

import tobject.TResult;

/**
 * A table of rows that can be exported: its filter fields and its columns go into the export.
 */
public class TablePanel extends BasePanel {

    /** A filter field of the table and its text. */
    public static class Field {
        public String text;

        public Field(String text) {
            this.text = text;
        }
    }

    /** The filter fields, by key. */
    public final LinkedHashMap<String, Field> fields = new LinkedHashMap<>();
    private final TResult rows;

    @SuppressWarnings("rawtypes")
    public TablePanel(Composite parent, String[] columns, EnumSet options, TResult rows) {
        this.rows = rows;
        super(parent, columns, options);
    }

    /** Steers the loops over the columns of an export: 0 lets them run over all. */
    public static int breakFlag() {
        return 0;
    }

    /** Steers the loops over the rows of an export: non-zero lets them run over all. */
    public static int rowFlag() {
        return 1;
    }

    @Override
    protected TResult getResult() {
        return rows;
    }

    /** The columns of the table, by key. */
    public Set<Map.Entry<String, Column>> attributes() {
        return entries.entrySet();
    }

    /** Opens the export dialog for the rows the table shows. */
    public void export(String reportName, String heading, String footer) {
        new ExportDialog2(this, getRows(), reportName, heading, footer).open();
    }
}
