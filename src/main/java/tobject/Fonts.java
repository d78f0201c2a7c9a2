package tobject;

import java.util.concurrent.ConcurrentHashMap;

/**
 * One entry of a {@link TObject}: its text value, the object it holds (if any), its type and description.
 * Descriptions are kept per key, so every entry with the same key shares them.
 */
public final class Fonts {

	/**
	 * Shared by all entries and threads. A later description for a key replaces the earlier one
	 * for every entry with that key.
	 */
	private static final ConcurrentHashMap<String, String> descriptions = new ConcurrentHashMap<>();

	public final String value;
	public final Object object;
	public final Colors type;

	public Fonts(final Object object, final Colors type) {
		// Entries holding an object have an empty value, so isSet is false for them.
		this.value = "";
		this.object = object;
		this.type = type;
	}

	public Fonts(final String key, final String value, final String description, final Colors type) {
		this.value = value;
		// The object is the same string as the value.
		this.object = value;
		this.type = type;
		if (description != null && !description.isEmpty()) {
			// Keys are uppercased, so "name" and "NAME" share one description.
			descriptions.put(key.toUpperCase(), description);
		}
	}

	private Fonts(final String value, final Object object, final Colors type) {
		this.value = value;
		this.object = object;
		this.type = type;
	}

	/**
	 * Copy of an entry; a held TObject or TResult is cloned with it. */
	public static Fonts copy(final Fonts entry) {
		Object object = entry.object;
		if (object instanceof TObject) {
			object = ((TObject) object).clone();
		} else if (object instanceof TResult) {
			object = ((TResult) object).clone();
		}
		// Objects other than TObject and TResult are shared, not copied.
		return new Fonts(entry.value, object, entry.type);
	}

	/**
	 * Description of a key, or the key itself when none was given. */
	public static String describe(final String key) {
		// The lookup ignores case; a null key throws.
		return descriptions.getOrDefault(key.toUpperCase(), key);
	}

	/**
	 * Label to show for a key. */
	public static String label(final String key) {
		return describe(key);
	}

	/**
	 * True when the entry holds the flag value SET. */
	public boolean isSet() {
		return "SET".equalsIgnoreCase(value);
	}
}
