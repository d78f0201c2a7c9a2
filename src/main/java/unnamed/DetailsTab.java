/*
 * Lists the rows of the tabs' shared result in a panel, narrowed by a combo of the tabs' fixed
 * names. The combo is stored on the tabs object, so other code there can read the same choice.
 * Each change of the combo refreshes the viewer, which asks isVisible for each row.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.ComboField2;
import shop.ResultBuilder;
import shop.TextField;

import tobject.TObject;
import tobject.TResult;

/**
 * The details tab of {@link ReportTabs2}: the rows of the session's result, narrowed by one of
 * the fixed names.
 */
class DetailsTab extends BasePanel {
	final ReportTabs2 tabs;

	DetailsTab(ReportTabs2 tabs, Composite parent, String[] columns) {
		this.tabs = tabs;
		super(parent, columns);
	}

	@Override
	protected void createControls() {
		tabs.primaryFilter = new ComboField2(optionBar.mainArea, new ResultBuilder(tabs.fixedNames).setTitle("Show"));
		// Refreshing reruns isVisible for every row with the newly chosen name. The Serializable
		// intersection makes the lambda serializable.
		tabs.primaryFilter.addListener(SWT.Selection, (Listener & Serializable) e -> viewer.refresh());
	}

	@Override
	protected TResult getResult() {
		return tabs.result;
	}

	@Override
	protected boolean isVisible(TObject row) {
		if (!ToolPanel.isChosen(tabs.primaryFilter, row))
			return false;
		return matchesAny(row, columns);
	}

	@Override
	protected void fillDetails(Composite parent, TObject row) {
		for (String column : columns)
			new TextField(parent, columnLabel(column), row.get(column));
	}
}
