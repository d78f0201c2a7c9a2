package unnamed;

import java.io.Serializable;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import app.results.AppSession;
import shop.ComboField;
import shop.UiUtil;

/**
 * The frame of the page that the main window is building: a bar above the page's body, where the
 * page puts its filters, combos and counters. The page's owner lays out the frame right before it
 * creates the page, so the page finds the bar under every name it uses.
 */
public final class MainWindow {
    public static Composite shell;
    public static Composite headerArea;
    public static Composite toolbar;
    public static Composite toolBar;
    public static Composite filterBar;
    public static Composite container;
    public static Composite mainPanel;
    public static Composite content;

    private MainWindow() {
    }

    /**
     * Lays out a page in the item: the bar on top and the body below it.
     *
     * @return the body, to create the page in
     */
    public static Composite layoutPage(Composite item) {
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        item.setLayout(layout);
        Composite bar = new Composite(item, SWT.NONE);
        bar.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        bar.setLayout(new GridLayout(1, false));
        Composite body = new Composite(item, SWT.NONE);
        body.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        body.setLayout(new GridLayout(1, false));
        // Every bar name points to the one bar of the page built last; laying out the next page
        // moves them all to its bar.
        shell = headerArea = toolbar = toolBar = filterBar = container = mainPanel = content = bar;
        return body;
    }

    /**
     * Puts what the page added to the bar side by side and lays out the item.
     */
    public static void finishPage(Composite item) {
        // The bar gets one column per control the page added, so they stand side by side: three
        // controls, three columns. With none it keeps one column and is hidden and left out of the
        // layout.
        if (content != null && !content.isDisposed()) {
            GridLayout layout = (GridLayout) content.getLayout();
            layout.numColumns = Math.max(1, content.getChildren().length);
            content.setVisible(content.getChildren().length > 0);
            ((GridData) content.getLayoutData()).exclude = content.getChildren().length == 0;
        }
        item.layout(true, true);
    }

    /** What a page's button does. */
    public interface PageAction extends Serializable {
        void run() throws DataException;
    }

    /**
     * Builds a page of one line of text and a button that runs the action, for the pages that
     * open a dialog.
     */
    public static void actionPage(Composite item, String text, String button, PageAction action) {
        item.setLayout(new GridLayout(1, false));
        Label label = new Label(item, SWT.WRAP);
        label.setText(text);
        label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        button(item, button, action);
        item.layout(true, true);
    }

    /** What a page's button does with the value chosen in its combo. */
    public interface ChoiceAction extends Serializable {
        void run(String choice) throws DataException;
    }

    /**
     * As {@link #actionPage}, with a combo of the values under the button: the button runs the action on
     * the value chosen, and while none is it shows the message. Button and caption are translated.
     */
    public static void choicePage(Composite item, String text, String button, String caption, List<String> values,
            String missing, ChoiceAction action) {
        // A one-element array because the lambda must capture an effectively final variable, and
        // the combo is created after actionPage so that it stands below the button.
        ComboField[] combo = new ComboField[1];
        actionPage(item, text, AppSession.translate(button), () -> {
            // Nothing chosen: the message is shown and the action is not run.
            if (combo[0].getValue().isEmpty()) {
                UiUtil.showError(missing);
            } else {
                action.run(combo[0].getValue());
            }
        });
        combo[0] = new ComboField(item, AppSession.translate(caption), values);
        item.layout(true, true);
    }

    /** Adds a button to the page's bar that runs the action; a DataException it throws is shown as an error. */
    public static Button button(String text, PageAction action) {
        // Before layoutPage has run, content is null.
        return button(content, text, action);
    }

    /** As {@link #button(String, PageAction)}, disabled until the page enables it. */
    public static Button disabledButton(String text, PageAction action) {
        Button button = button(content, text, action);
        button.setEnabled(false);
        return button;
    }

    /**
     * A DataException from the action is shown as an error; other exceptions are not caught here.
     */
    private static Button button(Composite parent, String text, PageAction action) {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(text);
        button.addListener(SWT.Selection, (Listener & Serializable) e -> {
            try {
                action.run();
            } catch (DataException x) {
                shop.Notifier.showError(x.getMessage());
            }
        });
        return button;
    }

    /** Adds a tab of the text to the folder; returns its area, of one column, to create the tab's page in. */
    public static Composite tab(TabFolder folder, String text) {
        // The area must be the tab's control, so it is created in the folder itself.
        Composite area = new Composite(folder, SWT.NONE);
        area.setLayout(new GridLayout(1, false));
        TabItem tab = new TabItem(folder, SWT.NONE);
        tab.setText(text);
        tab.setControl(area);
        return area;
    }
}
