package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.HashAlgorithm;
import shop.ResultDialog;
import tobject.TObject;
import tobject.TResult;

/**
 * A dialog that lists the rows of a result ({@link ResultPage}), a column for each key of its rows.
 */
class ResultWindow extends ResultDialog {

    private final TResult result;

    ResultWindow(TResult result, String title) {
        super(title);
        this.result = result;
        setDescription(title);
        setWidth(1000);
    }

    @Override
    protected void populateArea(Composite area) {
        new ResultPage(this, area, columnsOf(result), EnumSet.of(HashAlgorithm.NO_DETAILS), result);
    }

    /** The keys of the rows, in the order they first come: the columns of a table of one column per key. */
    static String[] columnsOf(TResult rows) {
        // A list keeps the order keys are first met: rows {A,B} and {B,C} give A, B, C.
        ArrayList<String> keys = new ArrayList<>();
        for (TObject row : rows) {
            for (var entry : row) {
                // contains is a linear search, so this is quadratic in the number of distinct
                // keys.
                if (!keys.contains(entry.getKey())) {
                    keys.add(entry.getKey());
                }
            }
        }
        // No rows give no columns.
        return keys.toArray(new String[0]);
    }

    @Override
    protected boolean validate() {
        return true;
    }
}
