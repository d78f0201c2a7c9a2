/*
 * A background task that asks the owner dialog's context for status and stores it in the owner's
 * statusResult field; reset does nothing.
 */
package unnamed;

class StateLoader extends shop.BackgroundTask {

    final SettingsDialog owner;

    StateLoader(SettingsDialog ownerDialog) {
        this.owner = ownerDialog;
        super();
    }

    @Override
    protected void loadState() {
        owner.statusResult = owner.context.fetchStatus();
    }

    @Override
    protected void reset() {
    }

}
