package unnamed;

import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import shop.BaseDialog;

import tobject.Fonts;
import tobject.TObject;

/**
 * Shows the entries of a record, one line for each value: the status of a session's server (the reply of
 * QUERY STATUS), or the summary of a backup job ({@link RecordParser}).
 */
class ViewDialog extends BaseDialog {
	private final Session2 session;
	private TObject info;

	ViewDialog(Session2 session) throws DataException {
		super(session.getName(), 640, 560);
		this.session = session;
		// The server info is read here, so a failure throws before the dialog exists.
		this.info = session.getServerInfo();
	}

	/** Shows the entries of the record under the title. */
	ViewDialog(String title, TObject info) {
		super(title, 640, 560);
		this.session = null;
		this.info = info;
	}

	ViewDialog(SettingsDialog owner) {
		super(owner.context.getName(), 640, 560);
		this.session = owner.context;
		// The info stays null so that it is read when the area is built.
		this.info = null;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		// A failed read shows the error and an empty grid instead of failing the dialog.
		if (info == null) {
			try {
				info = session.getServerInfo();
			} catch (DataException e) {
				shop.Notifier.showError(e.getMessage());
				info = new TObject();
			}
		}
		fillRows(area, info);
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Only a close button, which carries the OK id.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.get().CLOSE_LABEL, true);
	}

	/**
	 * Puts the values of the row into a scrolled grid of read-only fields under the parent.
	 */
	static void fillRows(Composite parent, TObject row) {
		ScrolledComposite scroll = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.BORDER);
		scroll.setLayoutData(new GridData(GridData.FILL_BOTH));
		scroll.setExpandHorizontal(true);
		// Expanding both ways with a minimum size lets the grid fill the view and scroll only when
		// the rows exceed it.
		scroll.setExpandVertical(true);
		Composite grid = new Composite(scroll, SWT.NONE);
		grid.setLayout(new GridLayout(2, false));
		for (Map.Entry<String, Fonts> entry : row) {
			Label label = new Label(grid, SWT.NONE);
			label.setText(entry.getKey());
			Text value = new Text(grid, SWT.BORDER | SWT.READ_ONLY | SWT.WRAP);
			value.setText(row.get(entry.getKey()));
			value.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}
		scroll.setContent(grid);
		// The minimum size is taken after every row exists, so scrolling reaches them all.
		scroll.setMinSize(grid.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}
}
