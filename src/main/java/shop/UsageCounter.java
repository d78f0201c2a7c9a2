package shop;

/**
 * Counts how often a record edit page was opened.
 */
public class UsageCounter {

    /**
     * This is read and written only through the synchronized methods, under the class lock.
     */
    private static int count;

    public static synchronized int getCount() {
        return count;
    }

    public static synchronized void setCount(int value) {
        count = value;
    }
}
