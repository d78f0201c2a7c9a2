package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import app.Bootstrap;
import shop.ComboField2;
import shop.HashAlgorithm;
import tobject.TObject;
import tobject.TResult;

/**
 * The tape health page of a session: the state of the cartridges in the session's tape libraries,
 * as the libraries report it ({@link DeviceQuery}), with a choice of library on the page's bar.
 */
public class PageContext3 {
	private static final String[] COLUMNS = { "LIBRARY_NAME", "VOLSER", "LOCATION", "STATUS", "CLEANINGS", "ERRORS" };
	final Session2 session;
	final TapeModel model;
	ComboField2 combo;

	public PageContext3(Session2 session) {
		this.session = session;
		this.model = new TapeModel(session);
	}

	public void createContents(Composite item) {
		Composite body = MainWindow.layoutPage(item);
		new TapeHealthPage(this, body, COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT)).restoreSettings();
		MainWindow.finishPage(item);
	}

	/** The libraries of the session and the cartridge states last read from them. */
	static class TapeModel {
		final Session2 session;
		/** The session's tape libraries. */
		final TResult source;
		/** The state of the page that is kept with the session's settings: the chosen library. */
		String state = "";
		/**
		 * Empty until load has run once.
		 */
		private TResult rows = new TResult();

		TapeModel(Session2 session) {
			this.session = session;
			TResult libraries;
			try {
				libraries = session.getSecondaryItems();
			} catch (DataException e) {
				shop.Notifier.showError(e.getMessage());
				libraries = new TResult();
			}
			this.source = libraries;
		}

		/** A query of each library; made on the UI thread, which knows the user's session. */
		ArrayList<DeviceQuery> queries() {
			ArrayList<DeviceQuery> queries = new ArrayList<>();
			for (TObject library : source) {
				queries.add(new DeviceQuery(library));
			}
			return queries;
		}

		/** Reads the cartridge states from the libraries; runs outside the UI thread. */
		void load(ArrayList<DeviceQuery> queries) {
			TResult loaded = new TResult();
			for (DeviceQuery query : queries) {
				for (TObject row : query.getStatusTable()) {
					// Each row gets its library's LIBRARY_NAME, so rows of all libraries share one
					// table.
					loaded.add(row.put("LIBRARY_NAME", query.getData().get("LIBRARY_NAME")));
				}
			}
			// Replaced as a whole once every library has been read.
			rows = loaded;
		}

		/** The cartridge states last read. */
		TResult query() {
			return rows;
		}

		/**
		 * Returns the value unchanged.
		 */
		String encode(String value) {
			return value;
		}

		/** A value of the page kept with the session's settings; empty when none is kept. */
		String getSetting(String key) {
			return session.getSettings("TAPEHEALTH").get(key);
		}

		/** Keeps a value of the page with the session's settings. */
		void putSetting(String key, String value) {
			// Stored under "<session name>.TAPEHEALTH", e.g. "srv1.TAPEHEALTH".
			String name = session.getName() + ".TAPEHEALTH";
			TObject settings = session.getSettings("TAPEHEALTH");
			// The session's TAPEHEALTH settings with NAME and the key put in, stored through the
			// application config.
			Bootstrap.config.store(settings.put("NAME", name).put(key, value));
		}
	}
}
