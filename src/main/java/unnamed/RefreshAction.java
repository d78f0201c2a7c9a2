package unnamed;

/**
 * Connects the session of the volumes page ({@link ViewState}) in the background, then reads the volumes
 * afresh into its {@link ResultsPanel2}.
 */
class RefreshAction extends LoadTask {
    final ViewState state;

    RefreshAction(ViewState state, ResultsPanel2 panel, Session2 store) {
        this.state = state;
        super(panel, store);
    }

    @Override
    protected void read() {
        // The session's volumes are read afresh before the panel shows them.
        source.refresh("volumes");
    }
}
