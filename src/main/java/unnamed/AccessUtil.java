package unnamed;

/**
 * Access limits of the list pages.
 */
final class AccessUtil {

    private AccessUtil() {
    }

    /**
     * Whether a list page works on its first row only; it works on all of them.
     */
    static boolean isEnabled() {
        // Always false, so list pages work on all their rows.
        return false;
    }
}
