package shop;

import org.eclipse.swt.widgets.Composite;

/** Grid panels of dialog pages and tabs. */
public class Layouts {

	/**
	 * Each name matches the method of that name below.
	 */
	private static final String[] NAMES = { "grid", "tabGrid" };

	/** The names of the layouts offered here. */
	public static String[] layoutNames() {
		// Returns a copy, so callers cannot change the names kept here.
		return NAMES.clone();
	}

	/** A panel of the given columns that fills its parent. */
	public static Composite grid(Composite parent, int columns) {
		return SwtUtil.fillComposite(parent, columns);
	}

	/** A panel for a tab page: as {@link #grid} with a wider margin. */
	public static Composite tabGrid(Composite parent, int columns) {
		return SwtUtil.createRoot(parent, columns);
	}

	/** A panel of the given columns that fills its parent's width. */
	public static Composite createGrid(Composite parent, int columns) {
		return SwtUtil.createGrid(parent, columns);
	}
}
