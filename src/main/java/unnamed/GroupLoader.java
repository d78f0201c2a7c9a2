package unnamed;

/**
 * Reads the collocation groups of a session afresh in the background, then shows them in the page.
 */
class GroupLoader extends LoadTask {

    GroupLoader(GroupTabPage page, Session2 service) {
        super(page, service);
    }

    @Override
    protected void read() {
        // Only the collocgroup table is read again; the page then shows it.
        source.refresh("collocgroup");
    }
}
