package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;

import org.eclipse.swt.widgets.Composite;

import app.Bootstrap;
import shop.CaptionedLabel;
import shop.CheckBoxField;
import shop.ComboField2;
import shop.HashAlgorithm;
import shop.ShapeSet;
import shop.TextField;
import tobject.TObject;
import tobject.TResult;

/**
 * The event summary page of a session: the events of every client schedule, with the counts of the missed
 * and the failed ones ({@link ResultSummaryPanel}).
 */
public class PanelState {
    private static final String[] COLUMNS = { "SCHEDULED_START", "ACTUAL_START", "DOMAIN_NAME", "SCHEDULE_NAME",
            "NODE_NAME", "STATUS", "RESULT" };

    final Model model;
    CheckBoxField firstCheck;
    CheckBoxField secondCheck;
    ComboField2 filterCombo;

    public PanelState(Session2 session) throws DataException {
        model = new Model(session);
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        // The count goes in the main window's bar, not in the page body; setValue writes it there.
        model.countLabel = new CaptionedLabel(MainWindow.toolBar, "Events", "").applyLayout();
        ShapeSet shapeSet = ShapeSet.create("results.events", COLUMNS)
                .withOptions(EnumSet.of(HashAlgorithm.T_DEFAULT));
        new ResultSummaryPanel(this, body, shapeSet, new LinkedHashMap<String, Integer>());
        MainWindow.finishPage(item);
    }

    /** The rows of the page and its figures. */
    static class Model {
        /** The policy domains, the choices of the filter. */
        final ArrayList<String> settings;
        /** The client schedules, each with its events under EVENTS. */
        final TResult records = new TResult();
        final TObject values = new TObject();
        CaptionedLabel countLabel;

        Model(Session2 session) throws DataException {
            settings = session.getSources();
            TResult events = session.getStatuses();
            for (TObject schedule : session.getRules(true)) {
                // An event belongs to a schedule only when both the schedule name and the domain
                // match, with case ignored. A schedule name alone can occur in more than one
                // domain.
                TResult scheduleEvents = events.clone().filter(event -> event.get("SCHEDULE_NAME").equalsIgnoreCase(schedule.get("SCHEDULE_NAME"))
                        && event.get("DOMAIN_NAME").equalsIgnoreCase(schedule.get("DOMAIN_NAME")));
                records.add(schedule.clone().put("EVENTS", scheduleEvents));
            }
        }

        /** Keeps a figure of the page; the count is shown in the page's bar. */
        void setValue(String key, String value) {
            values.put(key, value);
            // The label exists only once createContents has run, and it goes away with the page.
            // Before that or after it, the value is kept in values only.
            if (countLabel != null && !countLabel.getControl().isDisposed()) {
                countLabel.setValue(value);
            }
        }

        /**
         * Every number the page shows follows the program's one number format.
         */
        String format(long number) {
            return Bootstrap.numberFormat.format(number);
        }

        /** Shows the values of the schedule of an event. */
        void fill(Composite parent, TObject row) {
            // The schedule is looked up by name and domain together, as the events were matched to
            // it.
            TObject schedule = records.select("SCHEDULE_NAME", row.get("SCHEDULE_NAME"), "DOMAIN_NAME", row.get("DOMAIN_NAME"));
            // The fields shown, in this order, each labelled by the schedule's description of its
            // key.
            for (String key : new String[] { "SCHEDULE_NAME", "DOMAIN_NAME", "ACTION", "STARTTIME", "PERIOD", "PERUNITS", "DESCRIPTION" }) {
                new TextField(parent, schedule.getDescription(key), schedule.get(key));
            }
        }
    }
}
