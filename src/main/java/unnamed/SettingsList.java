package unnamed;

import org.eclipse.swt.widgets.Composite;

import app.Bootstrap;
import shop.BasePanel;
import shop.ShapeSet;
import tobject.TResult;

/**
 * The templates tab of a settings page: the parameter rows to choose the template from that the
 * saved settings are linked to.
 */
class SettingsList extends BasePanel {
	final SettingsPage page;

	SettingsList(SettingsPage page, Composite parent, ShapeSet shapeSet) {
		this.page = page;
		super(parent, shapeSet);
	}

	@Override
	protected TResult getResult() {
		// Every settings list shows the same shared parameter table.
		return Bootstrap.parameterTable;
	}
}
