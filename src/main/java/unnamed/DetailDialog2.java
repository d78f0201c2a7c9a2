package unnamed;

import tobject.TResult;

/**
 * Every value of an item of the dashboard ({@link CompositeOwner}), as the server describes it in detail.
 */
class DetailDialog2 extends ResultHost {
    private final CompositeOwner owner;
    private final String name;

    DetailDialog2(CompositeOwner owner, String name) {
        // The rows have NAME and VALUE columns.
        super(name, "NAME", "VALUE");
        this.owner = owner;
        this.name = name;
    }

    @Override
    protected TResult loadRows() throws DataException {
        // The owner's object of this name is turned into NAME and VALUE pairs.
        return asPairs(owner.data.loadObject(name));
    }
}
