package shop;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;

public abstract class ProgressDialog extends ResultDialog {

	ProgressBar progressBar;
	Label statusLabel;
	boolean finished = false;
	private boolean cancelled = false;
	int count = 0;
	int total = 0;
	String status = "";
	private final int interval = 500;
	private final String subtitle;

	public ProgressDialog(String title, String subtitle) {
		super(title);
		this.subtitle = subtitle;
	}

	public void setTotal(Integer count) {
		total = count;
	}

	public synchronized void advance(String message) {
		++count;
		status = count + strings[1] + message;
	}

	public boolean isDone() {
		return (total <= count);
	}

	public void markFinished() {
		finished = true;
	}

	public boolean isFinished() {
		return finished;
	}

	@Override
	protected Control createContents(Composite parent) {
		Control c = super.createContents(parent);
		setTitle(subtitle);
		return c;
	}

	@Override
	public void populateArea(Composite container) {
		statusLabel = new Label(container, SWT.CENTER);
		statusLabel.setText(status);
		statusLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		progressBar = new ProgressBar(container, SWT.SMOOTH);
		progressBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		startWork();
	}

	final void closeDialog() {
		close();
	}

	protected abstract void runTask();

	private void startWork() {
		new Thread(() -> {
			runTask();
			applyMessage("");
			finished = true;
		}).start();

		String key = strings[0];
		new ProgressUpdater(this, key, interval).start();
	}

	@Override
	protected void addActionButtons(Composite parent) {
		createButton(parent, IDialogConstants.CANCEL_ID, strings[2], false);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		setMessage("", IMessageProvider.NONE);
		if (buttonId == IDialogConstants.CANCEL_ID) {
			markFinished();
			cancelled = true;
		}
	}

	@Override
	protected boolean validate() {
		return false;
	}

	@Override
	public boolean openDialog() {
		super.open();
		return !cancelled;
	}

	private static final String[] strings;

	static {
		String[] decoded = new String[3];
		int count = 0;
		// Packed table of length-prefixed chunks
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0007';
		int position = -1;
		while (true) {
			position++;
			decoded[count++] = decode(packed.substring(position, position + chunkLength));
			if ((position += chunkLength) >= packedLength)
				break;
			chunkLength = packed.charAt(position);
		}
		strings = decoded;
	}

	private static String decode(String chunk) {
		char[] chars = chunk.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 68;
					break;
				case 1:
					mask = 87;
					break;
				case 2:
					mask = 48;
					break;
				case 3:
					mask = 32;
					break;
				case 4:
					mask = 20;
					break;
				case 5:
					mask = 54;
					break;
				default:
					mask = 42;
					break;
			}
			chars[index] = (char) (chars[index] ^ (126 ^ mask));
		}
		return new String(chars).intern();
	}
}
