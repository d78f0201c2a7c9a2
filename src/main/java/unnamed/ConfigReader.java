package unnamed;

import app.Bootstrap;

/**
 * Asks for the values of a new report and saves it.
 */
class ConfigReader extends ItemReader {

    ConfigReader() {
        // The form starts from a template made from the stored reports.
        super("New report", RecordForm.template(Bootstrap.config.getReports()));
    }
}
