package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import app.Bootstrap;

import shop.BasePanel;

import tobject.TObject;
import tobject.TResult;

/**
 * The list in the about dialog ({@link InfoDialog}): the servers the console knows.
 */
class ListSection extends BasePanel {
	@SuppressWarnings("rawtypes")
	ListSection(InfoDialog dialog, Composite parent, String[] columns, EnumSet options) {
		// The rows are those of Bootstrap.pendingTable at each load.
		super(parent, columns, options);
	}

	@Override
	protected TResult getResult() {
		return Bootstrap.pendingTable;
	}

	@Override
	protected boolean isVisible(TObject row) {
		// Every row is shown, whatever it holds.
		return true;
	}
}
