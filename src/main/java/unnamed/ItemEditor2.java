/*
 * Asks for a policy domain's description and its backup and archive retention days, with the
 * domain's current values filled in. It then sends them through the service and shows the
 * service's result.
 */
package unnamed;

import shop.Notifier;
import shop.ResultDialog;
import tobject.TObject;

/**
 * Changes the description and the retention periods of a policy domain.
 */
class ItemEditor2 {
    private final DetailHost.Service service;
    private final TObject domain;

    ItemEditor2(DetailHost.Service service, TObject domain) {
        this.service = service;
        this.domain = domain;
    }

    /** Shows the form; true when the domain was changed. */
    boolean open() {
        TObject values = Shells.ask("Policy domain " + domain.get("DOMAIN_NAME"),
                new String[] { "DESCRIPTION", "BACKRETENTION", "ARCHRETENTION" },
                new String[] { "Description", "Backup retention (days)", "Archive retention (days)" }, domain);
        // A null answer means the form was cancelled, so nothing is sent.
        if (values == null) {
            return false;
        }
        try {
            ResultDialog.showResult(service.updateDetail(domain.get("DOMAIN_NAME"), values.get("DESCRIPTION"),
                    values.get("BACKRETENTION"), values.get("ARCHRETENTION")));
            return true;
        } catch (DataException e) {
            // A failed update is shown as an error notice and reported as false.
            Notifier.showError(e.getMessage());
            return false;
        }
    }
}
