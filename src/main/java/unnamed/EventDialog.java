/*
 * Shows a result window titled by the item's name, whose loadRows passes the owner's status rows
 * and that name to withValue and lists what it returns under seven event columns.
 */
package unnamed;

import tobject.TResult;

/**
 * The schedule events of an item of the dashboard ({@link CompositeOwner}).
 */
class EventDialog extends ResultHost {
    private final CompositeOwner owner;
    private final String name;

    EventDialog(CompositeOwner owner, String name) {
        super(name + " - Events", "SCHEDULED_START", "ACTUAL_START", "DOMAIN_NAME", "SCHEDULE_NAME", "NODE_NAME", "STATUS", "RESULT");
        this.owner = owner;
        this.name = name;
    }

    @Override
    protected TResult loadRows() throws DataException {
        return withValue(owner.data.getStatuses(), name);
    }
}
