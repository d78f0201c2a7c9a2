/*
 * Wraps an SWT Link whose whole text is one anchor, so it reads as a clickable link with a hand
 * cursor. The three-argument constructor also puts a FormField caption label in front of it.
 */
package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;

/**
 * A link that acts as a button, with an optional caption in front of it.
 */
public class ActionButton {

	/**
	 * Stays null with the two-argument constructor, so getLabel then returns null.
	 */
	Label caption;
	final Link link;

	public ActionButton(Composite parent, String text) {
		link = createLink(parent, text);
	}

	public ActionButton(Composite parent, String title, String text) {
		// Made before the link so it comes first among the parent's children.
		caption = FormField.createLabel(parent, FormField.formatCaption(title));
		link = createLink(parent, text);
	}

	private static Link createLink(Composite parent, String text) {
		Link link = new Link(parent, SWT.NONE);
		// A null text gives an empty anchor instead of the word "null".
		link.setText("<a>" + (text == null ? "" : text) + "</a>");
		link.setCursor(new Cursor(parent.getDisplay(), SWT.CURSOR_HAND));
		return link;
	}

	public ActionButton addListener(int eventType, Listener listener) {
		link.addListener(eventType, listener);
		// Returning this lets listener calls chain on one button.
		return this;
	}

	public ActionButton addHandler(int eventType, Listener listener) {
		return addListener(eventType, listener);
	}

	public Link getControl() {
		return link;
	}

	public Label getLabel() {
		return caption;
	}
}
