package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import app.Bootstrap;
import shop.BasePanel;
import shop.HashAlgorithm;
import shop.ShapeSet;
import shop.SwtUtil;
import tobject.TObject;
import tobject.TResult;

/**
 * A list of rows in a table: in a record editor, the node groups of the node picked as the model,
 * which the new node joins; in {@link ReportTabs}, the items stored for a server.
 */
class ListView {
	private final AbstractRecordBuilder owner;
	private final int serverId;
	private Rows panel;

	/** The node groups of the node the owner picked as its model. */
	ListView(AbstractRecordBuilder owner, Composite parent, ShapeSet config) {
		this.owner = owner;
		// Server 0 is never read here: with an owner, load asks the owner's connection instead.
		this.serverId = 0;
		this.panel = new Rows(this, parent, config);
	}

	/** The items stored for the server; shown by {@link #buildUi(Composite)}. */
	ListView(int serverId) {
		this.owner = null;
		this.serverId = serverId;
	}

	void buildUi(Composite parent) {
		Composite area = SwtUtil.fillComposite(parent, 1);
		ArrayList<TObject> items = Bootstrap.config.loadStoredItems(serverId);
		// The columns are the keys of the first stored item, in its order; with no items the table
		// has no columns.
		String[] columns = items.isEmpty() ? new String[0] : keys(items.get(0));
		panel = new Rows(this, area, columns);
	}

	/** The rows shown. */
	TResult getTable() {
		// Empty rather than null while no table exists.
		return panel == null ? new TResult() : panel.getRows();
	}

	void refresh(boolean keepSelection) {
		// The table may have been disposed with its window; it is then left alone.
		if (panel != null && !panel.isDisposed()) {
			panel.refresh(keepSelection);
		}
	}

	private TResult load() {
		if (owner == null) {
			TResult rows = new TResult();
			Bootstrap.config.loadStoredItems(serverId).forEach(rows::add);
			return rows;
		}
		// No node picked yet: no rows, and no query is sent.
		if (owner.searchText == null || owner.searchText.isEmpty()) {
			return new TResult();
		}
		// The picked name is upper-cased before it is compared with NODE_NAME.
		return owner.context.connection.list("nodegroupmember").filterEquals("NODE_NAME", owner.searchText.toUpperCase());
	}

	private static String[] keys(TObject row) {
		ArrayList<String> keys = new ArrayList<>();
		row.forEach(entry -> keys.add(entry.getKey()));
		return keys.toArray(new String[0]);
	}

	/** The table of the list. */
	private static final class Rows extends BasePanel {
		private final ListView view;

		Rows(ListView view, Composite parent, ShapeSet config) {
			// Set before super() so getResult, which calls view.load(), has the view if the base
			// constructor loads rows.
			this.view = view;
			super(parent, config);
		}

		Rows(ListView view, Composite parent, String[] columns) {
			this.view = view;
			super(parent, columns, EnumSet.of(HashAlgorithm.T_NOMENU));
		}

		@Override
		protected TResult getResult() {
			return view.load();
		}
	}
}
