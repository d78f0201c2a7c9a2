package shop;

import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import tobject.TObject;
import tobject.TResult;

public abstract class ResultDialog extends TitleAreaDialog {

	private TResult result = new TResult();
	private int width = 800;
	private String title = "";
	private String message = "";
	private String description = "";
	public TObject defaultObject = new TObject();
	protected TObject object = null;
	private boolean saveOnOk = false;
	private static Image titleImage = null;
	private boolean destructive = false;
	private Button actionButton;
	private boolean enabled = true;

	protected ResultDialog() {
		super(Display.getCurrent().getActiveShell());
		if(titleImage != null)
			setTitleImage(titleImage);
		setTitleAreaColor(ThemeColor.HEADER_DIALOG.color().getRGB());
	}

	protected ResultDialog(String title) {
		this();
		this.title = title;
	}

	public void markDestructive() {
		destructive = true;
	}

	public static void setDefaultTitleImage(Image image) {
		titleImage = image;
	}

	protected void setDescription(String description) {
		this.description = description;
	}

	public TObject getObject() {
		return (object == null) ? defaultObject : object;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
	}

	public void setWidth(int width) {
		this.width = width;
	}

	protected void setSaveOnOk(boolean flag) {
		saveOnOk = flag;
	}

	/** Builds the controls of the dialog; by default those of {@link #createDialog(Composite)}. */
	protected void populateArea(Composite area) {
		createDialog(area);
	}

	protected void createDialog(Composite area) {
	}

	protected Control createDialogArea(Composite parent) {
		setTitle(description);
		Composite area = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		area.setLayout(layout);
		area.setLayoutData(new GridData(GridData.FILL_BOTH));
		area.setData(strings[10], width);
		populateArea(area);
		return area;
	}

	@Override
	protected void initializeBounds() {
		super.initializeBounds();
		Point size = getShell().computeSize(width, -1);
		Point loc = getInitialLocation(size);
		Shell shell = getShell();
		shell.setBounds(loc.x, loc.y, size.x, size.y);
	}

	private Button createActionButton(Composite parent, int id, String text) {
		Button button = createButton(parent, id, text, false);
		button.setFont(ThemeFont.BUTTON.font());
		return button;
	}

	protected void addSecondaryButton(Composite parent) {
		if(!message.isEmpty())
			createActionButton(parent, IDialogConstants.HELP_ID, strings[6]);
	}

	protected void addActionButtons(Composite parent) {
		createActionButton(parent, IDialogConstants.CANCEL_ID, strings[1]);
		actionButton = createActionButton(parent, IDialogConstants.OK_ID, strings[2]);

		if(destructive)
			actionButton.setBackground(InputField.rgb(220, 53, 69));

		setButtonEnabled(enabled);
	}

	protected void setButtonEnabled(boolean flag) {
		if(actionButton != null)
			actionButton.setEnabled(flag);
		enabled = flag;
	}

	protected Control createButtonBar(Composite parent) {
		Composite bar = new Composite(parent, SWT.NONE);
		bar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout barLayout = new GridLayout(2, false);
		barLayout.marginHeight = 5;
		barLayout.marginWidth = 5;
		barLayout.verticalSpacing = 0;
		barLayout.horizontalSpacing = 0;
		bar.setLayout(barLayout);
		ResourceCache.getDialogs();

		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 2;

		Composite left = new Composite(bar, SWT.NONE);
		left.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		left.setLayout(layout);
		addSecondaryButton(left);

		Composite right = new Composite(bar, SWT.NONE);
		right.setLayout(layout);
		addActionButtons(right);
		if(getLayoutFlag() == 0)
			ResourceCache.setDialogs(new ResultDialog[5]);
		return bar;
	}

	protected void setClearMessage(String text) {
		message = text;
	}

	/** Shows the text as the message of the title area. */
	protected void setStatusMessage(String text) {
		setMessage(text);
	}

	protected void layoutArea(Composite container) {
		InputField.layout(container, 5, 2);
	}

	protected void showError(Control ctrl, String message) {
		setMessage(message, IMessageProvider.ERROR);
		ctrl.setFocus();
		ctrl.setBackground(new Color(Display.getCurrent(), 250, 255, 192));
	}

	protected boolean checkValue(InputField field) {
		if(field == null)
			return false;
		return checkText(field.getControl(), field.getText());
	}

	private boolean checkText(Control ctrl, String text) {
		ctrl.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		if(!text.isEmpty())
			return true;
		showError(ctrl, strings[4]);
		return false;
	}

	protected boolean checkControl(Control ctrl) {
		if(ctrl == null)
			return false;
		if(ctrl instanceof Combo)
			return checkText(ctrl, ((Combo) ctrl).getText());
		return checkText(ctrl, ((Text) ctrl).getText());
	}

	protected boolean checkPanel(ResultPanel panel) {
		return checkText(panel.getTable(), panel.getText());
	}

	protected boolean isUsable(InputField field) {
		return (field != null && !field.getControl().isDisposed() && field.getControl().getEnabled());
	}

	protected boolean isUsable(ResultPanel panel) {
		return (panel != null && !panel.getTable().isDisposed() && panel.getTable().getEnabled());
	}

	protected boolean checkTable(BasePanel panel) {
		return (panel != null && !panel.getTable().isDisposed() && panel.getTable().getEnabled());
	}

