/*
 * Builds a session's nodes page: a domain combo and a Report filter button above an area that
 * holds one ToolbarPage at a time. createContents reads the domain list once and shows its first
 * row. Each combo selection rebuilds the area for the domain row whose name matches, and the
 * button opens ReportFilterPage2 on the page built last. Before each rebuild the status label,
 * when one is set, is disposed and cleared.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.results.AppSession;
import shop.CaptionedLabel;
import shop.ComboField;
import shop.Notifier;
import shop.SwtUtil;
import tobject.TObject;
import tobject.TResult;

/**
 * The nodes page of a session: picks a policy domain and lists its nodes ({@link ToolbarPage}); its button
 * opens the report filter ({@link ReportFilterPage2}) of the list.
 */
public class EventRepository {
    private static final String[] COLUMNS = { "NODE_NAME", "PLATFORM_NAME", "CONTACT", "LASTACC_TIME", "LOCKED" };
    final Session2 store;
    CaptionedLabel statusLabel;
    private ToolbarPage page;

    public EventRepository(Session2 store) {
        this.store = store;
    }

    public void createContents(Composite item) {
        Composite body = MainWindow.layoutPage(item);
        TResult domains = store.list("domains");
        Composite bar = SwtUtil.gridComposite(body, 2);
        ComboField domainCombo = new ComboField(bar, AppSession.translate("Domain"), domains.columnValues("DOMAIN_NAME"),
                domains.first().get("DOMAIN_NAME"));
        Button filter = new Button(bar, SWT.PUSH);
        filter.setText(AppSession.translate("Report filter"));
        filter.addListener(SWT.Selection, (Listener & Serializable) e -> openFilter());
        Composite area = SwtUtil.fillComposite(body, 1);
        domainCombo.addListener(SWT.Selection, (Listener & Serializable) e -> {
            // searchObj finds the domain row whose DOMAIN_NAME equals the chosen text.
            showDomain(area, domains.searchObj("DOMAIN_NAME", domainCombo.getText()));
            MainWindow.finishPage(item);
        });
        showDomain(area, domains.first());
        MainWindow.finishPage(item);
    }

    /** Lists the nodes of the domain; the bar shows the count of the new list only. */
    private void showDomain(Composite area, TObject domain) {
        SwtUtil.clear(area);
        if (statusLabel != null) {
            // The caption and the value are separate labels, so both are disposed before the field
            // is dropped.
            statusLabel.getLabel().dispose();
            statusLabel.getValueLabel().dispose();
            statusLabel = null;
        }
        // An empty domain row builds no page and leaves the area empty.
        if (!domain.isEmpty()) {
            page = new ToolbarPage(this, area, COLUMNS, domain);
        }
        area.layout(true, true);
    }

    private void openFilter() {
        try {
            new ReportFilterPage2(store, page).open();
        } catch (DataException e) {
            // A failed read is shown as an error message instead of being thrown on.
            Notifier.showError(e.getMessage());
        }
    }
}
