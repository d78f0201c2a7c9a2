/*
 * Collects the session's setting keys except NAME and ID and asks for their values in a form. The
 * answers are merged into a copy of the settings, which is stored in the configuration before the
 * font panel reloads.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

import app.Bootstrap;
import shop.Messages;
import tobject.Fonts;
import tobject.TObject;

/**
 * Edits the local settings of a session and shows the panel again with them.
 */
class SettingsPanel {
	private final Session2 session;
	private final FontPanel panel;

	SettingsPanel(Session2 session, FontPanel panel) {
		this.session = session;
		this.panel = panel;
	}

	void show() {
		TObject settings = session.getSettings();
		ArrayList<String> keys = new ArrayList<>();
		for (Map.Entry<String, Fonts> entry : settings) {
			if (!entry.getKey().equals("NAME") && !entry.getKey().equals("ID"))
				keys.add(entry.getKey());
		}
		// With only NAME and ID there is nothing to edit, so an error replaces an empty form.
		if (keys.isEmpty()) {
			Messages.showError("There are no settings for " + session.getName() + ".");
			return;
		}
		TObject values = ConfigReader2.ask("Settings of " + session.getName(), keys.toArray(new String[0]), settings, false);
		// null means the form was cancelled, and nothing is stored.
		if (values == null)
			return;
		// The clone keeps NAME and ID, which the form never showed, so the stored record still
		// carries them.
		TObject changed = settings.clone();
		for (Map.Entry<String, Fonts> entry : values) {
			changed.put(entry.getKey(), values.get(entry.getKey()));
		}
		Bootstrap.config.store(changed);
		panel.reload(true);
	}
}
