package unnamed;

import shop.Notifier;
import tobject.TObject;

/**
 * Sets one option (OPTION_NAME, OPTION_VALUE) of the session's server.
 */
class ValueUpdater {
	final TObject object;
	final Session2 data;

	ValueUpdater(TObject object, Session2 data) {
		this.object = object;
		this.data = data;
	}

	/** True when the server took the value; otherwise shows why. */
	boolean run() {
		try {
			data.apply(object.get("OPTION_NAME"), object.get("OPTION_VALUE"));
			return true;
		} catch (DataException e) {
			Notifier.showError(e.getMessage());
			return false;
		}
	}
}
