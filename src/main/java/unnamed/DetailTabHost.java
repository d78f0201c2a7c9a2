package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;

import shop.BasePanel;
import shop.HashAlgorithm;
import tobject.TObject;
import tobject.TResult;

/**
 * The directory storage pools page of a session: the pools, and for the chosen one its directories
 * and the deduplication summary of its data.
 */
public class DetailTabHost {
    private static final String[] POOL_COLUMNS = { "STGPOOL_NAME", "STG_TYPE", "POOLTYPE", "PCT_UTILIZED", "DESCRIPTION" };
    private static final String[] DIRECTORY_COLUMNS = { "STGPOOL_NAME", "DIRECTORY", "ACCESS", "FILESYSTEM",
            "FREE_SPACE_MB", "TOTAL_SPACE_MB" };
    private static final String[] SUMMARY_COLUMNS = { "STGPOOL_NAME", "NODE_NAME", "FSNAME", "TYPE", "TOTAL_DATA_PROT_MB",
            "TOTAL_SAVING_PCT" };
    final Session2 session;
    /** The session's reads and the tables of the chosen pool. */
    Holder holder;
    private BasePanel directories;

    public DetailTabHost(Session2 session) {
        this.session = session;
    }

    public void createContents(Composite item) throws DataException {
        // The page's own session is opened first; if that fails, no control of the page is made.
        holder = new Holder(new Store(session));
        Composite body = MainWindow.layoutPage(item);
        // Both buttons start disabled and are enabled once a pool is chosen.
        Button add = MainWindow.disabledButton("New directory...", () -> directories.reload());
        Button delete = MainWindow.disabledButton("Delete directory", () -> {
            // With no directory chosen nothing is saved.
            TObject row = directories.getSelectedRow();
            if (row != null) directories.saveRow(row);
        });
        // Pools in the upper area, the chosen pool's tabs in the lower one.
        SashForm sash = new SashForm(body, SWT.VERTICAL);
        sash.setLayoutData(new GridData(GridData.FILL_BOTH));
        Composite poolArea = area(sash);
        Composite detailArea = area(sash);
        new BasePanel(poolArea, POOL_COLUMNS) {
            @Override
            protected void setup() {
                addStandardItems(1);
            }

            @Override
            protected TResult getResult() {
                // Only pools whose STG_TYPE is DIRECTORY are listed, from the stgpools table as
                // last read.
                return holder.data.list("stgpools").filterEquals("STG_TYPE", "DIRECTORY");
            }

            @Override
            public void onRowSelected(TObject pool) {
                // The previous pool's tabs are disposed, so that the lower area only ever shows
                // the chosen pool.
                for (Control child : detailArea.getChildren()) child.dispose();
                TabFolder folder = new TabFolder(detailArea, SWT.NONE);
                folder.setLayoutData(new GridData(GridData.FILL_BOTH));
                // directories is replaced on every choice, so both buttons act on the table of the
                // latest pool.
                directories = new DetailTable(DetailTabHost.this, MainWindow.tab(folder, "Directories"), DIRECTORY_COLUMNS,
                        EnumSet.of(HashAlgorithm.T_DEFAULT), pool);
                new SummaryTable(DetailTabHost.this, MainWindow.tab(folder, "Deduplication"), SUMMARY_COLUMNS, pool);
                add.setEnabled(true);
                delete.setEnabled(true);
                // The new tabs were added to a visible area, which is laid out again to show them.
                detailArea.layout(true, true);
            }
        };
        MainWindow.finishPage(item);
    }

    /**
     * Each area of the sash gets a one-column grid of its own.
     */
    private static Composite area(Composite parent) {
        Composite area = new Composite(parent, SWT.NONE);
        area.setLayout(new GridLayout(1, false));
        return area;
    }

    /**
     * The reads of the page, and the container tables the directory rows are matched with.
     */
    static final class Holder {
        final Store data;
        /**
         * Both results start empty, so that matching has rows to use before any read.
         */
        TResult statusResult = new TResult();
        TResult limitResult = new TResult();

        Holder(Store data) {
            this.data = data;
        }
    }

    /**
     * A session of the page's own on the server, with the reads and commands of the directory pools.
     */
    static final class Store extends Session2 {

        Store(Session2 session) throws DataException {
            super(session.getRecord(true));
        }

        /** Reads the table, so that its rows are at hand. */
        void loadCache(ActionCodes table) {
            open(table);
        }

        /** The damaged containers, by pool and directory. */
        TResult loadStatus() throws DataException {
            return loadResult(ActionCodes.DAMAGECONT.name());
        }

        /** All containers, by pool and directory. */
        TResult loadLimits() throws DataException {
            return loadResult(ActionCodes.ALLCONT.name());
        }

        /** The directories of the pool. */
        TResult loadDetails(String pool) throws DataException {
            // Only the given pool's directories, cloned before they are returned.
            return loadResult(ActionCodes.STGPOOLDIRS.name()).filterEquals("STGPOOL_NAME", pool).clone();
        }

        /** The deduplication statistics of the pool. */
        TResult loadSummary(String pool) throws DataException {
            return loadResult(ActionCodes.DEDUPSTATSPOOL.name()).filterEquals("STGPOOL_NAME", pool);
        }

        /** The first row of the table as it was read last. */
        TObject fetchRow(String table) {
            return list(table).first();
        }

        /** Deletes the directory from the pool. */
        @Override
        public TResult deleteEntry(String pool, String directory) throws DataException {
            // After each change the directories table is refreshed, so that the next loadDetails
            // reads the change; the command's result is returned.
            TResult result = process("delete stgpooldirectory " + pool + " \"" + directory + "\"");
            refresh(ActionCodes.STGPOOLDIRS);
            return result;
        }

        /** Adds the directory to the pool. */
        TResult defineDirectory(String pool, String directory) throws DataException {
            // The directory is sent in double quotes and the pool name as given.
            TResult result = process("define stgpooldirectory " + pool + " \"" + directory + "\"");
            refresh(ActionCodes.STGPOOLDIRS);
            return result;
        }

        /** Sets the access of the pool's directory. */
        TResult updateAccess(String pool, String directory, String access) throws DataException {
            // The access value is sent as given, unquoted, after the quoted directory.
            TResult result = process("update stgpooldirectory " + pool + " \"" + directory + "\" access=" + access);
            refresh(ActionCodes.STGPOOLDIRS);
            return result;
        }
    }
}
