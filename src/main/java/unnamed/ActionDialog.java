/*
 * Edits an administrative schedule in a two-column form and, on OK, sends define schedule or
 * update schedule to a server through Session2. The dialog works on a clone of the selected row,
 * or on an empty row for a new rule. A non-empty SCHEDULE_NAME marks an existing rule: it locks
 * the name field and picks update. When no session is given, a combo of configured servers
 * supplies the name for a new Session2.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import app.Bootstrap;
import shop.BaseDialog;
import shop.BasePanel;
import tobject.TObject;

/**
 * Defines a rule (an administrative schedule that runs a command) or changes the rule chosen in
 * the page. Without a session the server is chosen among the configured ones.
 */
public class ActionDialog extends BaseDialog {
    private final BasePanel page;
    private final Session2 client;
    private final TObject rule;
    private Combo server;
    private Text name;
    private Text command;
    private Text startTime;
    private Text description;
    private Button active;

    public ActionDialog() {
        this(null, null);
    }

    public ActionDialog(BasePanel page, Session2 client) {
        // With no page, the form starts on a new rule.
        this(page, client, page == null ? null : page.getSelectedRow());
    }

    /** The form on the given rule; a new rule when it is null. */
    ActionDialog(BasePanel page, Session2 client, TObject selected) {
        super("Rule", 520);
        this.page = page;
        this.client = client;
        this.rule = selected == null ? new TObject() : selected.clone();
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        area.setLayout(new GridLayout(2, false));
        if (client == null) {
            label(area, "Server");
            server = new Combo(area, SWT.READ_ONLY);
            // Lists the NAME column of the configured servers and preselects the first. An empty
            // list leaves the text empty, which isValid rejects.
            server.setItems(Bootstrap.pendingTable.columnValues("NAME").toArray(new String[0]));
            server.select(0);
            server.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        }
        name = text(area, "Name", rule.get("SCHEDULE_NAME"));
        // The name identifies the schedule, so only a new rule lets it be typed.
        name.setEditable(rule.isEmptyValue("SCHEDULE_NAME"));
        command = text(area, "Command", rule.get("COMMAND"));
        startTime = text(area, "Start time", rule.getOrElse("STARTTIME", "00:00"));
        description = text(area, "Description", rule.get("DESCRIPTION"));
        label(area, "");
        active = new Button(area, SWT.CHECK);
        active.setText("Active");
        // A new rule, or one without an ACTIVE value, starts checked.
        active.setSelection(rule.isEmptyValue("ACTIVE") || rule.getBool("ACTIVE"));
        // Members is offered only for a saved rule on a RuleTabPage, whose host the MenuDialog
        // opens on.
        if (page instanceof RuleTabPage rules && !rule.isEmptyValue("SCHEDULE_NAME")) {
            label(area, "");
            Button members = new Button(area, SWT.PUSH);
            members.setText("Members...");
            // The intersection cast makes the lambda serializable as well as a Listener.
            members.addListener(SWT.Selection, (Listener & Serializable) e -> new MenuDialog(rules.host, rule).open());
        }
        return area;
    }

    private static void label(Composite parent, String text) {
        new Label(parent, SWT.NONE).setText(text);
    }

    private static Text text(Composite parent, String caption, String value) {
        label(parent, caption);
        Text text = new Text(parent, SWT.BORDER);
        text.setText(value);
        text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        return text;
    }

    @Override
    protected boolean isValid() {
        if (name.getText().isBlank() || command.getText().isBlank()) {
            shop.Notifier.showError("Enter the name of the rule and its command.");
            return false;
        }
        if (client == null && server.getText().isEmpty()) {
            shop.Notifier.showError("Choose a server.");
            return false;
        }
        try {
            // Without a session, one is built from the chosen server name.
            Session2 session = client != null ? client : new Session2(server.getText());
            boolean exists = !rule.isEmptyValue("SCHEDULE_NAME");
            String verb = exists ? "update schedule " : "define schedule ";
            // Double quotes inside the command and the description become single quotes, because
            // each value is wrapped in double quotes. For example, echo "hi" is sent as cmd="echo
            // 'hi'".
            session.select(verb + name.getText().trim() + " type=administrative"
                    + " cmd=\"" + command.getText().trim().replace("\"", "'") + "\""
                    + " active=" + (active.getSelection() ? "yes" : "no")
                    + " starttime=" + startTime.getText().trim()
                    + " description=\"" + description.getText().trim().replace("\"", "'") + "\"");
            // Refreshes the cached admin_schedules so the page reload below shows the change.
            session.refresh("admin_schedules");
        } catch (DataException e) {
            // A failing command is reported and false is returned, so the page is not reloaded.
            shop.Notifier.showError(e.getMessage());
            return false;
        }
        if (page != null) {
            page.reload(true);
        }
        return true;
    }
}