	protected boolean checkSpinner(SpinnerField spinner) {
		return (spinner != null && !spinner.getControl().isDisposed() && spinner.getControl().isEnabled());
	}

	protected boolean checkNumber(NumberField number) {
		return (number != null && !number.getControl().isDisposed() && number.isEnabled());
	}

	protected boolean checkFormField(FormField field) {
		return (field != null && !field.getControl().isDisposed() && field.isEnabled());
	}

	/** True when the field has a value; otherwise marks it. */
	protected boolean isValid(FormField field) {
		if(field == null)
			return false;
		return checkText(field.getControl(), field.getText());
	}

	/** True when the spinner is in use: it exists, is not disposed and is enabled. */
	protected boolean isValid(SpinnerField spinner) {
		return checkSpinner(spinner);
	}

	/** True when the field can be used: it exists, is not disposed and is enabled. */
	protected boolean isAvailable(FormField field) {
		return checkFormField(field);
	}

	/** Checks and takes over the input when OK is pressed; by default by {@link #operations()}. */
	protected boolean validate() {
		return operations();
	}

	protected boolean operations() {
		return true;
	}

	/** True when the field has a value; otherwise marks it. */
	protected boolean checkRequired(Object field) {
		return field instanceof FormField ? isValid((FormField) field) : field != null;
	}

	/** True when the table can be used. */
	protected boolean isValid(BasePanel panel) {
		return checkTable(panel);
	}

	/** True when the field can be used. */
	protected boolean isEnabledFor(FormField field) {
		return checkFormField(field);
	}

	/** Fills the next cell of the grid, so that the following field starts a new row. */
	protected void addOptions(Composite container) {
		new org.eclipse.swt.widgets.Label(container, SWT.NONE);
	}

	protected void onAction(String message) {}

	protected void onHelp() {}

	@Override
	protected void buttonPressed(int buttonId) {
		// Help button
		if(buttonId == IDialogConstants.HELP_ID) {
			onAction(message);
			return;
		}

		// Client button
		if(buttonId == IDialogConstants.CLIENT_ID) {
			onHelp();
			return;
		}

		// Standard buttons
		setMessage("", IMessageProvider.NONE);
		if(IDialogConstants.OK_ID == buttonId) {
			if(!validate()) {
				result.reset();
				return;
			}

			// Update the error state
			result.setErrorState(result.columnsText().isEmpty() ? strings[0] : result.columnsText());

			if(saveOnOk)
				// Print summary of errors (if applicable)
				showResult(result);
		}
		super.buttonPressed(buttonId);
	}

	protected boolean applyMessage(String message) {
		result.setErrorState(message.isEmpty() ? strings[0] : message);
		return true;
	}

	protected void setResult(TResult r) {
		result = r.clone();
	}

	protected void appendResult(TResult r) {
		result.addColumns(r);
	}

	protected static String summarize(TResult result) {
		ArrayList<String> errors = result.getColumns();
		ResultDialog[] dialogs = ResourceCache.getDialogs();
		int limit = 15;
		final int size = Math.min(errors.size(), limit);
		StringBuilder sb = new StringBuilder();
		for(int index = 0; index < size; ++index) {
			sb.append(errors.get(index)).append(System.lineSeparator());
			// Only the first line is taken while no dialogs are cached
			if(dialogs == null)
				break;
		}
		if(size == limit)
			sb.append(new String(new char[30]).replace("", ""));
		if(sb.isEmpty())
			sb = new StringBuilder(strings[8]);
		return sb.toString();
	}

	public static boolean showResult(TResult result) {
		if(result.isValid()) {
			Shell shell = Display.getCurrent().getActiveShell();
			ErrorDialog.openError(shell, strings[3], strings[5], new Status(IStatus.ERROR, strings[9], 0, result.columnsText(), null));
			return false;
		}
		MessageDialog.openInformation(Display.getCurrent().getActiveShell(), strings[7], summarize(result));
		return true;
	}

	public boolean openDialog() {
		super.open();

		return result.isChanged();
	}

	private static int mode;

	public static void setMode(int m) {
		mode = m;
	}

	public static int getMode() {
		return mode;
	}

	public static int getLayoutFlag() {
		return (getMode() == 0) ? 102 : 0;
	}

	private static int count;
	private static int counter;

	public static int getCount() {
		return count;
	}

	public static void setCount(int c) {
		count = c;
	}

	public static int getCounter() {
		return counter;
	}

	public static void setCounter(int c) {
		counter = c;
	}

	private static final String[] strings;

	static {
		setMode(0);
		String[] decoded = new String[11];
		int count = 0;
		// Two packed tables of length-prefixed chunks, each masked with its own key
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0002';
		int position = -1;
		int key = 6;
		boolean lastTable = false;
		while(true) {
			position++;
			decoded[count++] = decode(packed.substring(position, position + chunkLength), key);
			if((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if(lastTable)
				break;
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0002';
			position = -1;
			key = 69;
			lastTable = true;
		}
		strings = decoded;
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		for(int index = 0; index < chars.length; index++) {
			int mask;
			switch(index % 7) {
				case 0:
					mask = 95;
					break;
				case 1:
					mask = 75;
					break;
				case 2:
					mask = 17;
					break;
				case 3:
					mask = 49;
					break;
				case 4:
					mask = 71;
					break;
				case 5:
					mask = 36;
					break;
				default:
					mask = 39;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
