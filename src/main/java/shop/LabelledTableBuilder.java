package shop;

import tobject.TResult;

/** Loads the rows of a table panel in the background and shows them under the given caption. */
public class LabelledTableBuilder extends BackgroundTask {

	final BasePanel owner;
	final String label;
	private TResult rows;

	public LabelledTableBuilder(BasePanel owner, String label) {
		this.owner = owner;
		this.label = label;
		super();
	}

	@Override
	protected void execute() {
		// The rows are kept here until finish shows them.
		rows = owner.load();
	}

	@Override
	protected void finish() {
		// A null result leaves the panel's content as it was.
		if (rows != null) owner.setContent(label, rows);
	}
}
