/*
 * Builds a pair of SWT labels, an optional caption made by FormField.createLabel and a value
 * label, and serves them through the FormField interface. The text constructors put the given
 * value into the value label, or a table entry when the value is null. The Boolean constructors go
 * through buildStatus, which colors the value label by the flag. setValue, show, getText and
 * getValue all read or write that one value label, so it must exist before they are called.
 */
package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class CaptionedLabel implements FormField {

    Label captionLabel;
    Label valueLabel;

    /**
     * Filled once by the static block below. Index 0 is the null fallback of the captioned
     * constructor and index 1 that of the caption-free one.
     */
    private static final String[] strings;
    // Decodes the XOR-encrypted string table
    static {
        int[] masks = { 51, 28, 94, 124, 117, 112, 11 };

        String[] string_table = new String[2];
        int string_index = 0;

        String input = "";
        int buflen = input.length();
        int length = 4;
        int offset = -1;

        while (true) {
            offset++;
            char[] buff = input.substring(offset, offset + length).toCharArray();
            int index = 0;
            do {
                // Each chunk's characters are XORed with 47 combined with masks[index % 7], and
                // the character after a chunk gives the length of the next chunk.
                buff[index] = (char) (buff[index] ^ (47 ^ masks[index % 7]));
            } while (++index < buff.length);
            string_table[string_index ++] = new String(buff).intern();
            if ((offset += length) < buflen) {
                length = input.charAt(offset);
                continue;
            }
            break;
        }
        strings = string_table;
    }

    public CaptionedLabel(final Composite parent, final String title, final String value) {
        captionLabel = FormField.createLabel(parent, FormField.formatCaption(title));

        valueLabel = new Label(parent, SWT.LEFT);
        valueLabel.setText(value == null ? strings[0] : value);
    }

    /**
     * isDone is unboxed when passed to buildStatus, so a null flag throws NullPointerException. No
     * caption is made here, so getLabel returns null.
     */
    public CaptionedLabel(final Composite parent, final Boolean isDone) {
        buildStatus(parent, isDone);
    }

    public CaptionedLabel(final Composite parent, final String title, final Boolean isDone) {
        buildWithCaption(parent, title, isDone);
    }

    /**
     * Only the value label is created here, so getLabel returns null for a field built this way.
     */
    public CaptionedLabel(final Composite parent, final String value) {
        valueLabel = new Label(parent, SWT.LEFT);
        valueLabel.setText(value == null ? strings[1] : value);
    }

    @Override
    public CaptionedLabel applyLayout() {
        FormField.packControl(getControl());
        return this;
    }

    @Override public String getText() { return valueLabel.getText(); }

    @Override public String getValue() { return valueLabel.getText(); }

    /**
     * String.valueOf turns null into the text "null" rather than clearing the label.
     */
    @Override public void setValue(final Object value) {
        valueLabel.setText(String.valueOf(value));
    }

    @Override public Label getControl() { return valueLabel; }

    @Override public Control getLabel() { return captionLabel; }

    public Label getValueLabel() { return valueLabel; }

    public CaptionedLabel bold() {
        FormField.emphasize(valueLabel);
        return this;
    }

    public void setColor(final org.eclipse.swt.graphics.Color color) {
        valueLabel.setForeground(color);
    }

    public void show(final Object value) {
        setValue(value);
    }

    void buildWithCaption(final Composite parent, final String title, final boolean value) {
        if ((parent == null) || parent.isDisposed()) return;
        captionLabel = FormField.createLabel(parent, FormField.formatCaption(title));
        buildStatus(parent, value);
    }

    /**
     * A null or disposed parent returns early and leaves valueLabel unset. The foreground is
     * FormField.getColor index 6 when value is true and index 3 when it is false.
     */
    void buildStatus(final Composite parent, final boolean value) {
        if ((parent == null) || parent.isDisposed()) return;
        (valueLabel = new Label(parent, SWT.SHADOW_OUT)).setText(" " + (value ? "" : ""));
        valueLabel.setForeground(FormField.getColor(value ? 6 : 3));
    }
}
