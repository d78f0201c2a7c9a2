package shop;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class FormField {

    final String name;
    Button checkBox;
    public Text text;
    final Label caption;
    final String defaultText;
    final Composite parent;
    private Composite container;

    public FormField(Composite parent, String captionTextKey, String value,
            String warnMessage, String defaultValue) {
        this.parent = parent;
        this.caption = SwtUtil.createLabel(parent, SwtUtil.translate(captionTextKey));
        this.name = value;
        this.defaultText = defaultValue;
        build(warnMessage);
    }

    public boolean isEnabled() {
        return container.isEnabled();
    }

    public Button getCheckBox() {
        return checkBox;
    }

    public Text getText() {
        return text;
    }

    // the default value applies while the text field is disabled
    public String getValue() {
        return text.getEnabled() ? text.getText() : defaultText;
    }

    public FormField setMaxLength(int aValue) {
        text.setTextLimit(aValue);
        return this;
    }

    public FormField setWidthHint(int px) {
        text.setLayoutData(new GridData());
        SwtUtil.setWidthHint(text, px);
        return this;
    }

    public FormField setHint(String s) {
        text.setMessage(s);
        return this;
    }

    private void createText(String value) {
        text = new Text(container, SWT.SINGLE | SWT.BORDER);
        text.setTextLimit(500);
        text.setText(value);
        text.setLayoutData(SwtUtil.fillHorizontal());
    }

    private void createCheckBox(boolean selected) {
        SwtUtil.addFiller(container, 2);
        checkBox = new Button(container, SWT.CHECK);
        checkBox.setSelection(selected);
    }

    private void build(String warnMessage) {

        container = new Composite(parent, SWT.NONE);

        GridLayout layout_0 = new GridLayout(4, false);
        layout_0.marginHeight = 0;
        layout_0.marginWidth = 0;
        layout_0.verticalSpacing = 0;
        layout_0.horizontalSpacing = 0;
        container.setLayout(layout_0);
        container.setLayoutData(SwtUtil.fillHorizontal());

        // a value equal to the default starts with the check box selected and the text disabled
        if (name.equalsIgnoreCase(defaultText)) {
            createText("");
            createCheckBox(true);
            text.setEnabled(false);
        } else {
            createText(name);
            createCheckBox(false);
        }

        Label warnText = new Label(container, SWT.LEFT);
        warnText.setText(warnMessage);

        checkBox.addListener(SWT.Selection, (Listener & Serializable) (e -> text.setEnabled(!checkBox.getSelection())));

    }

    public String getTrimmedValue() {
        return text.getEnabled() ? text.getText().trim() : defaultText;
    }
}
