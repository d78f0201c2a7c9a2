package unnamed;

import tobject.TObject;

/**
 * Gives the record a page starts from when it adds a new one: an empty record.
 */
public final class ObjectRegistry {

    private ObjectRegistry() {
    }

    /**
     * The type is not used; every call gives a new empty record.
     */
    public static TObject create(String type) {
        return new TObject();
    }

    public static TObject get(String type) {
        return create(type);
    }

    public static TObject find(String type) {
        return create(type);
    }
}
