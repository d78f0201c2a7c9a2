package unnamed;

import tobject.TResult;

/**
 * Shows the rows of the page's tab for the entry of an editor; closing it reloads the editor.
 */
class ActionRunner {
	private final PageEditor editor;
	private final TResult rows;

	ActionRunner(PageEditor editor, TResult rows) {
		this.editor = editor;
		// No rows shows an empty window instead of failing.
		this.rows = rows == null ? new TResult() : rows;
	}

	void run() {
		new ResultWindow(rows, "Rows").open();
		editor.reload(true);
	}
}
