/*
 * Builds a session's events page. createContents first reads the distinct originators of the
 * activity log into source as pairs of the same name, then lays out a DateRangePanel2 over the
 * page. The combo, check box, four date and time pickers, result and message are fields of this
 * object, which the panel is given.
 */
package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.CheckBoxField;
import shop.ComboField2;
import shop.DateTimePicker;
import shop.HashAlgorithm;
import tobject.TResult;

/**
 * The events page of a session, for a span of time.
 */
public class FormState {
    private static final String[] COLUMNS = { "DATE_TIME", "MSGNO", "SEVERITY", "MESSAGE", "ORIGINATOR" };
    final Session2 data;
    final TResult source = new TResult();
    TResult result = new TResult();
    String message = "";
    ComboField2 combo;
    CheckBoxField checkBox;
    DateTimePicker startDate;
    DateTimePicker startTime;
    DateTimePicker endDate;
    DateTimePicker endTime;

    public FormState(Session2 data) {
        this.data = data;
    }

    public void createContents(Composite item) {
        for (String originator : data.execute("select distinct originator from actlog").columnValues("ORIGINATOR")) {
            source.addPair(originator, originator);
        }
        Composite body = MainWindow.layoutPage(item);
        new DateRangePanel2(this, body, COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT));
        MainWindow.finishPage(item);
    }
}
