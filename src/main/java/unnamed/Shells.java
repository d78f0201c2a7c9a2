package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import app.results.AppSession;
import shop.ResultDialog;
import tobject.TObject;

/**
 * The shell the dialogs open over, and a plain form that asks for a few values.
 */
final class Shells {

    private Shells() {
    }

    /** The active shell of the session's display. */
    static Shell current() {
        return Display.getCurrent().getActiveShell();
    }

    /**
     * Shows a form of one text for each key, captioned by its label and filled from the values;
     * returns the values entered (trimmed), or null when the form was cancelled.
     */
    static TObject ask(String title, String[] keys, String[] labels, TObject values) {
        // Defaults: texts 260 wide, nothing hidden, nothing required.
        return ask(title, keys, labels, values, 260, false, false);
    }

    /**
     * As {@link #ask(String, String[], String[], TObject)}, the texts {@code width} wide; without labels
     * each text is captioned by its key's description. With {@code hidePasswords} the texts of keys
     * that hold PASSWORD hide what is typed; with {@code firstRequired} OK waits until the first text is filled.
     */
    static TObject ask(String title, String[] keys, String[] labels, TObject values, int width, boolean hidePasswords,
            boolean firstRequired) {
        TObject entered = new TObject();
        // entered is filled on OK and returned only when the dialog closes with OK.
        ResultDialog dialog = new ResultDialog(title) {
            private static final long serialVersionUID = 1L;
            // Linked, so validate puts the values into entered in the order of keys.
            private final Map<String, Text> texts = new LinkedHashMap<>();

            @Override
            protected void populateArea(Composite parent) {
                Composite area = new Composite(parent, SWT.NONE);
                area.setLayoutData(new GridData(GridData.FILL_BOTH));
                area.setLayout(new GridLayout(2, false));
                for (int i = 0; i < keys.length; i++) {
                    // When labels is given it must have an entry for every key, matched by index.
                    new Label(area, SWT.NONE).setText(labels == null ? values.getDescription(keys[i]) : AppSession.translate(labels[i]));
                    boolean hidden = hidePasswords && keys[i].contains("PASSWORD");
                    Text text = new Text(area, SWT.BORDER | (hidden ? SWT.PASSWORD : SWT.NONE));
                    GridData data = new GridData(GridData.FILL_HORIZONTAL);
                    data.widthHint = width;
                    text.setLayoutData(data);
                    text.setText(values.get(keys[i]));
                    texts.put(keys[i], text);
                }
            }

            @Override
            protected boolean validate() {
                // All values are taken before the check, so the result holds every key even when
                // OK is held back.
                texts.forEach((key, text) -> entered.put(key, text.getText().trim()));
                // Returning false keeps the dialog open with the first text focused until it is
                // filled.
                if (firstRequired && entered.get(keys[0]).isEmpty()) {
                    texts.get(keys[0]).setFocus();
                    return false;
                }
                return true;
            }
        };
        return dialog.open() == Window.OK ? entered : null;
    }
}
