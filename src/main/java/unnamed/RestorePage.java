/*
 * Collects the options for restoring the result set passed in: a target path, typed or chosen
 * through an ItemPickerPage2; a checkbox whose state becomes the first argument of startRestore;
 * and an optional point in time controlled by a second checkbox. On validate, the path is written
 * into each object of the result set, along with the date when the picker is enabled, before the
 * restore request is sent. A zero status marks success, which shows a message and sets the
 * context's autoRefresh flag.
 */
package unnamed;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.CheckBoxField;
import shop.DateTimePicker;
import shop.Gui;
import shop.ResultDialog;
import shop.TextField2;
import tobject.TObject;
import tobject.TResult;

public class RestorePage extends ResultDialog {
    private TextField2 input;
    private CheckBoxField restoreSource;
    private DateTimePicker dateField;
    protected final TResult results;
    final BackupContext context;
    private static final String[] strings42;

    static {
        // Decodes the string table from two encoded blocks.
        String[] decoded = new String[22];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\r';
        int position = -1;
        int key = 26;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int salt;
                switch (index % 7) {
                    case 0:
                        salt = 77;
                        break;
                    case 1:
                        salt = 94;
                        break;
                    case 2:
                        salt = 13;
                        break;
                    case 3:
                        salt = 35;
                        break;
                    case 4:
                        salt = 26;
                        break;
                    case 5:
                        salt = 17;
                        break;
                    default:
                        salt = 112;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ salt));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                strings42 = decoded;
                break;
            }
            lastBlock = true;
            data = "";
            dataLength = data.length();
            chunkLength = '\u001e';
            position = -1;
            key = 12;
        }
    }


    public RestorePage(BackupContext context, TResult results) {
        super(strings42[9]);
        this.context = context;
        this.results = results;
        this.setSaveOnOk(false);
        this.setWidth(640);
    }

    @Override
    public void populateArea(Composite composite) {
        Composite area = Gui.createPanel(composite, 2);
        this.input = new TextField2(area, strings42[7], "", 1024);
        Button browseButton = Gui.createButton(area, strings42[5]);
        Gui.setWidthHint(browseButton, 100);
        // The picker is opened on this dialog's context. Its selectedName, which it copies from
        // its own field on validate, replaces the path only when openDialog returns true.
        browseButton.addListener(SWT.Selection, (Listener & Serializable) (event) -> {
            ItemPickerPage2 page = new ItemPickerPage2(this.context);

            try {
                boolean ok = page.openDialog();
                if (ok) {
                    this.input.setText((Object) page.selectedName);
                }
            } catch (IllegalArgumentException e) {
                // wrapError hands back the same exception, so this rethrows it unchanged.
                throw wrapError(e);
            }

        });
        Gui.setSpan(browseButton, 2);
        Gui.addSpacer(area, 10, 2);
        this.restoreSource = new CheckBoxField(area, strings42[10], false);
        Gui.addSpacer(area, 10, 2);
        CheckBoxField dateToggle = new CheckBoxField(area, strings42[12], false);
        // The listener reads this.dateField only when the event fires, so the picker can be
        // created after this registration.
        dateToggle.addListener(SWT.Selection, (Listener & Serializable) (event) -> {
            boolean checked = dateToggle.isChecked();
            this.dateField.setValue(checked);
        });
        this.dateField = new DateTimePicker(area, strings42[19], LocalDate.from(LocalDateTime.now()));
        // Set to false to match the toggle's unchecked starting state.
        this.dateField.setValue(false);
    }

    @Override
    protected boolean validate() {
        // The path and date are stored on the objects themselves before the request, so they stay
        // set even if the restore then fails.
        this.results.forEach((object) -> {
            object.put(strings42[15], this.input.getText());
            if (isEnabledFor(this.dateField)) object.put("POINTINTIME", this.dateField.getValue());
        });
        TObject response = this.context.restClient.startRestore(this.restoreSource.isChecked(), this.results);

        try {
            // A nonzero status shows the reply's error text and returns whatever Gui.showError
            // returns, skipping the success message and the refresh flag.
            if (response.getInt(strings42[2]) != 0) {
                return Gui.showError(response.get(strings42[0]));
            }
        } catch (IllegalArgumentException e) {
            throw wrapError(e);
        }

        this.applyMessage(strings42[21]);
        // Reached only after a zero status.
        this.context.autoRefresh = true;
        return true;
    }

    /**
     * Returns its argument as is; callers throw the result.
     */
    private static IllegalArgumentException wrapError(IllegalArgumentException e) {
        return e;
    }
}
