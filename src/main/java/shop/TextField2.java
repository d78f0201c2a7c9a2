package shop;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * A one-line text input with its caption in the cell before it: the editable form of {@link TextField}.
 */
public class TextField2 extends TextField {

    private String defaultText = "";

    public TextField2(Composite parent, String caption, String value) {
        super(parent, caption, value);
    }

    public TextField2(Composite parent, String caption, String value, int limit) {
        super(parent, caption, value, limit);
    }

    /** A text without caption; the caption is put into the grid by the caller. */
    public TextField2(Composite parent, String value, int limit) {
        // The base makes a caption label this form does not want, so it is disposed and set to
        // null; the other methods check for null.
        super(parent, "", SWT.NONE);
        label.dispose();
        label = null;
        // Text is the SWT widget here: the import hides shop.Text.
        text = new Text(parent, style);
        text.setTextLimit(limit);
        text.setText(value == null ? "" : value);
        text.setLayoutData(FormField.fillLayoutData());
    }

    @Override
    protected void initDefaults() {
        // Single line with a border.
        style = SWT.SINGLE | SWT.BORDER;
    }

    /** The text as entered, or the default text while it is empty. */
    @Override
    public String getValue() {
        // Only a text with no characters gives the default; blanks count as entered.
        return text.getText().isEmpty() ? defaultText : text.getText();
    }

    public boolean isEmpty() {
        // Blanks count as empty here, though getValue returns them.
        return text.getText().trim().isEmpty();
    }

    public void setText(Object value) {
        text.setText(value == null ? "" : String.valueOf(value));
    }

    public void setFocus() {
        text.setFocus();
    }

    public void setHint(String hint) {
        text.setMessage(hint);
    }

    public TextField2 withHint(String hint) {
        setHint(hint);
        return this;
    }

    public void setToolTip(String toolTip) {
        text.setToolTipText(toolTip);
        if (label != null) label.setToolTipText(toolTip);
    }

    /** The value given while the text is left empty; it is shown as the hint. */
    public TextField2 setDefaultText(String value) {
        // A null default is taken as empty.
        defaultText = value == null ? "" : value;
        text.setMessage(defaultText);
        return this;
    }

    public TextField2 setReadOnly() {
        text.setEditable(false);
        return this;
    }

    /** Marks the caption of a field that must be filled in. */
    public TextField2 markRequired() {
        // Adds the star only once, however often it is called.
        if (label != null && !label.getText().endsWith("*")) label.setText(label.getText() + " *");
        return this;
    }

    public TextField2 required() {
        return markRequired();
    }

    public TextField2 mandatory() {
        return markRequired();
    }

    public TextField2 focused() {
        text.setFocus();
        return this;
    }

    public TextField2 focus() {
        return focused();
    }

    /** Lays out the parent again once the field is complete. */
    public TextField2 build() {
        text.getParent().layout(true);
        return this;
    }

    /** Lets only digits be typed. */
    public void setNumeric() {
        setDigitsOnly();
    }

    public void digitsOnly() {
        setDigitsOnly();
    }

    public void setDigitsOnly() {
        // Checks the whole inserted text, so a paste with any non-digit is refused whole; deleting
        // sends an empty text, which allMatch accepts.
        text.addListener(SWT.Verify,
                (Listener & Serializable) event -> event.doit = event.text.chars().allMatch(Character::isDigit));
    }
}
