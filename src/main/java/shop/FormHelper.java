package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/** Panels and labels of settings forms. */
public class FormHelper {

	/** A form panel of the given columns that fills the parent's width. */
	public static Composite createGrid(Composite parent, int columns) {
		Composite grid = new Composite(parent, SWT.NONE);
		grid.setLayout(new GridLayout(columns, false));
		grid.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return grid;
	}

	/** A panel of the given columns, without margins. */
	public static Composite createComposite(Composite parent, int columns) {
		Composite comp = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(columns, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		comp.setLayout(layout);
		return comp;
	}

	/** A row of fields beside a label: fills the parent's width, without margins. */
	public static Composite createGroup(Composite parent, int columns) {
		Composite group = createComposite(parent, columns);
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return group;
	}

	public static Label createLabel(Composite parent, String text) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		return label;
	}

	/** Removes the panel's children and lays it out again. */
	public static void clearComposite(Composite composite) {
		for (Control child : composite.getChildren()) child.dispose();
		composite.layout(true, true);
	}

	/** Shows the error; the page stays open so that the user can mend the input. */
	public static boolean isRecoverable(String message) {
		Messages.showError(message);
		return false;
	}
}
