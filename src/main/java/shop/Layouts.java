package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/** Grid panels of dialog pages and tabs. */
public class Layouts {

	private static final String[] NAMES = { "grid", "tabGrid" };

	/** The names of the layouts offered here. */
	public static String[] layoutNames() {
		return NAMES.clone();
	}

	/** A panel of the given columns that fills its parent. */
	public static Composite grid(Composite parent, int columns) {
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new GridLayout(columns, false));
		comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		return comp;
	}

	/** A panel for a tab page: as {@link #grid} with a wider margin. */
	public static Composite tabGrid(Composite parent, int columns) {
		Composite comp = grid(parent, columns);
		GridLayout layout = (GridLayout) comp.getLayout();
		layout.marginWidth = 10;
		layout.marginHeight = 10;
		return comp;
	}

	/** A panel of the given columns that fills its parent's width. */
	public static Composite createGrid(Composite parent, int columns) {
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new GridLayout(columns, false));
		comp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return comp;
	}
}
