/*
 * Builds a caption label and an SWT Text, placed in one of three ways: directly in the parent, in
 * a two-column row next to a button, or as a colored flag. Each constructor first sets the hint
 * and style, then calls initDefaults so a subclass can replace them, and only then builds the
 * widgets. The build methods store the hint as widget data on the label and on the text. The
 * label-only constructors create no Text, so the text accessors need one of the building
 * constructors.
 */
package shop;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class TextField implements FormField {

    Label label;
    Text text;
    protected int style;
    protected String hint;

    /**
     * Filled by the static block below from two inputs. The builders use entries 1 and 6 as
     * null-value fallbacks, 2 and 8 as hints, and 5 and 9 as data keys.
     */
    private static final String[] strings;
    // Decodes the XOR-encrypted string table
    static
    {
        int[] masks = { 33, 78, 74, 92, 32, 10, 71 };
        String[] as = new String[13];
        int i1 = 0;
        String str = "";
        int i = str.length();
        int c = 11;
        int key = 15;
        int k = -1;
        boolean lastPart = false;
        while (true)
        {
            k++;
            char[] chars = str.substring(k, k + c).toCharArray();
            int index = 0;
            do
            {
                // Characters are XORed with the current key combined with masks[index % 7], and
                // the key and first chunk length change when the second input begins.
                chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
            } while (++index < chars.length);
            as[i1++] = new String(chars).intern();
            if ((k += c) < i)
            {
                c = str.charAt(k);
                continue;
            }
            if (lastPart)
                break;
            lastPart = true;
            str = "";
            i = str.length();
            c = 6;
            key = 56;
            k = -1;
        }
        strings = as;
    }

    public TextField(final Composite parent, final String title, final String value) {
        hint = strings[8];
        style = 8;
        // initDefaults must run after the two assignments above and before building, or a
        // subclass's hint would never reach the widgets.
        initDefaults();
        buildWithText(parent, title, value);
    }

    public TextField(final Composite parent, final String title, final String value, final boolean withButton) {
        // Same order as the first constructor, but the text sits next to a button and starts with
        // the hint at index 2.
        hint = strings[2];
        style = 8;
        initDefaults();
        buildWithButton(parent, title, value);
    }

    public TextField(final Composite parent, final String title, final Boolean isDone) {
        hint = strings[8];
        style = 8;
        initDefaults();
        buildFlag(parent, title, isDone);
    }

    /**
     * Only the label is made and text stays null, so the text accessors must not be used on a
     * field built this way.
     */
    public TextField(final Composite parent, final String title) {
        hint = strings[8];
        style = 8;
        initDefaults();

        label = new Label(parent, SWT.LEFT);
        label.setText(title);
    }

    public TextField(final Composite parent, final String title, final int labelStyle) {
        hint = strings[8];
        style = 8;
        initDefaults();

        label = new Label(parent, labelStyle);
        label.setText(title);
    }

    public TextField(final Composite parent, final String title, final String value, final int limit) {
        // Building finishes inside this(...), which sets a 4096 limit. The given limit then
        // replaces it.
        this(parent, title, value);
        text.setTextLimit(limit);
    }

    protected void initDefaults() {}

    public Text getTextControl() { return text; }

    protected boolean required = false;

    public TextField required() {
        required = true;
        return this;
    }

    public boolean isRequired() { return required; }

    public static Composite createGroup(final Composite parent, final int columns) {
        return FormField.createComposite(parent, columns);
    }

    /**
     * MessageDialog.openWarning blocks until the dialog is closed, and then false is returned
     * every time.
     */
    public static boolean showWarning(final String message) {
        org.eclipse.jface.dialogs.MessageDialog.openWarning(SwtUtil.shell(), "", message);
        return false;
    }

    @Override
    public TextField applyLayout() {
        FormField.packControl(getControl());
        return this;
    }

    @Override
    public String getText() { return text.getText().trim(); }

    @Override
    public String getValue() { return text.getText(); }

    @Override
    public void setValue(final Object value) {
        text.setText(String.valueOf(value));
    }

    @Override
    public Text getControl() { return text; }

    @Override
    public org.eclipse.swt.widgets.Label getLabel() { return label; }

    @Override
    public TextField setWidth(int width) {
        // The span is copied from the current layout data so that replacing it keeps the column
        // span. The cast needs that layout data to be a GridData.
        if (!isActive()) return this;
        final GridData data = new GridData();
        data.widthHint = width;
        data.horizontalSpan = ((GridData) text.getLayoutData()).horizontalSpan;
        text.setLayoutData(data);
        return this;
    }

    public void buildWithText(final Composite parent, final String title, final String value) {
        label = FormField.createLabel(parent, FormField.formatCaption(title));
        label.setData(TextField.strings[9], hint);
        (text = new Text(parent, style)).setTextLimit(4096);
        text.setText(value == null ? strings[6] : value);
        text.setLayoutData(FormField.fillLayoutData());
        text.setData(TextField.strings[9], hint);
    }

    public void buildWithButton(final Composite parent, final String title, final String value) {
        label = FormField.createLabel(parent, FormField.formatCaption(title));
        label.setData(TextField.strings[9], hint);

        final Composite buttonRow = FormField.createComposite(parent, 2, 0, 0, 0);
        (text = new Text(buttonRow, style)).setTextLimit(4096);
        text.setText(value == null ? TextField.strings[1] : value);
        text.setLayoutData(FormField.fillLayoutData());
        text.setData(TextField.strings[9], hint);
        // The listener reads this.text at each mouse-down, so it passes whatever the field holds
        // at that moment. The intersection cast makes the lambda Serializable as well as a
        // Listener.
        FormField.createButton(buttonRow).addListener(SWT.MouseDown,
            (Listener & Serializable) (final Event e) -> FormField.handleText(this.text.getText())
        );
    }

    void buildFlag(final Composite parent, final String title, final boolean value) {
        // A null or disposed parent returns early and leaves label and text unset. The text color
        // is FormField.getColor index 6 when value is true and 3 when it is false, and the text
        // spans two columns.
        if ((parent == null) || parent.isDisposed()) return;
        label = FormField.createLabel(parent, FormField.formatCaption(title));
        label.setData(TextField.strings[5], hint);
        (text = new Text(parent, style))
            .setText(value ? "" : "");
        text.setForeground(FormField.getColor(value ? 6 : 3));
        text.setLayoutData(FormField.fillLayoutData());
        text.setData(TextField.strings[9], hint);
        FormField.applySpan(text, 2);
    }
}
