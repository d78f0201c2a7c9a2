/*
 * Defines the contract for a labelled form input and a set of static SWT/RAP helpers shared by the
 * fields. The default methods work only through getControl() and getLabel(), so an implementation
 * just supplies those two plus value access, and enabling, listeners, width and packing come for
 * free. The static helpers build GridLayout composites, groups, sections and tab folders, adjust
 * GridData, fonts and tab titles, and open dialogs or URLs. The nested DefaultableText puts a text
 * field, filler, check box and warning label in a four-column row, where the check box switches
 * the field to a fixed default value.
 */
package shop;

import java.io.Serializable;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.client.service.UrlLauncher;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * A labelled input of a form (text, check box, combo, date ...), with the small
 * layout helpers the fields share.
 */
public interface FormField {

    Control getControl();

    Control getLabel();

    String getValue();

    void setValue(Object value);

    /**
     * Falls back to getValue(), and getDisplayText() falls back to this, so overriding getValue()
     * alone changes all three.
     */
    default String getText() {
        return getValue();
    }

    default String getDisplayText() {
        return getText();
    }

    /**
     * Delegates to packControl, which silently skips a null or disposed control, and returns this
     * for chaining.
     */
    default FormField applyLayout() {
        packControl(getControl());
        return this;
    }

    /**
     * The width only becomes visible once the parent composite lays out again, because it is
     * stored as a GridData width hint.
     */
    default FormField setWidth(int pixels) {
        applyWidth(getControl(), pixels);
        return this;
    }

    /**
     * Unlike isEnabled() below, this checks isDisposed() first, so it is the variant to use on a
     * field whose widget may already be gone.
     */
    default boolean isActive() {
        return getControl() != null && !getControl().isDisposed() && getControl().isEnabled();
    }

    default boolean isEnabled() {
        return getControl() != null && getControl().isEnabled();
    }

    /**
     * The control must be non-null, but the label is optional and is enabled or disabled together
     * with it when present.
     */
    default void setEnabled(boolean enabled) {
        getControl().setEnabled(enabled);
        if (getLabel() != null) getLabel().setEnabled(enabled);
    }

    default void addListener(int eventType, Listener listener) {
        getControl().addListener(eventType, listener);
    }

    /**
     * Both this and onEvent route through addListener, so an implementation that overrides
     * addListener changes all three.
     */
    default void addFieldListener(int eventType, Listener listener) {
        addListener(eventType, listener);
    }

    default FormField onEvent(int eventType, Listener listener) {
        addListener(eventType, listener);
        return this;
    }

    // ---- shared helpers

    static Label createLabel(Composite parent, String text) {
        Label label = new Label(parent, SWT.LEFT);
        label.setText(text == null ? "" : text);
        return label;
    }

    static String formatCaption(String title) {
        return title == null ? "" : title;
    }

    static String formatLabel(String text) {
        return text == null ? "" : text;
    }

    static void packControl(Control control) {
        if (control != null && !control.isDisposed()) control.pack();
    }

    static Color getColor(int systemColor) {
        return Display.getCurrent().getSystemColor(systemColor);
    }

    /**
     * Reuses the control's existing GridData so that width, span and padding set by separate calls
     * add up on one object; any other kind of layout data is replaced.
     */
    static GridData gridData(Control control) {
        Object data = control.getLayoutData();
        if (data instanceof GridData) return (GridData) data;
        GridData gd = new GridData();
        control.setLayoutData(gd);
        return gd;
    }

    static void applyWidth(Control control, int pixels) {
        if (control == null) return;
        gridData(control).widthHint = pixels;
    }

    static void applySpan(Control control, int span) {
        if (control == null) return;
        gridData(control).horizontalSpan = span;
    }

    /**
     * A new instance is returned on each call because SWT layout data must not be shared between
     * controls.
     */
    static GridData fillLayoutData() {
        return new GridData(GridData.FILL_HORIZONTAL);
    }

    static GridLayout gridLayout(int columns, int marginWidth, int marginHeight, int horizontalSpacing,
            int verticalSpacing, boolean equalWidth) {
        return SwtUtil.gridLayout(columns, marginWidth, marginHeight, horizontalSpacing, verticalSpacing, equalWidth);
    }

    /**
     * Uses a margin of 2 and spacings of 5 horizontally and 2 vertically.
     */
    static Composite createComposite(Composite parent, int columns) {
        return createComposite(parent, columns, 2, 5, 2);
    }

