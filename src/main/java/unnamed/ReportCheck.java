package unnamed;

import app.Bootstrap;

/**
 * Asks for the values of a new report profile and saves it.
 */
class ReportCheck extends ObjectCheck {

    ReportCheck() {
        // The form's template is built from the report profiles already in the local store.
        super("New report profile", RecordForm.template(Bootstrap.config.getReportProfiles()));
    }
}
