/*
 * Builds a page with a command field and a Run button above an empty result area. Enter in the
 * field or a click on Run runs the trimmed text through the session. The area's contents are then
 * replaced with a ResultPanel2 that has a column for each key of the rows. The area is held in a
 * field from createContents to run, so createContents must come first.
 */
package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import app.results.AppSession;
import shop.HashAlgorithm;
import shop.Messages;
import tobject.TResult;

/**
 * The query page of a session: runs a command on the server and shows its rows ({@link ResultPanel2}).
 */
public class ResultViewHost {
    /** The session the commands run on. */
    final Session2 appData;
    /** The name shown beside the rows. */
    final String caption;
    /**
     * Emptied and refilled on each successful run.
     */
    private Composite resultArea;

    public ResultViewHost(Session2 session) {
        this.appData = session;
        this.caption = session.getName();
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        Composite commandArea = new Composite(body, SWT.NONE);
        commandArea.setLayout(new GridLayout(2, false));
        commandArea.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Text command = new Text(commandArea, SWT.BORDER);
        command.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        command.setMessage("select * from nodes");
        Button run = new Button(commandArea, SWT.PUSH);
        run.setText(AppSession.translate("Run"));
        resultArea = new Composite(body, SWT.NONE);
        resultArea.setLayout(new GridLayout(1, false));
        resultArea.setLayoutData(new GridData(GridData.FILL_BOTH));
        // One listener serves the button click and Enter in the field, and the intersection cast
        // makes the lambda Serializable.
        Listener runListener = (Listener & Serializable) event -> run(command.getText().trim());
        run.addListener(SWT.Selection, runListener);
        command.addListener(SWT.DefaultSelection, runListener);
        MainWindow.finishPage(item);
    }

    /** Runs the command and shows its rows in place of the last ones. */
    void run(String command) {
        // A blank command does nothing and keeps the last rows on screen.
        if (command.isEmpty()) {
            return;
        }
        TResult rows;
        try {
            rows = appData.query(command);
        } catch (DataException e) {
            // The old rows stay on a failed query, because nothing is disposed until the query has
            // succeeded.
            Messages.showError(e.getMessage());
            return;
        }
        // The old panel goes before the new one is added, so only one result shows.
        for (Control child : resultArea.getChildren()) {
            child.dispose();
        }
        new ResultPanel2(this, resultArea, ResultWindow.columnsOf(rows), EnumSet.of(HashAlgorithm.T_DEFAULT), rows,
                command);
        // Lays out the area and all its descendants again so the new panel gets its size.
        resultArea.layout(true, true);
    }
}
