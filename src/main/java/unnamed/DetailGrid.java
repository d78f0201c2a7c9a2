package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import tobject.TResult;

/**
 * The filter tab of the options page: the detail rows of the session; choosing one copies the choice to the sort tab.
 */
class DetailGrid extends BasePanel {
	final OptionsPage owner;

	DetailGrid(OptionsPage owner, Composite parent, String[] columns, EnumSet options) {
		// The owner is set before the super constructor runs, so getResult already sees it if
		// called during construction.
		this.owner = owner;
		super(parent, columns, options);
	}

	@Override
	protected TResult getResult() {
		return owner.detailRows;
	}
}
