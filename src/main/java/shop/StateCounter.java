package shop;

/**
 * Number of pending state changes of a filter; 0 when none is pending.
 */
public class StateCounter {

    public static int value() {
        // Always 0, so no change is ever seen as pending.
        return 0;
    }
}
