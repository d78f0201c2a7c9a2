package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/** Panels of info and editor pages. */
public class LayoutHelper {

	/** The root panel of a page: fills the parent. */
	public static Composite createRoot(Composite parent, int columns) {
		Composite root = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(columns, false);
		layout.marginWidth = 10;
		layout.marginHeight = 10;
		root.setLayout(layout);
		root.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		return root;
	}

	/** A panel of the given columns, without margins. */
	public static Composite createGrid(Composite parent, int columns) {
		Composite grid = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(columns, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		grid.setLayout(layout);
		return grid;
	}

	/** A form of label and field columns that fills the parent's width. */
	public static Composite createForm(Composite parent, int columns) {
		Composite form = new Composite(parent, SWT.NONE);
		form.setLayout(new GridLayout(columns, false));
		form.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return form;
	}

	/** An empty row of the given height. */
	public static void addSpacer(Composite parent, int height) {
		Label spacer = new Label(parent, SWT.NONE);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.heightHint = height;
		spacer.setLayoutData(data);
	}

	/** Lets the control span the given number of columns. */
	public static void span(Control control, int columns) {
		GridData data = control.getLayoutData() instanceof GridData gd ? gd : new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = columns;
		control.setLayoutData(data);
	}

	public static void showError(String message) {
		Messages.showError(message);
	}
}
