/*
 * Builds the objects page of a session. It places an ObjectEditPage in the page layout and shares
 * with it the session, a result to fill, a page field and a span of days.
 */
package unnamed;

import java.time.LocalDateTime;
import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.ComboField2;
import shop.HashAlgorithm;
import tobject.TResult;

/**
 * The objects page of a session, for a span of days.
 */
public class PageModel {
    private static final String[] COLUMNS = { "NAME", "TYPE", "OWNER", "DATE_TIME", "DESCRIPTION" };
    final Session2 repository;
    final TResult source = new TResult();
    ComboField2 pageField;
    /**
     * Defaults to the seven days before construction. Both ends are fixed at that moment and do
     * not follow the clock.
     */
    LocalDateTime beginDate = LocalDateTime.now().minusDays(7);
    LocalDateTime endDate = LocalDateTime.now();

    public PageModel(Session2 repository) {
        this.repository = repository;
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        new ObjectEditPage(this, body, COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT));
        MainWindow.finishPage(item);
    }
}
