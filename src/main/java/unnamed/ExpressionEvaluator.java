package unnamed;

import shop.Messages;
import tobject.TObject;
import tobject.TResult;

/**
 * Runs the command of a rule once, now, and tells how many rows it gave.
 */
public class ExpressionEvaluator {
    private final Session2 client;
    private final TObject rule;

    public ExpressionEvaluator(Session2 client, TObject rule) {
        this.client = client;
        this.rule = rule == null ? new TObject() : rule;
    }

    /** True when the command ran; the rules then keep their selection as they are read again. */
    public boolean evaluate() {
        String command = rule.getOrElse("COMMAND", rule.get("ACTION_TYPE")).trim();
        if (command.isEmpty()) {
            Messages.showError("The rule has no command.");
            return false;
        }
        try {
            TResult result = client.select(command);
            Messages.report(rule.getOrElse("SCHEDULE_NAME", command), result.size());
            return true;
        } catch (DataException e) {
            Messages.showError(e.getMessage());
            return false;
        }
    }
}
