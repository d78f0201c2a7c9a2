package unnamed;

import shop.Dialogs;

/**
 * Asks whether the options of a set are to be read again from the server, and does so.
 */
class ConfirmTask {
	private final TabPageEditor editor;
	private final Session2 session;

	ConfirmTask(TabPageEditor editor, Session2 session) {
		this.editor = editor;
		this.session = session;
	}

	void open() {
		if (Dialogs.confirm("Read the options of " + editor.target.get("OPTIONSET_NAME") + " again from the server?")) {
			// The session and the editor are reloaded only when the user confirms, and the session
			// comes first.
			session.reload();
			editor.reload(true);
		}
	}
}
