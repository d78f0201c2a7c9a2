package unnamed;

import shop.BasePanel;

/**
 * Reads the rows of the actions panel of the server state dialog afresh and shows them.
 */
class LoadTask2 implements Runnable {
    private final SettingsDialog owner;
    private final BasePanel panel;

    LoadTask2(SettingsDialog owner, BasePanel panel) {
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public void run() {
        // The result is read before initial is set and the panel is reloaded, so the reload shows
        // the new rows.
        owner.primaryResult = owner.context.getResult(false);
        owner.initial = true;
        panel.reload(true);
    }
}
