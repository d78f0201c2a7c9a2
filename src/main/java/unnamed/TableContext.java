package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.CheckBoxField;
import shop.ComboField;
import shop.HashAlgorithm;
import shop.TablePanel;
import shop.Widgets;
import tobject.TObject;
import tobject.TResult;

/**
 * The backups page of a session: the backed up files of a file space of a node, and for the
 * chosen one the client command that restores it.
 */
public class TableContext {
    private static final String[] COLUMNS = { "HL_NAME", "LL_NAME", "TYPE", "STATE", "BACKUP_DATE", "DEACTIVATE_DATE", "CLASS_NAME" };
    private static final String TABLE = "backups";
    /**
     * Upper bound on the rows that loadRows returns.
     */
    private static final int ROW_LIMIT = 5000;

    /** The restore targets picked lately, newest first. */
    static final ArrayList<String> history = new ArrayList<>();

    /** How the names of the file space are written. */
    static final class Options {
        /** Whether the file space ignores the case of names (Windows). */
        boolean enabled;
    }

    /** Reads the backed up files of the node and file space chosen on the page. */
    final class Loader {
        /** The rows, at most {@value #ROW_LIMIT}; only the active versions unless all are asked for. */
        TResult loadRows(Session2 session, String table, String node, boolean all, String key, IProgressMonitor monitor)
                throws DataException {
            TResult rows = read(session, table, node, all, key, monitor);
            // The rows past the limit are cut from the end, so the first ROW_LIMIT are kept in the
            // order they were read.
            while (rows.size() > ROW_LIMIT) {
                rows.removeAt(rows.size() - 1);
            }
            return rows;
        }

        /** The number of rows there are. */
        int countRows(Session2 session, String table, String node, boolean all, String key, IProgressMonitor monitor)
                throws DataException {
            // Counts all matching rows, without the limit.
            return read(session, table, node, all, key, monitor).size();
        }

        private TResult read(Session2 session, String table, String node, boolean all, String key, IProgressMonitor monitor)
                throws DataException {
            // monitor may be null.
            if (monitor != null) {
                monitor.subTask(key);
            }
            TResult rows = session.loadResult(table).filterEquals("NODE_NAME", node).filterEquals("FILESPACE_NAME", text);
            // Without all, only active versions are kept.
            return all ? rows : rows.filterEquals("STATE", "ACTIVE_VERSION");
        }
    }

    final Session2 source;
    final Options options = new Options();
    final Loader loader = new Loader();
    /** Rows read before, by node, file space and versions. */
    final Map<String, TResult> cache = new HashMap<>();
    final String tableName = TABLE;
    /** The file space. */
    String text = "";
    /** Whether inactive versions are read too. */
    boolean fullLoad;
    TResult result = new TResult();
    /** The error of the last read; empty when it worked. */
    String statusText = "";
    /**
     * The table panel keeps this object, so each load refills it in place instead of replacing it.
     */
    private final TResult shown = new TResult();
    private BasePanel list;

    public TableContext(Session2 source) {
        this.source = source;
    }

    /** Opens the page in a tab of the main window. */
    public void open() {
        ViewTab.show(TabKind.SESSION, source.getName() + " backups", this::createContents);
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        ComboField nodes = new ComboField(MainWindow.content, "Node", new ArrayList<String>());
        ComboField spaces = new ComboField(MainWindow.content, "File space", new ArrayList<String>());
        CheckBoxField all = new CheckBoxField(MainWindow.content, "Inactive versions", false);
        Button load = Widgets.button(MainWindow.content, "Load");
        Button restore = Widgets.button(MainWindow.content, "Restore...");
        try {
            nodes.setItems(source.fetchAll(true).columnValues("NODE_NAME"));
        } catch (DataException e) {
            shop.Notifier.showError(e.getMessage());
        }
        TResult fileSpaces = new TResult();
        // Choosing a node reloads its file spaces, so the list of spaces matches the node shown.
        nodes.addListener(SWT.Selection, (Listener & Serializable) event -> {
            fileSpaces.clearRows();
            try {
                fileSpaces.append(source.fetchRecords(nodes.getText()));
            } catch (DataException e) {
                shop.Notifier.showError(e.getMessage());
            }
            spaces.setItems(fileSpaces.columnValues("FILESPACE_NAME"));
        });
        // Fills the file spaces of the node selected at start.
        nodes.fireSelection();
        load.addListener(SWT.Selection, (Listener & Serializable) event -> {
            // Nothing happens until a file space is chosen.
            if (spaces.getSelectionIndex() < 0) {
                return;
            }
            // Rows read earlier belong to the old file space, so they are dropped when it changes.
            if (!text.equals(spaces.getText())) {
                cache.clear();
            }
            text = spaces.getText();
            // The type only has to contain NTFS, FAT or REFS; "EXFAT" and "FAT32" match too.
            options.enabled = fileSpaces.getRow(spaces.getSelectionIndex()).get("FILESPACE_TYPE").toUpperCase().matches(".*(NTFS|FAT|REFS).*");
            fullLoad = all.isSelected();
            load(nodes.getText());
        });
        restore.addListener(SWT.Selection, (Listener & Serializable) event -> restore(list.getSelectedRow()));
        list = new TablePanel(body, COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT), shown);
        MainWindow.finishPage(item);
    }

    /** Reads the files of the node in the background and shows them. */
    private void load(String node) {
        result = new TResult();
        new TableFetchTask(this, new StringBuilder(node), source.getName()).start("Reading " + text);
        shown.clearRows();
        // An error leaves the table empty and is shown instead.
        if (statusText.isEmpty()) {
            shown.append(result);
        } else {
            shop.Notifier.showError(statusText);
        }
        list.reload(false);
    }

    /** Asks how to restore the file and shows the client command that does it. */
    private void restore(TObject row) {
        if (row == null) {
            return;
        }
        FileDirPage page = new FileDirPage(this, row);
        if (page.open() != Window.OK) {
            return;
        }
        // The source is the file space, HL_NAME and LL_NAME run together, e.g. "/home" + "/user/"
        // + "a.txt" gives "/home/user/a.txt".
        StringBuilder command = new StringBuilder("dsmc restore \"");
        command.append(text).append(row.get("HL_NAME")).append(row.get("LL_NAME")).append('"');
        if (!page.selectedPath.isEmpty()) {
            command.append(" \"").append(page.selectedPath).append('"');
        }
        if (page.subdirs) {
            command.append(" -subdir=yes");
        }
        // Inactive versions are asked for only when they were loaded.
        if (fullLoad) {
            command.append(" -inactive");
        }
        if (!page.timeRange.isEmpty()) {
            // Split at the first space: "D T" gives -pitdate=D -pittime=T, while a value without a
            // space gives only -pitdate.
            String[] dateTime = page.timeRange.split(" ", 2);
            command.append(" -pitdate=").append(dateTime[0]);
            if (dateTime.length > 1) {
                command.append(" -pittime=").append(dateTime[1]);
            }
        }
        // The command is only shown for the user to run on the client; nothing is run here.
        MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "Restore",
                "Run on the client " + page.currentPath + ":\n" + command);
    }
}
