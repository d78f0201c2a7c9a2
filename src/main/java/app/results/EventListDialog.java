/*
 * Resizable dialog that shows the summary's events in a table with a row of three filter boxes
 * above it. The constructor wraps the owner's events in a ReportWindow and keeps the starting box
 * states. createDialogArea builds a three-column row for the boxes and a table area that fills the
 * rest. It then publishes the box row through AppContext3.root, and only after that builds the
 * ColorFontCellEditor, which refresh later redraws.
 */
package app.results;

import java.util.LinkedHashMap;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import shop.CheckBoxField;

/**
 * Lists the events of the client's summary; three boxes pick the failed, missed and completed ones.
 */
class EventListDialog extends Dialog {
	private static final String[] COLUMNS = { "DATE_TIME", "STATUS", "NODE_NAME", "SCHEDULE_NAME", "RESULT" };
	final ReportWindow source;
	/**
	 * Starting states of the failed, missed and completed boxes, as the owner passed them.
	 */
	final boolean initialFailed;
	final boolean initialMissed;
	final boolean initialCompleted;
	CheckBoxField failedBox;
	CheckBoxField missedBox;
	CheckBoxField completedBox;
	private ColorFontCellEditor editor;

	EventListDialog(EventSummaryPanel owner, boolean failed, boolean missed, boolean completed) {
		super(Display.getCurrent().getActiveShell());
		source = new ReportWindow(owner, "Events", "", owner.events, new LinkedHashMap<>());
		initialFailed = failed;
		initialMissed = missed;
		initialCompleted = completed;
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Events");
		shell.setSize(1000, 600);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(1, false));
		Composite boxes = new Composite(area, SWT.NONE);
		boxes.setLayout(new GridLayout(3, false));
		boxes.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Composite table = new Composite(area, SWT.NONE);
		table.setLayout(new GridLayout(1, false));
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Must be set before the editor is built, because the event list places its filter boxes
		// in AppContext3.root.
		AppContext3.root = boxes;
		editor = new ColorFontCellEditor(this, table, COLUMNS);
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The only button is Close, which carries the OK id, so the dialog has no Cancel.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.get().CLOSE_LABEL, true);
	}

	void refresh() {
		// editor stays null until createDialogArea has run, so calling refresh before the dialog
		// opens does nothing.
		if (editor != null) {
			editor.refresh(true);
		}
	}
}
