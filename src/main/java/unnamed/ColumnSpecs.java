package unnamed;

/**
 * Registry keys under which the column layouts of the list views are kept for the session.
 */
final class ColumnSpecs {
	/** The layout of the group list of a record editor. */
	static final String DEFAULT = "LISTVIEW";

	/**
	 * Holds constants only and is never created.
	 */
	private ColumnSpecs() {
	}
}
