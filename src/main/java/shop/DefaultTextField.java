/*
 * A TextField whose only change is to override initDefaults with its own hint and style 8. The
 * TextField constructors call initDefaults before building the widgets.
 */
package shop;

import org.eclipse.swt.widgets.Composite;

public class DefaultTextField extends TextField {

    private static final String defaultText;
    // Decodes the XOR-encrypted default hint
    static {
        int[] masks = { 124, 71, 1, 19, 87, 24, 67 };
        char[] buff = "".toCharArray();
        int offset = 0;
        do {
            buff[offset] = (char) (buff[offset] ^ (82 ^ masks[offset % 7]));
        } while (++offset < buff.length);
        defaultText = new String(buff).intern();
    }

    public DefaultTextField(final Composite parent, final String title, final String value) {
        super(parent, title, value);
    }

    public DefaultTextField(final Composite parent, final String title, final Boolean isDone) {
        super(parent, title, isDone);
    }

    @Override
    protected void initDefaults() {
        // defaultText is static, so it is already set here even though this runs inside the
        // superclass constructor, before any instance initializer of this class.
        hint = defaultText;
        style = 8;
    }
}
