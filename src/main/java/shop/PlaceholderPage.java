package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The page of a node that has nothing to show for the user.
 */
public class PlaceholderPage {

    public void build(Composite area) {
        // Each call adds another page; the area is not cleared first.
        Composite page = new Composite(area, SWT.NONE);
        page.setLayout(new GridLayout(1, false));
        new Label(page, SWT.NONE).setText("This page is not available.");
    }
}
