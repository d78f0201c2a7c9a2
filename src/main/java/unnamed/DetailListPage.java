package unnamed;

import org.eclipse.swt.widgets.Composite;

import tobject.TObject;

/**
 * A list page whose detail area is built by {@link #createDetailPanel}, the name {@link RowListPage} overrides.
 */
abstract class DetailListPage extends shop.BasePanel {

	DetailListPage(Composite parent, String[] columns) {
		super(parent, columns);
	}

	/** Builds the detail area of the chosen row. */
	protected void createDetailPanel(Composite parent, TObject row) {
	}

	@Override
	protected void createDetails(Composite parent, TObject row) {
		// Forwards to createDetailPanel, the name subclasses override; by default no detail area
		// is built.
		createDetailPanel(parent, row);
	}
}
