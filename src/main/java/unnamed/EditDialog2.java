package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import shop.BaseDialog;
import shop.BasePanel;
import tobject.Fonts;
import tobject.TObject;

/**
 * Edits the fields of a row: the row chosen in the page, or the one given. With a session the
 * changed row is stored; the page shows the changes.
 */
public class EditDialog2 extends BaseDialog {
    final BasePanel page;
    final Session2 session;
    final TObject row;
    private final LinkedHashMap<String, Text> fields = new LinkedHashMap<>();
    private boolean saved = false;

    public EditDialog2(BasePanel page) {
        this(page, null);
    }

    public EditDialog2(BasePanel page, Session2 session) {
        this(page, session, page == null ? null : page.getSelectedRow());
    }

    EditDialog2(BasePanel page, Session2 session, TObject row) {
        super("Edit", 560);
        this.page = page;
        this.session = session;
        this.row = row == null ? new TObject() : row;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        area.setLayout(new GridLayout(2, false));
        if (row.isEmpty()) {
            new Label(area, SWT.NONE).setText("Choose a row first.");
            return area;
        }
        for (Map.Entry<String, Fonts> entry : row) {
            String key = entry.getKey();
            new Label(area, SWT.NONE).setText(row.label(key));
            Text text = new Text(area, SWT.BORDER);
            text.setText(row.get(key));
            text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            fields.put(key, text);
        }
        return area;
    }

    @Override
    protected boolean isValid() {
        if (fields.isEmpty()) {
            return true;
        }
        TObject changed = row.clone();
        fields.forEach((key, text) -> changed.put(key, text.getText().trim()));
        try {
            if (session != null) {
                session.saveObject(changed);
            }
        } catch (DataException e) {
            shop.Notifier.showError(e.getMessage());
            return false;
        }
        fields.forEach((key, text) -> row.put(key, changed.get(key)));
        saved = true;
        if (page != null) {
            page.saveRow(row);
        }
        return true;
    }

    /** True when the dialog closed with the row stored. */
    boolean isSaved() {
        return saved;
    }
}
