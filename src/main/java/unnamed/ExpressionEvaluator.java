package unnamed;

import tobject.TObject;

/**
 * The form of a rule ({@link ActionDialog}), opened on the rule that the rules page edits.
 */
public class ExpressionEvaluator extends ActionDialog {

    public ExpressionEvaluator(Session2 client, TObject rule) {
        // No parent is passed to the form.
        super(null, client, rule);
    }

    /** Opens the form; true when the rule was stored, so that the rules are read again. */
    public boolean evaluate() {
        // Only OK counts; any other close returns false.
        return open() == OK;
    }
}
