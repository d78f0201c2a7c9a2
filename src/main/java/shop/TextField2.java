package shop;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * A one-line text input with its caption in the cell before it.
 */
public class TextField2 {

    Label label;
    final Text text;
    private String defaultText = "";

    public TextField2(Composite parent, String caption, String value) {
        this(parent, caption, value, 255);
    }

    public TextField2(Composite parent, String caption, String value, int limit) {
        label = SwtUtil.createLabel(parent, caption);
        text = createText(parent, value, limit);
    }

    /** A text without caption. */
    public TextField2(Composite parent, String value, int limit) {
        text = createText(parent, value, limit);
    }

    private static Text createText(Composite parent, String value, int limit) {
        Text text = new Text(parent, SWT.SINGLE | SWT.BORDER);
        text.setTextLimit(limit);
        text.setText(value == null ? "" : value);
        text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        return text;
    }

    public Text getControl() {
        return text;
    }

    /** The trimmed text. */
    public String getText() {
        return text.getText().trim();
    }

    /** The text as entered, or the default text while it is empty. */
    public String getValue() {
        return text.getText().isEmpty() ? defaultText : text.getText();
    }

    public boolean isEmpty() {
        return text.getText().trim().isEmpty();
    }

    public void setValue(String value) {
        text.setText(value == null ? "" : value);
    }

    public void setText(Object value) {
        text.setText(value == null ? "" : String.valueOf(value));
    }

    public void setEnabled(boolean enabled) {
        text.setEnabled(enabled);
    }

    public void setFocus() {
        text.setFocus();
    }

    public void addListener(int eventType, Listener listener) {
        text.addListener(eventType, listener);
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
    public void setDigitsOnly() {
        text.addListener(SWT.Verify, (Listener & Serializable) event -> event.doit = event.text.chars().allMatch(Character::isDigit));
    }
}
