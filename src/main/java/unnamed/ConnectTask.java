/*
 * Runs one connector call for a FilterTab and hands the outcome back: execute stores the result or
 * the error text on the owner, then finish asks the owner to show it.
 */
package unnamed;

import shop.BackgroundTask;
import tobject.TObject;

class ConnectTask extends BackgroundTask {
    final TObject request;
    final FilterTab owner;
    
    ConnectTask(FilterTab owner, TObject request) {
        this.owner = owner;
        this.request = request;
        super();
    }
    
    @Override
    protected void execute() {
        try {
            // Cleared first so an error from an earlier run is not shown beside a new result; on a
            // DataException lastResult keeps its previous value.
            owner.statusText = "";
            owner.lastResult = owner.connector.call(request, 20000,  getMonitor());
        } catch (DataException e) {
            owner.statusText = e.getMessage();
        }
    }
    
    @Override
    protected void finish() {
        owner.showResult();
    }
}
