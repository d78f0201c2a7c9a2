package shop;

/** The context menu of a table panel under a caption (the caption and, if given as text, the subject it is about). */
public class LabelledMenu extends MenuController {

	public LabelledMenu(BasePanel owner, String title) {
		super(owner, title);
	}

	public LabelledMenu(BasePanel owner, String title, Object subject) {
		// The subject joins the caption only if it is non-empty text; e.g. "Rows" and "Orders"
		// give "Rows: Orders".
		super(owner, subject instanceof String text && !text.isEmpty() ? title + ": " + text : title);
	}

	public void show() {
		open();
	}

	public void build() {
		open();
	}

	public void start() {
		open();
	}
}
