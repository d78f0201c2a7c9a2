package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import tobject.TResult;

/**
 * The rows tab of the options page: the rows the session offers for a new entry.
 */
class RowsGrid extends BasePanel {
	final OptionsPage owner;

	RowsGrid(OptionsPage owner, Composite parent, String[] columns, EnumSet options) {
		this.owner = owner;
		// getResult reads owner.rows at each call, so rows the page sets later are shown.
		super(parent, columns, options);
	}

	@Override
	protected TResult getResult() {
		// Read at each call, not kept, so it follows the page's current rows.
		return owner.rows;
	}
}
