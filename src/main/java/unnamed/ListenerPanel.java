package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.DateFormats;
import shop.Messages;
import shop.ResultDialog;

import tobject.TObject;
import tobject.TResult;

class ListenerPanel extends shop.BasePanel {

    final Workspace context;
    private static final String[] strings;

ListenerPanel(Workspace workspace, Composite composite, String[] names) {
    this.context = workspace;

    super(composite, names);
}

@Override
protected void addListeners() {
    String[] keys = strings;
    this.button(keys[1]).addListener(SWT.Selection, (Listener & Serializable) event -> {
        try {
            this.display(new ExportOrder(this.context.appData).enqueue());
        }
        catch (DataException e) {
            Messages.showError(e.getMessage());
        }
    });
    this.button(keys[19]).addListener(SWT.Selection, (Listener & Serializable) event -> {
        try {
            this.display(new RefreshAction2(this.context.appData).enqueue());
        }
        catch (DataException e) {
            Messages.showError(e.getMessage());
        }
    });
    this.enableActions(8);
}

@Override
protected TResult loadResult() {
    try {
        return this.context.appData.loadEntries();
    }
    catch (DataException e) {
        Messages.showError(e.getMessage());
        return null;
    }
}

@Override
protected TObject createObject() {
    return this.context.appData.newObject(strings[14]);
}

@Override
protected void runLoader() {
    new LoadTask(this, this.context.appData).start();
}

@Override
protected boolean accepts(TObject entry) {
    return true;
}

@Override
public void onClose() {
}

@Override
public void onSelect(TObject entry) {
    this.display(new SaveAction(entry, this.context.appData).enqueue());
}

@Override
public void onDelete(TObject entry) {
    String[] keys = strings;
    String string = entry.getText(keys[0]);
    if (!Messages.confirm(keys[5] + string)) {
        return;
    }
    try {
        TResult result = this.context.appData.deleteEntry(entry.get(keys[0]), entry.get(keys[15]));
        ResultDialog.showResult(result);
        this.display(result.getMessage());
    }
    catch (DataException e) {
        Messages.showError(e.getMessage());
    }
}

@Override
protected void buildDetail(Composite composite, TObject entry) {
    Composite group = this.createGroup();
    String[] keys = strings;
    new shop.TextField(group, entry.getDescription(keys[26]), entry.get(keys[0])).applyLayout();
    DateFormats.bindValue(this.context.appData, group, entry.get(keys[17]));
    new shop.TextField(group, entry.getDescription(keys[22]), entry.get(keys[23]));
    new shop.TextField(group, entry.getDescription(keys[29]), entry.get(keys[2]));
    new shop.TextField(group, entry.getDescription(keys[25]), entry.get(keys[28]) + keys[32]);
    new shop.TextField(group, entry.getDescription(keys[31]), entry.get(keys[3]));
    new shop.TextField(group, entry.getDescription(keys[33]), entry.get(keys[9]));
    new shop.TextField(group, entry.getDescription(keys[20]), entry.get(keys[30]));
    new shop.TextField(group, entry.getDescription(keys[11]), entry.get(keys[16]));
    new shop.TextField(group, entry.getDescription(keys[7]), entry.get(keys[4]));
}

// decodes the string table
static {
    String[] table = new String[36];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u000e';
    int position = -1;
    int key = 82;
    boolean lastPart = false;
    while (true) {
        position++;
        char[] chars = data.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 65;
                    break;
                case 1:
                    mask = 86;
                    break;
                case 2:
                    mask = 77;
                    break;
                case 3:
                    mask = 5;
                    break;
                case 4:
                    mask = 97;
                    break;
                case 5:
                    mask = 82;
                    break;
                default:
                    mask = 10;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        table[count++] = new String(chars).intern();
        if ((position += chunkLength) < dataLength) {
            chunkLength = data.charAt(position);
            continue;
        }
        if (lastPart) {
            break;
        }
        // the second part uses another key
        data = "";
        dataLength = "".length();
        chunkLength = ' ';
        position = -1;
        key = 112;
        lastPart = true;
    }
    strings = table;
}
}
