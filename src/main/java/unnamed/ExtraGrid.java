package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import tobject.TResult;

/**
 * The options list tab of the options page: the further rows the session offers for a new entry.
 */
class ExtraGrid extends BasePanel {
	final OptionsPage owner;

	/**
	 * The field is set before super(...) so getResult can reach the owner; the options pass
	 * through unchanged.
	 */
	ExtraGrid(OptionsPage owner, Composite parent, String[] columns, EnumSet options) {
		this.owner = owner;
		super(parent, columns, options);
	}

	@Override
	protected TResult getResult() {
		// The owner holds the rows, and they are read on each call.
		return owner.extraRows;
	}
}
