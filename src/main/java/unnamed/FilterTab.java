/*
 * Builds a session's alerts page: five check boxes and a Notes label in the window's content area,
 * and a tab folder with a notes panel and a checks table. The notes and results lists, lastResult
 * and statusText are state on this object, which the panels and ConnectTask are given. showResult
 * copies lastResult into results and reloads the checks table only while statusText is empty.
 * Buttons made by addOpenButton start a ConnectTask, then open the command's log or show
 * statusText as an error.
 */
package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;

import shop.CaptionedLabel;
import shop.CheckBoxField;
import shop.HashAlgorithm;
import shop.ShapeSet;
import tobject.TObject;
import tobject.TResult;

/**
 * The alerts page of a session: the server's notes by state and priority, and the results of
 * the checks.
 */
public class FilterTab {
    private static final String[] NOTE_COLUMNS = { "DATE_TIME", "STATUS", "PRIORITY", "MESSAGE", "SOURCE" };
    private static final String[] RESULT_KEYS = { "NAME", "STATUS", "RESULT", "DATE_TIME" };
    private static final String[] RESULT_LABELS = { "Name", "Status", "Result", "Time" };
    final Session2 context;
    final Session2 connector;
    final TResult results = new TResult();
    final TResult notes = new TResult();
    TResult lastResult = new TResult();
    String statusText = "";
    CaptionedLabel statusLabel;
    Color alertColor;
    Color highlightColor;
    CheckBoxField openBox;
    CheckBoxField newBox;
    CheckBoxField failedBox;
    CheckBoxField repeatedBox;
    CheckBoxField lowPriorityBox;
    ButtonTablePanel2 checks;

    public FilterTab(Session2 context) {
        this.context = context;
        // Both session fields refer to the same session.
        connector = context;
    }

    public void createContents(Composite item) {
        // System colours belong to the Display, so these are not disposed with the page.
        alertColor = Display.getCurrent().getSystemColor(SWT.COLOR_RED);
        highlightColor = Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GREEN);
        Composite body = MainWindow.layoutPage(item);
        openBox = new CheckBoxField(MainWindow.content, "Open", true);
        newBox = new CheckBoxField(MainWindow.content, "New", true);
        failedBox = new CheckBoxField(MainWindow.content, "Failed", true);
        repeatedBox = new CheckBoxField(MainWindow.content, "Repeated", false);
        lowPriorityBox = new CheckBoxField(MainWindow.content, "Low priority", false);
        statusLabel = new CaptionedLabel(MainWindow.content, "Notes", "");
        TabFolder folder = new TabFolder(body, SWT.NONE);
        folder.setLayoutData(new GridData(GridData.FILL_BOTH));
        new NotesPanel(this, MainWindow.tab(folder, "Notes"), NOTE_COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT));
        checks = new ButtonTablePanel2(this, MainWindow.tab(folder, "Checks"), ShapeSet.create(RESULT_KEYS, RESULT_LABELS));
        MainWindow.finishPage(item);
    }

    /**
     * A repeated note: one whose text repeats its own state and priority.
     */
    boolean matchesPattern(String status, String priority, String text) {
        String upper = text.toUpperCase();
        // An empty status never counts as repeated; otherwise case is ignored, so status "Open",
        // priority "High" and text "open alert, HIGH" give true.
        return !status.isEmpty() && upper.contains(status.toUpperCase()) && upper.contains(priority.toUpperCase());
    }

    /** Shows the rows of the check that ran last (ConnectTask) in the Checks tab. */
    void showResult() {
        // A non-empty statusText leaves the rows shown before in place.
        if (!statusText.isEmpty()) return;
        // Clearing first keeps rows of an earlier check from piling up.
        results.clearRows();
        lastResult.forEach(results::add);
        // checks stays null until createContents has run.
        if (checks != null) checks.reload();
    }

    /**
     * Adds a button that sends the command to the server and shows its log.
     */
    void addOpenButton(Composite area, String command) {
        Button button = new Button(area, SWT.PUSH);
        button.setText(command);
        button.addListener(SWT.Selection, (Listener & Serializable) e -> {
            new ConnectTask(this, new TObject().put("COMMAND", command)).start();
            // statusText is read right after start(), so the log opens only if it is still empty
            // at that point.
            if (statusText.isEmpty()) {
                new LogViewDialog(context, command).open();
            } else {
                shop.Notifier.showError(statusText);
            }
        });
    }
}
