package unnamed;

import shop.BasePanel;

/**
 * Reads the facts of the server of the server state dialog afresh and shows them in its panel.
 */
class RefreshTask implements Runnable {
    private final SettingsDialog owner;
    private final BasePanel panel;

    RefreshTask(SettingsDialog owner, BasePanel panel) {
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public void run() {
        // The connection is made before the facts are read.
        owner.context.connect();
        // finalResult and initial are set before the reload so that the panel builds from the new
        // facts.
        owner.finalResult = owner.context.getInfoResult();
        owner.initial = true;
        panel.reload(true);
    }
}
