package shop;

import tobject.TObject;

import unnamed.Session2;
import unnamed.LogViewDialog;

public abstract class BaseTagPanel extends ResultDialog {

	static {
		/* init values */
		if (isDone() == null)
			advance("");
	}

	private static String sharedValue;

	public static void advance(String sive) {
		sharedValue = sive;
	}

	public static String isDone() {
		return sharedValue;
	}
	public Session2 shell = null;
	protected TObject task;

	protected BaseTagPanel(Session2 sess) {
		super(sess.getTitle());
		this.shell = sess;
	}

	protected BaseTagPanel(String string) {
		super(string);
	}

	@Override
	protected void onAction(String res) {
		new LogViewDialog(shell, res).open();
	}

	protected abstract boolean process(TObject entry);

	protected boolean processCopy(TObject e) {
		task = e.clone();
		return process(task);
	}
}
