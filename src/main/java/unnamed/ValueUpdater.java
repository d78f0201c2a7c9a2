package unnamed;

import app.results.AppSession;
import shop.Notifier;
import tobject.TObject;

/**
 * Sets one option (OPTION_NAME, OPTION_VALUE) of the session's server to the value the user enters.
 */
class ValueUpdater {
	final TObject object;
	final Session2 data;

	ValueUpdater(TObject object, Session2 data) {
		this.object = object;
		this.data = data;
	}

	/** Asks for the option's new value; true when the server took it, otherwise shows why. */
	boolean run() {
		TObject values = Shells.ask(AppSession.translate("Option") + " " + object.get("OPTION_NAME"),
				new String[] { "OPTION_VALUE" }, new String[] { "Value" }, object);
		// A cancel or an unchanged value sends nothing and returns false.
		if (values == null || values.get("OPTION_VALUE").equals(object.get("OPTION_VALUE"))) {
			return false;
		}
		try {
			data.apply(object.get("OPTION_NAME"), values.get("OPTION_VALUE"));
			return true;
		} catch (DataException e) {
			// A refused value shows the server's error instead of throwing.
			Notifier.showError(e.getMessage());
			return false;
		}
	}
}
