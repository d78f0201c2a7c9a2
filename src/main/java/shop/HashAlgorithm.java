package shop;

/** Options of a table panel: which parts it shows and how it behaves. */
public enum HashAlgorithm {
	/**
	 * Short names for some of these are kept in Option.
	 */
	T_DEFAULT,
	T_CFG,
	T_NOMENU,
	T_NOMENUICON,
	T_NOREFRESHICON,
	T_NOBTNCHECKALL,
	T_MARKUP_ENABLED,
	NO_HEADER,
	NO_DETAILS,
	NO_TOOLBAR,
	MD5
}
