package unnamed;

import org.eclipse.swt.widgets.Composite;

import tobject.TObject;

/**
 * The charts of the collected samples of a server ({@link ReportPanel}), as a view of {@link ReportTabs}.
 */
class DetailView extends ReportPanel {

    DetailView(TObject server) {
        super(server);
    }

    void buildUi(Composite parent) {
        // Renders the charts of the collected samples into the parent.
        render(parent);
    }
}
