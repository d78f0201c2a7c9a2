package unnamed;

import shop.BackgroundTask;
import tobject.TObject;

class SessionTask extends BackgroundTask {
    final int sessionNo;
    final ResultTabPage owner;
    /** The dialog that shows the session once read; the session as the server lists it. */
    IndexDialog dialog;
    TObject session = new TObject();
    
    SessionTask(ResultTabPage owner, int sessionNo) {
        this.owner = owner;
        this.sessionNo = sessionNo;
        super();
    }
    
    @Override
    protected void execute() {
        session = owner.owner.controller.loadResults().searchObj("SESSION_ID", String.valueOf(sessionNo));
    }
    
    @Override
    protected void finish() {
        if (dialog != null) dialog.showSession(session);
    }
}
