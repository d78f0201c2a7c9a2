/*
 * Shows the context's root rows with a General and an Advanced combo and a row count in the option
 * bar. Each combo selection refreshes the viewer, which runs isVisible on every row, and then
 * updates the count. The combos and the count label are kept on the shared SettingsTabs object
 * rather than on this panel.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.results.AppSession;
import shop.BasePanel;
import shop.CaptionedLabel;
import shop.ComboField2;
import shop.ResultBuilder;

import tobject.TObject;
import tobject.TResult;

/**
 * The filter tab of {@link SettingsTabs}: the rows of the context, narrowed by a general and an
 * advanced item, with the count of the rows shown.
 */
class FilterPanel2 extends BasePanel {
	final SettingsTabs tabs;

	FilterPanel2(SettingsTabs tabs, Composite parent, String[] columns) {
		this.tabs = tabs;
		super(parent, columns);
	}

	@Override
	protected void createControls() {
		tabs.filterThird = new ComboField2(optionBar.mainArea, new ResultBuilder(tabs.generalItems).setTitle(AppSession.translate("General")));
		tabs.filterThird.addListener(SWT.Selection, (Listener & Serializable) e -> showFiltered());
		tabs.filterFourth = new ComboField2(optionBar.mainArea, new ResultBuilder(tabs.advancedItems).setTitle(AppSession.translate("Advanced")));
		tabs.filterFourth.addListener(SWT.Selection, (Listener & Serializable) e -> showFiltered());
		tabs.optionThird = new CaptionedLabel(optionBar.mainArea, AppSession.translate("Rows"), "");
		tabs.optionThird.applyLayout();
	}

	private void showFiltered() {
		viewer.refresh();
		updateSummary();
	}

	@Override
	protected TResult getResult() {
		return tabs.rootResult;
	}

	@Override
	protected boolean isVisible(TObject row) {
		// A row must pass the choice of both combos in ToolPanel.isChosen and then match on any of
		// the panel's columns through matchesAny.
		if (!ToolPanel.isChosen(tabs.filterThird, row) || !ToolPanel.isChosen(tabs.filterFourth, row))
			return false;
		return matchesAny(row, columns);
	}

	@Override
	protected void updateSummary() {
		// Before the controls or the table exist there is nothing to count.
		if (tabs.optionThird == null || table == null)
			return;
		tabs.optionThird.setValue(String.valueOf(table.getItemCount()));
		optionBar.mainArea.layout(true);
	}
}
