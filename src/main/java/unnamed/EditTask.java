package unnamed;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

import tobject.TObject;

/**
 * Changes the value of a client option of an option set: the option is defined again with the
 * value entered.
 */
class EditTask {
	private final Session2 session;
	private final TObject entry;

	EditTask(Session2 session, TObject entry) {
		this.session = session;
		this.entry = entry;
	}

	/** Asks for the value and saves it; true when it was changed. */
	boolean run() throws DataException {
		String set = entry.get("OPTIONSET_NAME");
		String option = entry.get("OPTION_NAME");
		InputDialog dialog = new InputDialog(Display.getCurrent().getActiveShell(), set, option, entry.get("OPTION_VALUE"), null);
		// When cancelled or when the value is unchanged, nothing is deleted or defined.
		if (dialog.open() != Window.OK || dialog.getValue().equals(entry.get("OPTION_VALUE")))
			return false;
		// An empty FORCE is sent as "no".
		String force = entry.get("FORCE").isEmpty() ? "no" : entry.get("FORCE");
		// The option is deleted first and then defined again with the new value.
		session.deleteEntry(set, option);
		try {
			session.select("define clientopt " + set + " " + option + " \"" + dialog.getValue() + "\" force=" + force);
		} catch (DataException e) {
			try {
				// If defining the new value fails, the old value is defined again so the option is
				// not left missing. A failure of that step is attached to the first error, which
				// is rethrown.
				session.select("define clientopt " + set + " " + option + " \"" + entry.get("OPTION_VALUE") + "\" force=" + force);
			} catch (DataException restore) {
				e.addSuppressed(restore);
			}
			throw e;
		}
		return true;
	}
}
