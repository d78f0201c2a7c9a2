package unnamed;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import tobject.TObject;

/**
 * Asks for a new server definition and defines it on the session's server.
 */
class ConfigReader2 {
	private static final String[] KEYS = { "SERVER_NAME", "HL_ADDRESS", "LL_ADDRESS", "DESCRIPTION" };

	private final Session2 session;
	private TObject result = new TObject();

	ConfigReader2(Session2 session) {
		this.session = session;
	}

	/** Shows the form; true when the definition was made. */
	boolean open() {
		TObject values = ask("New server", KEYS, new TObject());
		if (values == null)
			return false;
		try {
			session.select("define server " + values.get("SERVER_NAME") + " hladdress=" + values.get("HL_ADDRESS")
					+ " lladdress=" + values.get("LL_ADDRESS") + " description=\"" + values.get("DESCRIPTION") + "\"");
			result = values;
			return true;
		} catch (DataException e) {
			shop.Notifier.showError(e.getMessage());
			return false;
		}
	}

	boolean run() {
		return open();
	}

	/** The definition made. */
	TObject getResult() {
		return result;
	}

	/**
	 * Shows a form of one text for each key, filled from the values; returns what was entered,
	 * or null when the form was cancelled.
	 */
	static TObject ask(String title, String[] keys, TObject values) {
		return ask(title, keys, values, true);
	}

	/** As {@link #ask(String, String[], TObject)}; the first text must be filled only when required. */
	static TObject ask(String title, String[] keys, TObject values, boolean firstRequired) {
		TObject entered = new TObject();
		Dialog dialog = new Dialog(Display.getCurrent().getActiveShell()) {
			private static final long serialVersionUID = 1L;
			private final Map<String, Text> texts = new LinkedHashMap<>();

			@Override
			protected void configureShell(Shell shell) {
				super.configureShell(shell);
				shell.setText(title);
			}

			@Override
			protected Control createDialogArea(Composite parent) {
				Composite area = (Composite) super.createDialogArea(parent);
				area.setLayout(new GridLayout(2, false));
				for (String key : keys) {
					new Label(area, SWT.NONE).setText(values.getDescription(key));
					Text text = new Text(area, SWT.BORDER);
					text.setText(values.get(key));
					GridData data = new GridData(GridData.FILL_HORIZONTAL);
					data.widthHint = 300;
					text.setLayoutData(data);
					texts.put(key, text);
				}
				return area;
			}

			@Override
			protected void okPressed() {
				for (Map.Entry<String, Text> entry : texts.entrySet()) {
					entered.put(entry.getKey(), entry.getValue().getText().trim());
				}
				if (firstRequired && entered.get(keys[0]).isEmpty()) {
					texts.get(keys[0]).setFocus();
					return;
				}
				super.okPressed();
			}
		};
		return dialog.open() == Window.OK ? entered : null;
	}
}
