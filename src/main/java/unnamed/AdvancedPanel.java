package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.CaptionedLabel;

import tobject.TResult;

/**
 * The advanced tab of {@link SettingsTabs}: one row for each distinct child of the context's rows.
 */
class AdvancedPanel extends GeneralPanel {

	AdvancedPanel(SettingsTabs tabs, Composite parent, String[] columns) {
		super(tabs, parent, columns);
	}

	@Override
	protected void createControls() {
		// optionFourth stays null until this runs; updateSummary checks for that.
		tabs.optionFourth = new CaptionedLabel(optionBar.mainArea, "Rows", "");
		tabs.optionFourth.applyLayout();
	}

	@Override
	protected TResult getResult() {
		// The rows shown are the tabs' childResult itself.
		return tabs.childResult;
	}

	@Override
	protected void updateSummary() {
		if (tabs.optionFourth != null)
			tabs.optionFourth.setValue(String.valueOf(tabs.childResult.size()));
	}
}
