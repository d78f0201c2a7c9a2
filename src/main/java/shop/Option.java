package shop;

/** Short names of the table panel options (see {@link HashAlgorithm}). */
public final class Option {

	/**
	 * The same constant as HashAlgorithm.NO_TOOLBAR, so the two compare equal.
	 */
	public static final HashAlgorithm NO_TOOLBAR = HashAlgorithm.NO_TOOLBAR;

	private Option() {
	}
}
