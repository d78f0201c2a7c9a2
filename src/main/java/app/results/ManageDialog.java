package app.results;

import org.eclipse.swt.widgets.Composite;

import app.Bootstrap;
import shop.ResultDialog;
import shop.ViewHost;

/**
 * The servers the console manages: each server of the list with its address, port and administrator.
 */
public class ManageDialog extends ResultDialog {
	private static final String[] COLUMNS = { "NAME", "ADDRESS", "PORT", "USER" };

	public ManageDialog() {
		super("Servers");
		setDescription("Servers");
		setWidth(700);
	}

	@Override
	protected void populateArea(Composite area) {
		// Shows Bootstrap.pendingTable as it stands when the dialog opens.
		new ViewHost(Bootstrap.pendingTable).createFilterPanel(area, COLUMNS);
	}

	@Override
	protected boolean validate() {
		// Always accepts, whatever the list shows.
		return true;
	}
}
