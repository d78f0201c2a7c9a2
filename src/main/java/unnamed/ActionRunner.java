package unnamed;

import java.util.ArrayList;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import shop.SectionOwner;
import tobject.Fonts;
import tobject.TObject;
import tobject.TResult;

/**
 * Shows the rows of the page's tab for the entry of an editor; closing it reloads the editor.
 */
class ActionRunner {
	private final PageEditor editor;
	private final TResult rows;

	ActionRunner(PageEditor editor, TResult rows) {
		this.editor = editor;
		this.rows = rows == null ? new TResult() : rows;
	}

	void run() {
		new Dialog(Display.getCurrent().getActiveShell()) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void configureShell(Shell shell) {
				super.configureShell(shell);
				shell.setText("Rows");
				shell.setSize(700, 450);
			}

			@Override
			protected Control createDialogArea(Composite parent) {
				Composite area = (Composite) super.createDialogArea(parent);
				ArrayList<String> keys = new ArrayList<>();
				for (TObject row : rows) {
					for (Map.Entry<String, Fonts> entry : row) {
						if (!keys.contains(entry.getKey())) {
							keys.add(entry.getKey());
						}
					}
				}
				new SectionOwner(rows).createSection(area, keys.toArray(new String[0]), 0);
				return area;
			}

			@Override
			protected void createButtonsForButtonBar(Composite parent) {
				createButton(parent, IDialogConstants.OK_ID, IDialogConstants.get().CLOSE_LABEL, true);
			}
		}.open();
		editor.reload(true);
	}
}
