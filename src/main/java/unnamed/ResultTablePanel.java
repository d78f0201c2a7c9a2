package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import tobject.TResult;

/**
 * The rows of a settings page's result, shown beside its list.
 */
class ResultTablePanel extends BasePanel {
	final SettingsPage page;

	ResultTablePanel(SettingsPage page, Composite parent, String[] columns, EnumSet options) {
		this.page = page;
		// getResult reads page.result at each call, so a result the page sets later is what is
		// shown.
		super(parent, columns, options);
	}

	@Override
	protected TResult getResult() {
		// Read at each call, not kept, so it always shows the page's current result.
		return page.result;
	}
}
