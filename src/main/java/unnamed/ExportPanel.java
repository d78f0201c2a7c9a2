/*
 * Shows the context's root rows in a base panel and adds an Export button to its tool bar that
 * opens the export dialog on this panel.
 */
package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolItem;

import shop.BasePanel;
import shop.ExportDialog;
import shop.HashAlgorithm;
import shop.MenuController;
import shop.TableStyle;

import tobject.TResult;

/**
 * The export tab of {@link SettingsTabs}: the rows of the context, to be exported from the tool bar.
 */
class ExportPanel extends BasePanel {
	final SettingsTabs tabs;

	@SuppressWarnings("rawtypes")
	ExportPanel(SettingsTabs tabs, Composite parent, String[] columns, EnumSet styles) {
		this.tabs = tabs;
		// The caller's styles are reduced to one base option: T_NOREFRESHICON when that style is
		// present, otherwise T_DEFAULT; any other style is dropped.
		super(parent, columns, EnumSet.of(styles.contains(TableStyle.T_NOREFRESHICON)
				? HashAlgorithm.T_NOREFRESHICON : HashAlgorithm.T_DEFAULT));
	}

	@Override
	protected void createToolItems() {
		// With no tool bar there is nowhere to put the button.
		if (optionBar.toolBar == null)
			return;
		ToolItem export = new ToolItem(optionBar.toolBar, SWT.PUSH);
		export.setText("Export");
		export.addListener(SWT.Selection, (Listener & Serializable) e -> new ExportDialog(new MenuController(this, "")).open());
	}

	@Override
	protected TResult getResult() {
		return tabs.rootResult;
	}
}
