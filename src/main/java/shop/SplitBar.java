package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A caption with a line across the panel, which parts the panel's table from what comes before it.
 */
public class SplitBar {

    private final BasePanel panel;
    private final String key;

    public SplitBar(BasePanel panel, String key) {
        this.panel = panel;
        this.key = key;
    }

    public void show() {
        // Two columns: the caption, then the line filling the rest of the row.
        Composite bar = SwtUtil.createRow(panel.getComposite(), 2);
        // key is a caption key, shown in the session's language.
        SwtUtil.createLabel(bar, SwtUtil.translate(key));
        new Label(bar, SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    }
}
