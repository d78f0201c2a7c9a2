package unnamed;

import app.Bootstrap;
import shop.BackgroundTask;

class SessionTask extends BackgroundTask {
    final int sessionNo;
    final ResultTabPage owner;
    
    SessionTask(ResultTabPage owner, int sessionNo) {
        this.owner = owner;
        this.sessionNo = sessionNo;
        super();
    }
    
    @Override
    protected void execute() {
        Bootstrap.config.loadSession(Integer.valueOf(sessionNo));
    }
    
    @Override
    protected void finish() {
    }
}