    static Composite createComposite(Composite parent, int columns, int margin, int horizontalSpacing,
            int verticalSpacing) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(gridLayout(columns, margin, margin, horizontalSpacing, verticalSpacing, false));
        composite.setLayoutData(fillLayoutData());
        return composite;
    }

    /**
     * Removes all margins and spacing and replaces the horizontal fill with FILL_BOTH, so the
     * container also grows vertically.
     */
    static Composite createContainer(Composite parent, int columns) {
        Composite composite = createComposite(parent, columns, 0, 0, 0);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        return composite;
    }

    static Composite createSection(Composite parent, int columns) {
        Composite composite = new Composite(parent, SWT.BORDER);
        composite.setLayout(gridLayout(columns, 5, 5, 5, 2, false));
        composite.setLayoutData(fillLayoutData());
        return composite;
    }

    static Group createGroup(Composite parent, String title, int columns) {
        Group group = new Group(parent, SWT.NONE);
        group.setText(title == null ? "" : title);
        group.setLayout(gridLayout(columns, 5, 5, 5, 2, false));
        group.setLayoutData(fillLayoutData());
        return group;
    }

    static TabFolder createTabFolder(Composite parent) {
        TabFolder folder = new TabFolder(parent, SWT.NONE);
        folder.setLayoutData(new GridData(GridData.FILL_BOTH));
        return folder;
    }

    /**
     * Safe to call repeatedly because of the endsWith checks: "Address" becomes "Address *" when
     * marked and returns to "Address" when unmarked.
     */
    static void markTab(TabItem tab, boolean marked) {
        String text = tab.getText();
        if (marked && !text.endsWith(" *")) tab.setText(text + " *");
        if (!marked && text.endsWith(" *")) tab.setText(text.substring(0, text.length() - 2));
    }

    /**
     * A readOnly of 0 makes the text editable and any other number makes it read-only; controls
     * that are not Text are left unchanged.
     */
    static void setMode(Control control, int readOnly) {
        if (control instanceof Text) ((Text) control).setEditable(readOnly == 0);
    }

    /**
     * Applies the same number of pixels to both the horizontal and the vertical indent.
     */
    static void setPadding(Control control, int pixels) {
        GridData gd = gridData(control);
        gd.horizontalIndent = pixels;
        gd.verticalIndent = pixels;
    }

    static Button createButton(Composite parent) {
        return createButton(parent, "...");
    }

    static Button createButton(Composite parent, String text) {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(text);
        return button;
    }

    /**
     * Null or blank input does nothing; otherwise the trimmed text is handed to the RAP client's
     * UrlLauncher.
     */
    static void handleText(String text) {
        if (text == null || text.isBlank()) return;
        RWT.getClient().getService(UrlLauncher.class).openURL(text.trim());
    }

    static void setFontSize(Control control, int height) {
        control.setFont(FontDescriptor.createFrom(control.getFont()).setHeight(height).createFont(control.getDisplay()));
    }

    static void emphasize(Control control) {
        control.setFont(FontDescriptor.createFrom(control.getFont()).setStyle(SWT.BOLD).createFont(control.getDisplay()));
    }

    /**
     * The recursive layout(true, true) recomputes every descendant so the space held by the
     * removed children is given back.
     */
    static void disposeChildren(Composite composite) {
        for (Control child : composite.getChildren()) child.dispose();
        composite.layout(true, true);
    }

    static boolean showError(String message) {
        return SwtUtil.showError(message);
    }

    static void showStatus(String message) {
        MessageDialog.openInformation(SwtUtil.shell(), "", message);
    }

    /**
     * MessageDialog.openConfirm returns true only when the user presses OK.
     */
    static boolean confirm(String title, String message) {
        return MessageDialog.openConfirm(SwtUtil.shell(), title, message);
    }

    /**
     * A text whose check box switches it to a default value (the text is disabled
     * while the default applies).
     */
    class DefaultableText {

        /**
         * Holds the initial value passed to the constructor; build compares it with defaultText to
         * choose the starting state.
         */
        final String name;
        Button checkBox;
        public Text text;
        final Label caption;
        final String defaultText;
        final Composite parent;
        private Composite container;

        /**
         * The caption label is created in parent before build adds the container, so in the
         * parent's grid the caption comes first; name and defaultText must be assigned before
         * build runs.
         */
        public DefaultableText(Composite parent, String captionTextKey, String value,
                String warnMessage, String defaultValue) {
            this.parent = parent;
            this.caption = SwtUtil.createLabel(parent, SwtUtil.translate(captionTextKey));
            this.name = value;
            this.defaultText = defaultValue;
            build(warnMessage);
        }

        /**
         * Reports the container, not the text field, so this stays true while the check box has
         * disabled the text.
         */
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
            // Example: with default "auto" and the box checked, the result is "auto" whatever was
            // typed.
            return text.getEnabled() ? text.getText() : defaultText;
        }

        public DefaultableText setMaxLength(int aValue) {
            text.setTextLimit(aValue);
            return this;
        }

        /**
         * Swapping in a fresh GridData drops the horizontal fill from createText, so the field
         * keeps the hinted width instead of stretching.
         */
        public DefaultableText setWidthHint(int px) {
            text.setLayoutData(new GridData());
            SwtUtil.setWidthHint(text, px);
            return this;
        }

        public DefaultableText setHint(String s) {
            text.setMessage(s);
            return this;
        }

        private void createText(String value) {
            text = new Text(container, SWT.SINGLE | SWT.BORDER);
            // The limit of 500 is only a starting value, which setMaxLength can replace later.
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
                // Example: value "AUTO" against default "auto" matches, so the text starts empty
                // and disabled with the box checked. The value must be non-null, while a null
                // default simply fails the match.
                createText("");
                createCheckBox(true);
                text.setEnabled(false);
            } else {
                createText(name);
                createCheckBox(false);
            }

            // Fills the fourth column; SWT's Label.setText rejects null, so warnMessage must be
            // given.
            Label warnText = new Label(container, SWT.LEFT);
            warnText.setText(warnMessage);

            // The intersection cast makes the lambda serializable. Unchecking the box re-enables
            // the text, and checking it disables the text so getValue switches to the default.
            checkBox.addListener(SWT.Selection, (Listener & Serializable) (e -> text.setEnabled(!checkBox.getSelection())));

        }

        public String getTrimmedValue() {
            // Only the typed text is trimmed; the default is returned as it was given.
            return text.getEnabled() ? text.getText().trim() : defaultText;
        }
    }
}
