package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.CaptionedLabel;
import shop.TextField;

import tobject.TObject;
import tobject.TResult;

/**
 * The advanced tab of {@link SettingsTabs}: one row for each distinct child of the context's rows.
 */
class AdvancedPanel extends BasePanel {
	final SettingsTabs tabs;

	AdvancedPanel(SettingsTabs tabs, Composite parent, String[] columns) {
		this.tabs = tabs;
		super(parent, columns);
	}

	@Override
	protected void createControls() {
		tabs.optionFourth = new CaptionedLabel(optionBar.mainArea, "Rows", "");
		tabs.optionFourth.applyLayout();
	}

	@Override
	protected TResult getResult() {
		return tabs.childResult;
	}

	@Override
	protected boolean isVisible(TObject row) {
		return matchesAny(row, columns);
	}

	@Override
	protected void updateSummary() {
		if (tabs.optionFourth != null)
			tabs.optionFourth.setValue(String.valueOf(tabs.childResult.size()));
	}

	@Override
	protected void fillDetails(Composite parent, TObject row) {
		for (String column : columns)
			new TextField(parent, columnLabel(column), row.get(column));
	}
}
