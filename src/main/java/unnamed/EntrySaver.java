package unnamed;

import app.Bootstrap;

import tobject.TObject;

/**
 * Edits the text or the links of an entry of {@link SettingsTabPage} and keeps the entry in the
 * local store.
 */
class EntrySaver {
	final Session2 session;
	final TObject entry;
	final boolean links;

	EntrySaver(Session2 session, TObject entry, boolean links) {
		this.session = session;
		this.entry = entry;
		this.links = links;
	}

	/** Opens the editor; true when the entry was changed and stored. */
	boolean open() {
		// Nothing is stored unless the dialog reports a change; the links switch picks the title.
		if (!new EditDialog(session, entry, links ? "Links" : "Text").execute())
			return false;
		// Stored only after a successful edit, so an unchanged entry never reaches the store.
		Bootstrap.config.store(entry);
		return true;
	}
}
