package shop;

import tobject.TObject;

/** The primary and secondary flags of a settings entry. */
public class EntryFlags {

	public final boolean primary;
	public final boolean secondary;

	public EntryFlags(TObject entry) {
		// The flags are copied once here; later changes to the entry are not seen.
		primary = entry.getBool("PRIMARY");
		secondary = entry.getBool("SECONDARY");
	}
}
