package shop;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import tobject.TResult;

/**
 * Holds a result shown in one or more table sections, each in its own mode.
 */
public class SectionOwner {

    final TResult result;

    public SectionOwner(TResult result) {
        this.result = result;
    }

    /** Shows the result's columns in a table section of the given mode. */
    public BasePanel createSection(Composite parent, String[] columns, int mode) {
        // The mode goes to the section; this owner keeps the result and hands itself to the
        // section.
        return new IndexedSection(this, parent, columns, EnumSet.of(HashAlgorithm.T_NOREFRESHICON), mode);
    }
}
