/*
 * Shows a two-column dialog with one name field, prefilled from a prefix plus the current local
 * date and time, and uses its text to start an archive of the result set handed to the
 * constructor. The request to the context's REST client is sent from validate, so pressing OK both
 * checks the input and starts the job. A nonzero status in the reply turns into an error display;
 * otherwise the message area is cleared and validation succeeds.
 */
package unnamed;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.eclipse.swt.widgets.Composite;

import shop.Gui;
import shop.ResultDialog;
import shop.TextField2;
import tobject.TObject;
import tobject.TResult;

public class ArchiveCreatePage extends ResultDialog {
    private TextField2 input;
    protected final TResult archive;
    /**
     * Supplies the REST client that startArchive is called on.
     */
    final BackupContext context;
    private static final String[] strings41;

    static {
        // Decodes the string table from two encoded blocks.
        String[] decoded = new String[6];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\r';
        int position = -1;
        int key = 115;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int salt;
                // The salt repeats every seven characters of the chunk, and each character is
                // XORed with key ^ salt.
                switch (index % 7) {
                    case 0:
                        salt = 126;
                        break;
                    case 1:
                        salt = 104;
                        break;
                    case 2:
                        salt = 40;
                        break;
                    case 3:
                        salt = 48;
                        break;
                    case 4:
                        salt = 5;
                        break;
                    case 5:
                        salt = 73;
                        break;
                    default:
                        salt = 15;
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
                strings41 = decoded;
                break;
            }
            // When the first block runs out, the second block is read with its own starting chunk
            // length and key; finishing that block publishes the table.
            lastBlock = true;
            data = "";
            dataLength = data.length();
            chunkLength = '\b';
            position = -1;
            key = 108;
        }
    }

    public ArchiveCreatePage(BackupContext context, TResult archive) {
        super(strings41[3]);
        this.context = context;
        this.archive = archive;
        this.setSaveOnOk(false);
        this.setWidth(480);
    }

    @Override
    public void populateArea(Composite parent) {
        Composite area = Gui.createPanel(parent, 2);
        LocalDateTime now = LocalDateTime.now();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(strings41[1]);
        String timestamp = now.format(formatter);
        // Built when the area is filled, so the default name reflects the moment the dialog
        // opened, not when the class was loaded.
        final String defaultName = strings41[2] + timestamp;
        this.input = new TextField2(area, strings41[5], defaultName, 250);
    }

    @Override
    protected boolean validate() {
        TObject response = this.context.restClient.startArchive(this.input.getText(), this.archive);
        // Any nonzero integer under the status key counts as failure: the reply's error text is
        // shown, and the result of Gui.showError becomes the validation result.
        if (response.getInt(strings41[4]) != 0) {
            return Gui.showError(response.get(strings41[0]));
        } else {
            this.applyMessage("");
            return true;
        }
    }
}
