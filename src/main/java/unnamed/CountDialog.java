package unnamed;

import tobject.TResult;

/**
 * The status rows of the dashboard ({@link CompositeOwner}) that one count bar stands for.
 */
class CountDialog extends ResultHost {
    private final CompositeOwner owner;
    private final String name;

    CountDialog(CompositeOwner owner, String name) {
        super(name);
        this.owner = owner;
        this.name = name;
    }

    @Override
    protected TResult loadRows() {
        // The owner's status rows, narrowed by withValue to the name this bar stands for.
        return withValue(owner.statusResults, name);
    }
}
