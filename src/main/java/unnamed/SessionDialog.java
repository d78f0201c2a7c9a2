/*
 * Shows a login form for the connection held by the given context and, on confirmation, opens a
 * REST session with the entered host, user and password. The constructor fills a result list from
 * the connection's stored logins. populateArea builds the widgets from that list and must run
 * before validate or the key handler, because both read fields assigned there. validate writes the
 * input into the dialog's data and may update the stored login. On success it keeps the started
 * client in a public field and records the user and password in shared session data, under keys
 * prefixed with the connection id.
 */
package unnamed;

import java.io.Serializable;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import app.results.AppSession;

import rest.RestSPClient;

import shop.CheckBoxField;
import shop.ComboField2;
import shop.ResultBuilder;
import shop.ResultDialog;
import shop.TextField2;
import shop.UiUtils;

import tobject.TObject;
import tobject.TResult;

public class SessionDialog extends ResultDialog {

    final AppContext appContext;
    private ComboField2 userField;
    private TResult results;
    private shop.ComboBox passwordField;
    private TextField2 hostField;

    public SessionDialog(AppContext context) {
        super(s[1]);
        appContext = context;
        marker = s[28];
        setSaveOnOk(false);
        setWidth(480);
        setDescription(s[11]);

        try {
            results = new TResult();
            // Each stored login becomes one pair: a key value and a display text, with a symbol
            // appended when the login's flag is set. A DataException stops the filling, and the
            // dialog opens with whatever pairs were already added.
            appContext.connection.getLogins().forEach(login -> {
                String hiddenSymbol;
                if (login.getBool(s[30]))
                    hiddenSymbol = s[6];
                else
                    hiddenSymbol = "";
                results.addPair(login.get(s[13]), login.get(s[22]) + hiddenSymbol);
            });
        } catch (DataException e) {
        }
    }

    /**
     * Enter (key code 13) submits as if the first button were pressed, but only when host, user
     * and password are all non-empty. Any other key, or any empty field, does nothing.
     */
    private void onSubmitKey(Event event) {
        if (event.keyCode != 13)
            return;
        if (hostField.getText().isEmpty())
            return;
        if (userField.getText().isEmpty())
            return;
        if (passwordField.getText().isEmpty())
            return;

        this.buttonPressed(0);
    }

    @Override
    public void populateArea(Composite composite) {
        // Hints come from the shared session data, keyed by the connection id plus a suffix.
        // hostHint becomes the user combo's suffix and passHint the password box's initial value.
        TObject hint = AppSession.getInstance().data;
        String connectionID = appContext.connection.id;
        String hostHint = hint.get(connectionID + s[3]);
        String passHint = AppSession.getInstance().data.get(appContext.connection.id + s[7]);

        Composite grid = UiUtils.createGrid(composite, 2);

        new TextField2(grid, s[32], appContext.settings.get(s[19]));

        hostField = new TextField2(grid, s[17], appContext.settings.get(s[16]), 50).required();

        userField = new ComboField2(grid, new ResultBuilder(results)
                .setSuffix(hostHint).setPrefix(s[26]).setWidth(250));
        // Selecting a user ticks the remember box when the chosen text contains the marker. The
        // intersection cast with Serializable makes the lambda serializable.
        userField.addListener(SWT.Selection, (Listener & Serializable) event -> {
            boolean hasHiddenSymbol =  userField.getText()
                    .contains(marker);
            this.rememberBox.setChecked(hasHiddenSymbol);
        });

        passwordField = new shop.ComboBox(grid, s[31], passHint, 64, true)
                .required();

        hostField.addListener(SWT.KeyDown, (Listener & Serializable) this::onSubmitKey);
        passwordField.addListener(SWT.KeyDown, (Listener & Serializable) this::onSubmitKey);

        // The remember box is created after the user combo and then set from that combo's current
        // text, so its first state matches the preselected entry.
        rememberBox = new CheckBoxField(grid, s[10], false);
        boolean hasHiddenSymbol =  userField.getText()
                .contains(marker);
        rememberBox.setChecked(hasHiddenSymbol);
    }

    /**
     * Checks user, password and host in that order and returns false at the first invalid one
     * before anything is written. Only user and password are stored here; the host is read
     * directly from its field in validate.
     */
    private boolean collectInput(TObject data) {
        if (!isValid(userField))
            return false;
        if (!isValid(passwordField))
            return false;
        if (!isValid(hostField))
            return false;

        data.put(s[0], userField.getValue());
        data.put(s[9], passwordField.getText());
        return true;
    }

    @Override
    protected boolean validate() {
        if (!collectInput(defaultObject))
            return false;

        formData = defaultObject.clone();
        // The stored login is updated only when the box is available and ticked. A DataException
        // there is ignored, and the connection attempt still goes ahead.
        if (isAvailable(rememberBox)) {
            if (rememberBox.isChecked()) {
                try {
                    appContext.connection.updateLogin(userField.getValue(), false);
                } catch (DataException e) {
                }
            }
        }

        // Try to connect
        try {
            client = new RestSPClient(
                    appContext.settings.get(s[27]), hostField.getText(),
                    userField.getValue(), passwordField.getText());
            // On failure the response message is shown and false keeps the dialog open. Session
            // data is written only after initSession succeeds.
            if (!client.initSession()) { // В случае неудачи
                UiUtils.showError(client.getResponseMessage());
                return false;
            }
            AppSession.getInstance().data.put(appContext.connection.id + s[21],
                    userField.getValue());
            AppSession.getInstance().data.put(appContext.connection.id + s[29],
                    passwordField.getText());
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            // Key-management or missing-algorithm errors from building or starting the client show
            // a fixed message and keep the dialog open.
            UiUtils.showError(s[12]);
            return false;
        }
        return true;
    }

    protected TObject formData;
    private CheckBoxField rememberBox;
    public RestSPClient client;
    private final String marker;
    private static final String[] s;

    // Decodes the string table: each part is xor-ed with its key and a 7-step mask
    static {
        // The loop reads one part of partLength chars after pos, XORs each char with key ^ mask,
        // and stores the interned result. The char right after a part gives the next part's
        // length. Once the first data string runs out, a second is read with key 76 and starting
        // length 8, and the loop ends after it.
        String[] decoded = new String[33];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int partLength = 5;
        int key = 96;
        boolean lastPart = false;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 107;
                        break;
                    case 1:
                        mask = 59;
                        break;
                    case 2:
                        mask = 104;
                        break;
                    case 3:
                        mask = 22;
                        break;
                    case 4:
                        mask = 22;
                        break;
                    case 5:
                        mask = 2;
                        break;
                    default:
                        mask = 116;
                        break;
                }
                // The mask cycles with the index. For example, i = 8 gives 8 % 7 = 1, so mask 59;
                // with key 96 the char is XORed with 96 ^ 59 = 91.
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = data.length();
            partLength = 8;
            key = 76;
            lastPart = true;
            pos = -1;
        }
        // The table is assigned only after both data strings have been fully read.
        s = decoded;
    }
}
