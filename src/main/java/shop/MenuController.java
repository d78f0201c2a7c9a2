package shop;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * The context menu of a table panel; its entries work on the panel ({@link #context}),
 * e.g. the export of its rows.
 */
public class MenuController {

	public final BasePanel context;
	private final String title;

	public MenuController(BasePanel context, String title) {
		this.context = context;
		this.title = title;
	}

	/** Builds the menu on the panel's table and shows it at the pointer. */
	public void open() {
		Menu menu = new Menu(context.getTable());
		// An empty title gives a menu with no caption and no separator.
		if (!title.isEmpty()) {
			MenuItem caption = new MenuItem(menu, SWT.PUSH);
			caption.setText(title);
			// Disabled, so the caption shows the title but cannot be chosen.
			caption.setEnabled(false);
			new MenuItem(menu, SWT.SEPARATOR);
		}
		MenuItem export = new MenuItem(menu, SWT.PUSH);
		export.setText("Export...");
		// The cast also makes the listener Serializable; the dialog gets this controller and so
		// the panel.
		export.addListener(SWT.Selection, (Listener & Serializable) e -> new ExportDialog(this).open());
		// Needs the UI thread, since it uses the current display.
		menu.setLocation(Display.getCurrent().getCursorLocation());
		menu.setVisible(true);
	}
}
