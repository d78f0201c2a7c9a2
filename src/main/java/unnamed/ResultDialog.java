package unnamed;

import tobject.TResult;

/**
 * A dialog that lists the rows of a result, without a title.
 */
class ResultDialog extends ResultWindow {

    /**
     * The base window gets an empty title, and so an empty description.
     */
    ResultDialog(TResult result) {
        super(result, "");
    }
}
