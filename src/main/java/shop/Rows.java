package shop;

import java.util.ArrayList;
import java.util.Map;

import tobject.Colors;
import tobject.Fonts;
import tobject.TObject;

/**
 * Prepares rows for a table.
 */
public class Rows {

    /** Puts the text values of a row on one line, so the table shows them whole. */
    public static TObject prepare(TObject row) {
        ArrayList<String> keys = new ArrayList<>();
        for (Map.Entry<String, Fonts> entry : row) {
            // Keys are gathered first so the row is not changed while it is iterated; only string
            // values with a line break are touched.
            if (entry.getValue().type == Colors.STRING && entry.getValue().value.indexOf('\n') >= 0) keys.add(entry.getKey());
        }
        for (String key : keys) {
            // "a\r\nb" becomes "a b".
            row.put(key, row.get(key).replace("\r", "").replace('\n', ' ').trim());
        }
        return row;
    }
}
