package unnamed;

import shop.ProgressDialog;
import tobject.TObject;
import tobject.TResult;

/**
 * Reads the occupancy trend of a {@link SummaryTab} with a {@link PageLoader} while it shows the progress,
 * then shows the rows in the tab.
 */
class ReportProgressDialog extends ProgressDialog {

    private final SummaryTab owner;
    private final PageLoader loader;
    private final int period;

    ReportProgressDialog(SummaryTab owner, String title, String subtitle, PageLoader loader, int period) {
        super(title, subtitle);
        this.owner = owner;
        this.loader = loader;
        this.period = period;
    }

    @Override
    protected void runTask() {
        // The total is 1 while the rows load, so the progress has a range before their number is
        // known.
        setTotal(1);
        try {
            TResult rows = loader.load(period);
            // From here on there is one step per row.
            setTotal(rows.size());
            for (TObject row : rows) {
                owner.owner.result.add(row);
                advance(row.get("NODE_NAME"));
                // Adding stops once the dialog is finished. Rows already added stay in the result.
                if (isFinished()) {
                    break;
                }
            }
        } catch (DataException e) {
            // A failed load leaves its message in the result's error state instead of throwing.
            owner.owner.result.setErrorState(e.getMessage());
        }
    }

    @Override
    public boolean openDialog() {
        boolean done = super.openDialog();
        // The tab reloads after the dialog closes, whether the reading finished or not.
        owner.reload(true);
        return done;
    }
}
