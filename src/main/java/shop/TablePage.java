package shop;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolItem;

import tobject.TObject;
import tobject.TResult;

/**
 * A table page: its rows come from {@link #createResult()}, the tool bar adds, edits and deletes rows and
 * the selected row is shown in the detail area by {@link #buildContent(Composite, TObject)}.
 */
public abstract class TablePage extends BasePanel {

    protected TablePage(Composite parent, String[] columns) {
        super(parent, columns);
    }

    @SuppressWarnings("rawtypes")
    protected TablePage(Composite parent, String[] columns, EnumSet options) {
        super(parent, columns, options);
    }

    /** Adds the tool items and sets up the page before the table is built. */
    protected abstract void onInit();

    /** The rows to show. */
    protected abstract TResult createResult();

    /** Runs once the page is built. */
    protected abstract void startDialog();

    /** Whether the row is shown. */
    @Override
    protected abstract boolean isSelectable(TObject row);

    /** Adds a row. */
    public abstract void loadSelection();

    /** Edits the row. */
    public abstract void applySelection(TObject row);

    /** Deletes the row after asking. */
    public abstract void confirmSelection(TObject row);

    /** Shows the selected row in the detail area. */
    @Override
    protected abstract void buildContent(Composite parent, TObject row);

    @Override
    protected void createToolItems() {
        // The tool items are added when the base builds its tool bar.
        onInit();
    }

    @Override
    protected TResult getResult() {
        // createResult is asked again each time the base asks for rows.
        return createResult();
    }

    @Override
    protected void start() {
        startDialog();
    }

    @Override
    public void onOpen(TObject row) {
        // Opening a row edits it.
        applySelection(row);
    }

    /** Tool items to add, edit and delete rows. */
    protected void createDefaultToolItems() {
        // The intersection cast makes each listener lambda Serializable as well as a Listener.
        addToolItem("Add").addListener(SWT.Selection, (Listener & Serializable) event -> loadSelection());
        addToolItem("Edit").addListener(SWT.Selection, (Listener & Serializable) event -> {
            // Edit and Delete do nothing while no row is selected.
            TObject row = getSelectedRow();
            if (row != null) applySelection(row);
        });
        addToolItem("Delete").addListener(SWT.Selection, (Listener & Serializable) event -> {
            TObject row = getSelectedRow();
            if (row != null) confirmSelection(row);
        });
    }

    protected ToolItem addToolItem(String text) {
        // Items go on the tool bar of the option bar, in the order they are added.
        ToolItem item = new ToolItem(optionBar.toolBar, SWT.PUSH);
        item.setText(text);
        return item;
    }

    /** Number of rows the table shows without scrolling. */
    protected void setPageSize(int rows) {
        // Sets the base's limit to this number of rows.
        setLimit(rows);
    }

    /** Loads the rows again when asked to. */
    public void refresh(boolean reload) {
        // False leaves the rows as they are.
        if (reload) refresh();
    }

    /** Loads the rows again and selects the row whose column has the value. */
    protected void reloadAndSelect(String key, String value) {
        // Refreshes first so the search sees the reloaded rows; with no matching row the selection
        // stays as the refresh left it.
        refresh();
        TObject row = getRows().searchObj(key, value);
        // True scrolls the row into view.
        if (row != null) getViewer().setSelection(new StructuredSelection(row), true);
    }
}
