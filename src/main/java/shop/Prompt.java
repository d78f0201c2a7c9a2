package shop;

import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Asks the user a yes/no question.
 */
public class Prompt {

    public static boolean confirm(String title, String message) {
        // True for Yes; No or closing the box gives false.
        return MessageDialog.openQuestion(SwtUtil.shell(), title, message);
    }
}
