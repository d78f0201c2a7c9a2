/*
 * Lists the server options as name and value rows. A combo on the option bar chooses whether they
 * are read from the cache or fresh from the server. Each change of the choice refreshes the table.
 * The combo is kept on the owning tabs object, so getResult reads the choice from there.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.results.AppSession;
import shop.BasePanel;
import shop.ComboField;

import tobject.Fonts;
import tobject.TObject;
import tobject.TResult;

/**
 * The options tab of {@link ReportTabs2}: the server options (OPTION_NAME, OPTION_VALUE), read from
 * the cache or anew from the server.
 */
class OptionsTab extends BasePanel {
	final ReportTabs2 tabs;

	OptionsTab(ReportTabs2 tabs, Composite parent, String[] columns) {
		// Assigned ahead of super(...) so that tabs is already set while the superclass
		// constructor runs.
		this.tabs = tabs;
		super(parent, columns);
	}

	@Override
	protected void createControls() {
		ArrayList<String> sources = new ArrayList<>();
		sources.add(AppSession.translate("Cached"));
		sources.add(AppSession.translate("Server"));
		tabs.hostContext = new ComboField(optionBar.mainArea, AppSession.translate("Read"), sources, sources.get(0));
		tabs.hostContext.addListener(SWT.Selection, (Listener & Serializable) e -> refresh());
	}

	@Override
	protected TResult getResult() {
		// Index 0 is "Cached" and 1 is "Server". With no combo yet, or no selection (-1), the
		// cache is read.
		boolean cached = tabs.hostContext == null || tabs.hostContext.getSelectionIndex() <= 0;
		try {
			TResult rows = new TResult();
			TObject options = tabs.data.getOptions(cached);
			for (Map.Entry<String, Fonts> entry : options)
				rows.add(new TObject().put("OPTION_NAME", entry.getKey()).put("OPTION_VALUE", options.get(entry.getKey())));
			return rows;
		} catch (DataException e) {
			shop.Notifier.showError(e.getMessage());
			// After showing the error, the table gets no rows instead of failing.
			return new TResult();
		}
	}
}
