package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.HashAlgorithm;
import shop.ResultDialog;
import tobject.TResult;

/**
 * A dialog that lists the rows of a result ({@link ResultPage}), a column for each key of its first row.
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
        ArrayList<String> columns = new ArrayList<>();
        for (var entry : result.first()) {
            columns.add(entry.getKey());
        }
        new ResultPage(this, area, columns.toArray(new String[0]), EnumSet.of(HashAlgorithm.NO_DETAILS), result);
    }

    @Override
    protected boolean validate() {
        return true;
    }
}
