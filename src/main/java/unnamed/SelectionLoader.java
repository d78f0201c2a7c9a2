/*
 * Asks for a name and description, defines the policy domain through the service and shows its
 * result; the entered values are kept for getResult only when the definition succeeds.
 */
package unnamed;

import shop.Notifier;
import shop.ResultDialog;
import tobject.TObject;

/**
 * Asks for a new policy domain and defines it.
 */
class SelectionLoader {
    private final DetailHost.Service service;
    private TObject result = new TObject();

    SelectionLoader(DetailHost.Service service) {
        this.service = service;
    }

    /** Shows the form; true when the domain was defined. */
    boolean open() {
        TObject values = Shells.ask("New policy domain", new String[] { "DOMAIN_NAME", "DESCRIPTION" },
                new String[] { "Name", "Description" }, new TObject());
        // Cancelling or leaving the name empty defines nothing and keeps the earlier result.
        if (values == null || values.get("DOMAIN_NAME").isEmpty()) {
            return false;
        }
        // The name is upper-cased before it is defined or kept, so "standard" becomes STANDARD.
        values.put("DOMAIN_NAME", values.get("DOMAIN_NAME").toUpperCase());
        try {
            ResultDialog.showResult(service.defineDetail(values.get("DOMAIN_NAME"), values.get("DESCRIPTION")));
            result = values;
            return true;
        } catch (DataException e) {
            Notifier.showError(e.getMessage());
            return false;
        }
    }

    /** The domain defined. */
    TObject getResult() {
        return result;
    }
}
