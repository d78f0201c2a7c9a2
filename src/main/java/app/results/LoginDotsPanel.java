/*
 * Shows a centered, light-blue row of dots that grows by one dot on each appendDot call and starts
 * over once it gets too long.
 */
package app.results;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

import shop.CaptionedLabel;
import shop.Palette;
import shop.WidgetFactory;

class LoginDotsPanel {

	private final Composite container;
	private final CaptionedLabel input;
		
	public LoginDotsPanel(final Composite parent) {
		
		container = WidgetFactory.createComposite(parent ,1);
		container.setLayout(new GridLayout(1, false));
		container.setLayoutData(new GridData(SWT.CENTER,SWT.DEFAULT, true, false));
		
		input = new CaptionedLabel(container,".");
		input.setColor(Palette.BLUE_LIGHT.color());	
		
	}

	void appendDot() {
		// Once the text passes 25 characters, it is cleared before appending, so 26 dots become a
		// single dot.
		if(input.getText().length() > 25) {
			input.setValue((Object) "");			
		}
		String str = input.getText() + ".";
		input.setValue((Object) str);
		// Re-lays out the container so the label's size follows the changed text.
		container.layout(true);
	}
	
}
