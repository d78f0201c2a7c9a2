package unnamed;

/**
 * What a dashboard tab is opened for: a title and the id of the server it shows.
 */
public interface DashboardEntry {
    /**
     * The text the dashboard tab is titled with.
     */
    String getTitle();

    /**
     * The id of the server the tab shows.
     */
    Integer getGroupId();
}
