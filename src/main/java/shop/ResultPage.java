package shop;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import tobject.TResult;

/**
 * A page that shows a result in a table.
 */
public class ResultPage {

    /**
     * The section built by createContents gets this page as its owner.
     */
    final TResult result;

    public ResultPage(TResult result) {
        this.result = result;
    }

    /** Shows the result's columns in a table in the composite. */
    public BasePanel createContents(Composite parent, String[] columns) {
        // The page hands itself to the section as its owner.
        return new OuterTableSection(this, parent, columns, EnumSet.of(HashAlgorithm.T_NOREFRESHICON));
    }
}
