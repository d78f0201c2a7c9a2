package shop;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/** A field of a dialog whose text is checked before the dialog closes. */
public interface InputField {

	Control getControl();

	String getText();

	static Color rgb(int red, int green, int blue) {
		// Needs the UI thread, as it uses the current display; each call makes a new Color.
		return new Color(Display.getCurrent(), red, green, blue);
	}

	/** Lays out a dialog area in the given columns with the given margin. */
	static void layout(Composite container, int margin, int columns) {
		// Columns are not made equal, so each takes the width of its content.
		GridLayout layout = new GridLayout(columns, false);
		layout.marginWidth = margin;
		layout.marginHeight = margin;
		container.setLayout(layout);
	}
}
