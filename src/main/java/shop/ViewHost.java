package shop;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import tobject.TResult;

/**
 * Holds a result that is shown to be filtered or to pick rows from.
 */
public class ViewHost {

    /**
     * The panels receive this host and show this result.
     */
    final TResult result;

    public ViewHost(TResult result) {
        this.result = result;
    }

    /** A table of the result with a filter box. */
    public BasePanel createFilterPanel(Composite parent, String[] columns) {
        // The filter panel drops only the refresh icon, while the select panel also drops the
        // menu.
        return new TObjectFilterPanel(this, parent, columns, EnumSet.of(HashAlgorithm.T_NOREFRESHICON));
    }

    /** A table of the result to select rows from. */
    public BasePanel createSelectPanel(Composite parent, String[] columns) {
        return new TObjectSelectPanel(this, parent, columns,
                EnumSet.of(HashAlgorithm.T_NOREFRESHICON, HashAlgorithm.T_NOMENU));
    }
}
