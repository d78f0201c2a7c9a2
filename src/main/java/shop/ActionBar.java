package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

/**
 * A row with a flat tool bar, placed above the content of a panel or dialog.
 */
public class ActionBar {

	public final Composite area;
	public final ToolBar toolBar;

	public ActionBar(Composite parent) {
		area = new Composite(parent, SWT.NONE);
		area.setLayout(FormField.gridLayout(1, 0, 0, 0, 0, false));
		area.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The tool bar is the row's only child. SWT.RIGHT puts item text to the right of the
		// image.
		toolBar = new ToolBar(area, SWT.FLAT | SWT.RIGHT);
	}
}
