package shop;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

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
        // rows is set before the super call, so getResult returns it should the base ask for rows
        // while it is built.
        this.rows = rows;
        super(parent, columns, options);
    }

    private Shell window;

    /** The rows a page shows, in a window of their own, to export them. */
    public TablePanel(BasePanel page, Object session) {
        Shell shell = new Shell(Display.getCurrent().getActiveShell(), SWT.DIALOG_TRIM | SWT.RESIZE);
        // The window's title is the session's name, or empty for other sessions; the export reuses
        // it.
        shell.setText(session instanceof unnamed.Session2 server ? server.getName() : "");
        shell.setLayout(new GridLayout(1, false));
        this.window = shell;
        // The rows are taken from the page once, when the window is made.
        this.rows = page.getRows().clone();
        super(shell, page.columns, EnumSet.of(HashAlgorithm.T_DEFAULT));
        Button export = new Button(shell, SWT.PUSH);
        export.setText("Export");
        // The title serves as both report name and heading, with an empty footer.
        export.addListener(SWT.Selection, (Listener & Serializable) e -> export(shell.getText(), shell.getText(), ""));
    }

    /** Shows the window of the rows. */
    public void open() {
        // Always opens at 800 by 500 pixels.
        window.setSize(800, 500);
        window.open();
    }

    /** Steers the loops over the columns of an export: 0 lets them run over all. */
    public static int breakFlag() {
        // Always 0, so the column loops run over all columns.
        return 0;
    }

    /** Steers the loops over the rows of an export: non-zero lets them run over all. */
    public static int rowFlag() {
        // Always 1, so the row loops run over all rows.
        return 1;
    }

    @Override
    protected TResult getResult() {
        return rows;
    }

    /** The columns of the table, by key. */
    public Set<Map.Entry<String, Column>> attributes() {
        // A view of the base's columns, keyed by column.
        return entries.entrySet();
    }

    /** Opens the export dialog for the rows the table shows. */
    public void export(String reportName, String heading, String footer) {
        new ExportDialog2(this, getRows(), reportName, heading, footer).open();
    }
}
