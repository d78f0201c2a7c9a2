package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/** Controls of the page editor. */
public class Controls {

	/** A push button (its text or image is set by the caller). */
	public static Button createButton(Composite parent) {
		return new Button(parent, SWT.PUSH);
	}

	public static Composite createGrid(Composite parent, int columns) {
		Composite grid = new Composite(parent, SWT.NONE);
		grid.setLayout(new GridLayout(columns, false));
		grid.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return grid;
	}

	public static Label addLabel(Composite parent, String text) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		return label;
	}

	public static void setHeight(Control control, int height) {
		GridData data = control.getLayoutData() instanceof GridData gd ? gd : new GridData(GridData.FILL_HORIZONTAL);
		data.heightHint = height;
		control.setLayoutData(data);
	}
}
