package app;

/**
 * Words in which a yes/no value is written into a record.
 */
public enum Answer {
    YES_NO("Yes", "No"),
    ON_OFF("On", "Off");

    private final String yes;
    private final String no;

    Answer(String yes, String no) {
        this.yes = yes;
        this.no = no;
    }

    /**
     * For example, format(false, ON_OFF) gives "Off".
     */
    public static String format(boolean value, Answer answer) {
        return value ? answer.yes : answer.no;
    }
}
