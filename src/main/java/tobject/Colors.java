package tobject;

/**
 * Type of a value kept in a {@link TObject} entry.
 */
public enum Colors {
	/**
	 * Appending keeps the ordinals of the existing constants; inserting or reordering changes
	 * them.
	 */
	STRING,
	INT,
	LONG,
	DOUBLE,
	BOOL,
	DATE,
	OBJECT,
	TOBJECT,
	TRESULT
}
