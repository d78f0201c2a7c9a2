package unnamed;

import shop.BackgroundTask;
import shop.BasePanel;
import tobject.TObject;

/**
 * Sends the report of the row selected in a report list ({@link ReportPage2}) or a profile list
 * ({@link ReportTabs3}) now, in the background ({@link ReportSender}), then shows the list again.
 */
class ReportLoader extends BackgroundTask {

    private final BasePanel panel;
    private final TObject request;

    ReportLoader(ReportPage2 page) {
        this.panel = page;
        this.request = page.getSelectedRow();
    }

    ReportLoader(ReportTabs3 tabs) {
        this.panel = tabs;
        this.request = tabs.getSelectedRow();
    }

    /** Sends nothing while no row is selected. */
    @Override
    public boolean start() {
        return request != null && super.start();
    }

    @Override
    protected void execute() {
        if (request == null) {
            return;
        }
        ReportSender sender = new ReportSender(request);
        sender.run();
        sender.runAll();
    }

    @Override
    protected void finish() {
        panel.reload(true);
    }
}
