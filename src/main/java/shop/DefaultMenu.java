package shop;

/** The context menu of a table panel without a caption. */
public class DefaultMenu extends MenuController {

	public DefaultMenu(BasePanel owner) {
		// An empty title makes open() leave out the caption and its separator.
		super(owner, "");
	}
}
