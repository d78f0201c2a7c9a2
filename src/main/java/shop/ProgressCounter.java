package shop;

/**
 * Counts the progress links shown without a key.
 */
public class ProgressCounter {

    private static int count;

    /**
     * Synchronized like setCount, so any thread reads the last value set.
     */
    public static synchronized int getCount() {
        return count;
    }

    public static synchronized void setCount(int value) {
        count = value;
    }
}
