package shop;

import org.eclipse.swt.widgets.TabItem;

/**
 * Shows the number of entries behind a tab's text, as in "Members (12)".
 */
public class TabLabels {

    public static void setCount(TabItem tab, int count) {
        if (tab == null || tab.isDisposed()) return;
        String text = tab.getText();
        int open = text.lastIndexOf(" (");
        // A count already there is stripped first: "Members (3)" becomes "Members (12)", not
        // "Members (3) (12)".
        if (open >= 0 && text.endsWith(")")) text = text.substring(0, open);
        tab.setText(text + " (" + count + ")");
    }
}
