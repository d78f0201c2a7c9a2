package unnamed;

import java.util.EnumSet;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;

import shop.CaptionedLabel;
import shop.Messages;
import shop.ResultDialog;

import tobject.TObject;
import tobject.TResult;

class ResultPanel2 extends shop.BasePanel {

    final TResult result;
    final String title;
    final ResultViewHost owner;
    private static final String[] strings;

ResultPanel2(ResultViewHost resultViewHost, Composite composite, String[] names, EnumSet enumSet, TResult tResult, String string) {
    this.owner = resultViewHost;
    this.result = tResult;
    this.title = string;
    super(composite, names, enumSet);
}

@Override
protected void addListeners() {
    // warns about very large results
    if (this.result.size() >= 10000) {
        Messages.showError(strings[0]);
    }
    this.prepareToolbar();
    Composite area = this.toolbar.area;
    String[] keys = strings;
    new CaptionedLabel(area, keys[3], this.title + keys[4]).applyLayout();
    new CaptionedLabel(this.toolbar.area, keys[5], this.owner.caption).applyLayout();
    this.layoutToolbar();
}

@Override
protected TResult loadResult() {
    return this.result;
}

@Override
protected void runLoader() {
    new LoadResultsTask(this.owner, this, this.owner.appData).start();
}

@Override
public void onClose() {
}

@Override
public String formatValue(TObject tObject, String string) {
    String value = tObject.get(string);
    String[] keys = strings;
    if (value.contains(keys[1]) || value.contains(keys[2])) {
        return tObject.formatRounded(string, value);
    }
    return super.formatValue(tObject, string);
}

@Override
public void onSelect(TObject tObject) {
}

@Override
public void onDelete(TObject tObject) {
}

@Override
protected boolean accepts(TObject tObject) {
    ResultDialog[] dialogs = Registry.current();
    String string = this.searchText();
    if (string.isBlank()) {
        return true;
    }
    for (Map.Entry entry : tObject) {
        if (tObject.get((String) entry.getKey()).toLowerCase().contains(string)) {
            return true;
        }
        // with dialogs registered only the first entry is checked
        if (dialogs != null) {
            break;
        }
    }
    return false;
}

@Override
protected void buildDetail(Composite composite, TObject tObject) {
}

// decodes the string table
static {
    String[] table = new String[6];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u001f';
    int position = -1;
    int key = 43;
    boolean lastPart = false;
    while (true) {
        position++;
        char[] chars = data.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 111;
                    break;
                case 1:
                    mask = 69;
                    break;
                case 2:
                    mask = 106;
                    break;
                case 3:
                    mask = 2;
                    break;
                case 4:
                    mask = 4;
                    break;
                case 5:
                    mask = 33;
                    break;
                default:
                    mask = 102;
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
        chunkLength = '\u0005';
        position = -1;
        key = 86;
        lastPart = true;
    }
    strings = table;
}
}
