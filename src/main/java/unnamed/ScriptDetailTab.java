package unnamed;

import java.io.Serializable;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import tobject.TObject;
import tobject.TResult;

class ScriptDetailTab extends shop.BasePanel {

    final ScriptsWindow context;
    private static final String[] strings;

    // Decodes the string table
    static {
        String[] values = new String[17];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0007';
        int offset = -1;
        outer: while (true) {
            int key = 33;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                int chunkKey = key;
                int state;
                if (charCount <= 1) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    if (state != 0) {
                        if (limit <= pos) {
                            String decoded = new String(buffer).intern();
                            switch (currentMode) {
                                case 0:
                                    values[count++] = decoded;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    strings = values;
                                    break outer;
                                default:
                                    values[count++] = decoded;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u0004';
                                    offset = -1;
                                    break;
                            }
                            key = 125;
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        state = 0;
                        continue;
                    }
                    int keyValue = chunkKey;
                    char[] target = buffer;
                    int index = pos;
                    while (true) {
                        char ch = target[index];
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 73;
                                break;
                            case 1:
                                mask = 80;
                                break;
                            case 2:
                                mask = 84;
                                break;
                            case 3:
                                mask = 11;
                                break;
                            case 4:
                                mask = 45;
                                break;
                            case 5:
                                mask = 27;
                                break;
                            default:
                                mask = 86;
                                break;
                        }
                        target[index] = (char) (ch ^ (keyValue ^ mask));
                        pos++;
                        if (chunkKey != 0) {
                            state = 1;
                            break;
                        }
                        keyValue = chunkKey;
                        target = buffer;
                        index = chunkKey;
                    }
                }
            }
        }
    }

    ScriptDetailTab(ScriptsWindow parentWindow, Composite container, String[] tabLabels) {
        context = parentWindow;
        super(container, tabLabels);
    }

    @Override
    protected void refresh() {
        reload();
    }

    @Override
    protected void registerTables() {
        context.session.registerTable(ActionCodes.SCRIPTS);
        context.session.registerTable(ActionCodes.LINES);
    }

    @Override
    protected TResult fetchResult() {
        try
        {
            return context.session.fetchScripts();
        }
        catch (DataException dataError)
        {
            shop.UiUtils.showError(dataError.getMessage());
            return null;
        }
    }

    @Override
    protected TObject fetchObject() {
        return context.session.select(strings[13]);
    }

    @Override
    protected String readValue(TObject data, String key) {
        String value;
        if (key.equalsIgnoreCase(strings[3])) {
            value = shop.func.ValueFormatter.format(data.get(key));
        } else {
            value = data.get(key);
        }

        return value;
    }

    @Override
    protected void openDialog() {
        (new ScriptEditDialog(this, context.session)).open();
    }

    @Override
    protected boolean canEdit(TObject selection) {
        return true;
    }

    @Override
    public void restoreState() {
        ScriptDetailsQuery handler = new ScriptDetailsQuery(context.session);
        if (handler.hasResult()) {
            TObject result = handler.getResult();
            setValue(strings[15], result.get(strings[15]));
        }

    }

    @Override
    public void addEntry(TObject data) {
        try {
            var response = (new ScriptAddAction(context.session, data, true)).run();
            applyResult(response);
        } catch (DataException dataError) {
            shop.UiUtils.showError(dataError.getMessage());
        }

    }

    @Override
    public void removeEntry(TObject data)
    {
        String scriptName = data.k(strings[9]);
        if (!shop.UiUtils.confirm(strings[16] + scriptName))
            return;

        try {
            var result = context.session.deleteScript(data.get(strings[15])).execute();
            applyResult(result);
        } catch (DataException dataError) {
            shop.UiUtils.showError(dataError.getMessage());
        }
    }

    @Override
    protected void viewDetail(Composite parent, TObject data) {
        Composite panel = createPanel(1);
        var copyButton = shop.UiUtils.createButton(panel, 14);
        copyButton.addListener(SWT.Selection, (Listener & Serializable) (event) -> {
            shop.UiUtils.copyToClipboard(context.textArea.getText());
        });

        String rawScript = data.get(strings[11]).trim();
        context.textArea = new Text(panel, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        StringBuilder lineBuffer = new StringBuilder();

        try {
            Iterator iterator = context.session.loadEntries(data.get(strings[15])).iterator();

            while(iterator.hasNext()) {
                TObject lineEntry = (TObject)iterator.next();
                String lineValue = lineEntry.get(strings[2]).trim();
                boolean isBlank = (lineEntry.get(strings[12]).trim().equals("")
                        && lineValue.equalsIgnoreCase(rawScript))
                        || (lineEntry.get(strings[4]).trim().equals("")
                        && lineValue.isEmpty());

                if (!isBlank) {
                    lineBuffer.append(lineEntry.get(strings[0]).trim()).append(System.lineSeparator());
                }
            }
        } catch (DataException exception) {
            shop.UiUtils.showError(exception.getMessage());
        }

        context.textArea.setText(lineBuffer.toString());
        shop.UiUtils.applyStyle(context.textArea, 2);
        GridData layout = new GridData(GridData.FILL_HORIZONTAL);
        layout.heightHint = 300;
        context.textArea.setLayoutData(layout);
    }

}
