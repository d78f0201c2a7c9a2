package unnamed;

import app.Bootstrap;
import shop.BackgroundTask;

/**
 * Records a command run on the query page ({@link ResultViewHost}) and the number of its rows in the
 * server's task log of the local store.
 */
class LoadResultsTask extends BackgroundTask {
    final ResultViewHost owner;
    final ResultPanel2 panel;
    final Session2 session;

    /**
     * Fields are set before super() so that overrides the base constructor may call see them.
     */
    LoadResultsTask(ResultViewHost owner, ResultPanel2 panel, Session2 session) {
        this.owner = owner;
        this.panel = panel;
        this.session = session;
        super();
    }

    @Override
    protected void execute() {
        // The session's session ID, as text, is recorded with the panel's title.
        Long taskId = Bootstrap.config.addTask(session.getId(), panel.title, String.valueOf(session.getSessionId()));
        // The task's result is the count of rows, as in "42 rows"; setTaskResult takes the ID as
        // an Integer.
        Bootstrap.config.setTaskResult(Integer.valueOf(taskId.intValue()), panel.result.size() + " rows");
    }
}
