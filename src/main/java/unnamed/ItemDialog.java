package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import app.AppConstants;
import app.Bootstrap;
import tobject.TObject;

/**
 * A form that edits the values of one entry of the program's store and saves it there: a text
 * for each field (hidden for passwords), the first field required.
 */
class ItemDialog {
    /** The fields of an entry of the records page. */
    static final String[] RECORD_FIELDS = { "NAME", "SERVER", "DESCRIPTION" };

    protected final TObject values;
    private final String kind;
    private final String title;
    private final String[] fields;

    ItemDialog(TObject row) {
        this(row, AppConstants.RECORDS, row.isEmpty() ? "New record" : "Record", RECORD_FIELDS);
    }

    ItemDialog(TObject row, String kind, String title, String[] fields) {
        this.values = row.clone();
        this.kind = kind;
        this.title = title;
        this.fields = fields;
    }

    /** Shows the form; true when the entry was saved. */
    boolean open() {
        Form form = new Form();
        if (form.open() != Window.OK) {
            return false;
        }
        values.put("ID", Long.valueOf(Bootstrap.config.save(kind, values)));
        return true;
    }

    /** The entry as it was saved. */
    TObject getValues() {
        return values;
    }

    private final class Form extends Dialog {
        private static final long serialVersionUID = 1L;
        private final Map<String, Text> texts = new LinkedHashMap<>();

        Form() {
            super(Display.getCurrent().getActiveShell());
        }

        @Override
        protected void configureShell(Shell shell) {
            super.configureShell(shell);
            shell.setText(title);
        }

        @Override
        protected Control createDialogArea(Composite parent) {
            Composite area = (Composite) super.createDialogArea(parent);
            area.setLayout(new GridLayout(2, false));
            for (String field : fields) {
                new Label(area, SWT.NONE).setText(values.getDescription(field));
                Text text = new Text(area, SWT.BORDER | (field.contains("PASSWORD") ? SWT.PASSWORD : SWT.NONE));
                text.setText(values.get(field));
                GridData data = new GridData(GridData.FILL_HORIZONTAL);
                data.widthHint = 300;
                text.setLayoutData(data);
                texts.put(field, text);
            }
            return area;
        }

        @Override
        protected void okPressed() {
            Text first = texts.get(fields[0]);
            if (first.getText().trim().isEmpty()) {
                first.setFocus();
                return;
            }
            for (Map.Entry<String, Text> entry : texts.entrySet()) {
                values.put(entry.getKey(), entry.getValue().getText().trim());
            }
            super.okPressed();
        }
    }
}
