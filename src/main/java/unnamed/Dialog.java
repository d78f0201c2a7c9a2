package unnamed;

import shop.BasePanel;

import tobject.TObject;

/**
 * Shows the record chosen in a record list of {@link ParamTabsPanel} with the explanation of its
 * message.
 */
class Dialog {
	final BasePanel panel;
	final Session2 session;

	Dialog(BasePanel panel, Session2 session) {
		this.panel = panel;
		this.session = session;
	}

	void show() {
		TObject row = panel.getSelectedRow();
		// Nothing opens when no row is chosen.
		if (row != null)
			new RecordDetailsForm(session, row).open();
	}
}
