package shop;

/**
 * Formats a text that is put into a path or command line.
 */
public class TextFormatter {

    /** The trimmed text, in double quotes when it holds blanks. */
    public static String formatText(String text) {
        String trimmed = text == null ? "" : text.trim();
        // Whitespace anywhere in the trimmed text, such as a tab, makes it quoted.
        return trimmed.matches(".*\\s.*") ? "\"" + trimmed + "\"" : trimmed;
    }
}
