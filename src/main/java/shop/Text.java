package shop;

import org.eclipse.swt.widgets.Composite;

/**
 * A captioned text of a filter form.
 */
public class Text extends TextField2 {

    /**
     * Builds the same captioned single-line field as TextField2.
     */
    public Text(Composite parent, String caption, String value) {
        super(parent, caption, value);
    }

    public Text(Composite parent, String caption, String value, int limit) {
        super(parent, caption, value, limit);
    }
}
