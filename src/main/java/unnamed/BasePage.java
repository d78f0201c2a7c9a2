package unnamed;

import java.util.ArrayList;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import app.UserRole;
import app.results.AppSession;
import shop.BasePanel;
import shop.CheckBoxField;
import shop.ComboBox;
import shop.ComboField;
import shop.ComboField2;
import shop.DateTimePicker;
import shop.FormField;
import shop.NumberField;
import shop.ResultDialog;
import shop.ResultPanel;
import shop.TextField;
import shop.TextField2;
import shop.UiFactory;
import shop.func.DirectoryClient;

import tobject.TObject;
import tobject.TResult;

/**
 * A dialog page whose subclass builds the fields; OK takes the value of every field that is in
 * use into the page's object, each under its caption as key (upper case, words joined by '_'); a field
 * made without a caption goes under that of the button before it.
 */
public abstract class BasePage {

	protected Session2 shell;
	private String title = "";
	private String message = "";
	private TResult result = new TResult();
	/**
	 * The suppliers are read when the dialog asks, so a title, message or result set before open,
	 * or replaced by apply, is the one shown.
	 */
	private final PageDialog dialog = new PageDialog(() -> title, () -> message, this::createContents, this::validate,
			() -> result);

	/** The object a filter page edits. */
	protected TObject session = new TObject();
	/** The object an account page fills. */
	protected TObject properties = new TObject();

	// fields of the filter pages
	protected TextField name;
	protected CheckBoxField enabled;
	protected NumberField millis;
	protected DateTimePicker from;
	protected DateTimePicker till;
	protected CheckBoxField recurring;
	protected TextField note;
	protected ComboField listType;
	protected final ArrayList<String> listTypeItems = new ArrayList<>();
	protected ResultPanel entries;
	protected ResultPanel names;
	protected ResultPanel groups;
	protected ResultPanel groups2;
	protected final ArrayList<String> entryList = new ArrayList<>();
	protected final ArrayList<String> nameList = new ArrayList<>();
	protected final ArrayList<String> groupList = new ArrayList<>();
	protected final ArrayList<String> groupList2 = new ArrayList<>();
	protected ComboField2 source;
	protected final ArrayList<String> sourceList = new ArrayList<>();
	protected BasePanel editor;
	protected BasePanel editor2;
	protected TextField filter;

	// fields of the account pages
	protected ComboField roleCombo;
	protected TextField2 userNameField;
	protected TextField2 domainField;
	protected TextField2 passwordField;
	protected CheckBoxField enabledCheckBox;
	protected CheckBoxField spAdminCheckBox;
	protected ComboField accountTypeCombo;
	protected TextField2 localUserField;
	protected ComboBox localUserBox;
	protected Button ldapUserButton;
	protected TextField2 ldapUserField;
	protected Button ldapGroupButton;
	protected TextField2 ldapGroupField;
	protected Button tsmUserButton;
	protected TextField2 tsmUserField;
	protected final DirectoryBrowser ldapBrowser = new DirectoryBrowser();

	/** A page on the session: its lists offer the server's nodes, node groups and domains. */
	protected BasePage(Session2 shell) {
		this.shell = shell;
		this.title = shell.getTitle();
		listTypeItems.addAll(java.util.List.of("Nodes", "Groups"));
		// The node list fills both entryList and nameList.
		entryList.addAll(shell.getItems());
		nameList.addAll(shell.getItems());
		try {
			groupList.addAll(shell.getTagNames());
			groupList2.addAll(shell.getSources());
			sourceList.addAll(shell.getSources());
		} catch (DataException e) {
			shop.Notifier.showError(e.getMessage());
		}
	}

	/**
	 * With this constructor shell stays null and every list stays empty.
	 */
	protected BasePage(String title) {
		this.title = title;
	}

	/** Shows the dialog; true when OK saved it. */
	public boolean open() {
		return dialog.open() == Window.OK;
	}

	/** Builds the fields of the page. */
	public void createContents(Composite parent) {
		createControls(parent);
	}

	public void createControls(Composite parent) {
	}

	/** Checks and saves the page; false keeps the dialog open. */
	protected boolean validate() {
		return store();
	}

	/** Takes the fields into the object and saves it; false keeps the dialog open. */
	protected boolean store() {
		return checkRequired(properties);
	}

	/** Shows the text as the title of the page. */
	protected void refresh(String text) {
		setTitle(text);
	}

	protected void setPageTitle(String text) {
		setTitle(text);
	}

	protected void setTitle(String text) {
		title = text;
		// While the dialog is closed the text is only stored; createDialogArea reads it when the
		// dialog opens.
		if (dialog.getShell() != null && !dialog.getShell().isDisposed())
			dialog.setTitle(text);
	}

	protected void setMessage(String text) {
		message = text;
		if (dialog.getShell() != null && !dialog.getShell().isDisposed())
			dialog.setMessage(text);
	}

	/** Shows the text as the description of the page, below its title. */
	protected void setDialogSettingsEx(String text) {
		setMessage(text);
	}

	/** Fits the dialog to its fields after they changed. */
	protected void initializeBounds() {
		dialog.fit();
	}

	/** Marks the control and shows the message. */
	protected void showError(Control control, String text) {
		dialog.setErrorMessage(text);
		control.setFocus();
	}

	protected String titleFor(UserRole role) {
		return "New " + role.name().toLowerCase() + " account";
	}

	/** The object the page saved: the first row of its outcome, else the object it edits. */
	public TObject getSelection() {
		// When the outcome is empty, the edited object is returned.
		return result.size() == 0 ? session : result.first();
	}

	/** Keeps the rows of the result as the outcome of the dialog. */
	protected void apply(TResult outcome) {
		result = outcome;
	}

	/** Takes the fields into the target. */
	protected boolean validate(TObject target) {
		return process(target);
	}

	/** Checks that the first name field is filled and takes the fields into the target. */
	protected boolean checkRequired(TObject target) {
		// userNameField takes precedence over name, so only one of them is checked. A disposed
		// field is skipped, and whitespace alone counts as empty.
		TextField first = userNameField != null ? userNameField : name;
		if (first != null && !first.getControl().isDisposed() && first.getText().trim().isEmpty()) {
			showError(first.getControl(), "Please fill in this field.");
			return false;
		}
		return process(target);
	}

	/** Takes the value of every field in use into the target. */
	protected boolean process(TObject target) {
		// Null and inactive fields are skipped. When two fields produce the same key, the later
		// one in this array is put last. A field with no caption and no button or label before it
		// goes under the key "".
		for (FormField field : new FormField[] { name, enabled, millis, from, till, recurring, note, listType, source, filter,
				roleCombo, userNameField, domainField, passwordField, enabledCheckBox, spAdminCheckBox, accountTypeCombo,
				localUserField, localUserBox, ldapUserField, ldapGroupField, tsmUserField }) {
			if (field != null && field.isActive())
				target.put(key(field.getLabel() != null ? field.getLabel() : before(field.getControl())), field.getValue());
		}
		// Lists go under their title and editors under the text of the tab holding them; an editor
		// outside any tab goes under "".
		for (ResultPanel panel : new ResultPanel[] { entries, names, groups, groups2 }) {
			if (panel != null && !panel.getTable().isDisposed())
				target.put(key(panel.getTitle()), panel.getText());
		}
		for (BasePanel panel : new BasePanel[] { editor, editor2 }) {
			if (panel != null && !panel.getComposite().isDisposed())
				target.put(key(tabText(panel.getComposite())), panel.getRows());
		}
		return true;
	}

	/** The text of the tab that holds the control: the caption of the rows of an editor. */
	static String tabText(Control control) {
		// The loop stops at the shell, whose parent is null. The first TabFolder found whose item
		// holds this control or one of its ancestors gives the text.
		for (Control c = control; c != null && c.getParent() != null; c = c.getParent()) {
			if (c.getParent() instanceof TabFolder folder) {
				for (TabItem item : folder.getItems())
					if (item.getControl() == c) return item.getText();
			}
		}
		return "";
	}

	/** The key of a field in the object: the text of its caption, as {@link #key(String)} makes it. */
	static String key(Control caption) {
		return key(caption instanceof Label label ? label.getText()
				: caption instanceof Button button ? button.getText() : "");
	}

	/** The control before this one in its parent: the caption (a button) put before a field made without one. */
	static Control before(Control control) {
		// This returns null for the first child, and key(Control) then gives "".
		Control[] children = control.getParent().getChildren();
		int index = java.util.Arrays.asList(children).indexOf(control);
		return index > 0 ? children[index - 1] : null;
	}

	/** The caption in upper case, its words joined by '_'. */
	static String key(String caption) {
		// For example "User name:" becomes "USER_NAME_" and then "USER_NAME". Letters outside A-Z,
		// such as accented ones, become '_'.
		return caption.toUpperCase().replaceAll("[^A-Z0-9]+", "_").replaceAll("^_+|_+$", "");
	}

	/**
	 * Lists the directory users or groups found for a typed text, through the directory account of the
	 * settings ({@link LookupPage#directory()}); the entry chosen is taken whole: its name and the domain
	 * it was found in.
	 */
	protected static class DirectoryBrowser {
		public String selectedName = "";
		public String selectedDomain = "";

		public boolean selectUser() {
			return select(AppSession.translate("Directory user"), DirectoryClient.personKey(), DirectoryClient::searchPeople);
		}

		public boolean selectGroup() {
			return select(AppSession.translate("Directory group"), DirectoryClient.groupKey(), DirectoryClient::searchGroups);
		}

		private boolean select(String title, String nameKey, BiFunction<DirectoryClient, String, TResult> search) {
			String text = ask(title, AppSession.translate("Name, or a part of it:"));
			// Cancel returns false before the directory is contacted.
			if (text == null)
				return false;
			DirectoryClient client = LookupPage.directory();
			if (!client.isConnected())
				return UiFactory.showError("The directory account of the settings cannot connect.");
			ObjectCheck.Picker picker = new ObjectCheck.Picker(title, text, search.apply(client, text), SWT.SINGLE,
					"Pick an entry.");
			if (picker.open() != Window.OK)
				return false;
			// The name comes from the chosen row and the domain from the client. After a false
			// return, both keep their earlier values.
			selectedName = picker.entry.get(nameKey);
			selectedDomain = client.getDomain();
			return true;
		}

		private static String ask(String title, String message) {
			InputDialog dialog = new InputDialog(Display.getCurrent().getActiveShell(), title, message, "",
					value -> value.trim().isEmpty() ? "Please enter a name." : null);
			return dialog.open() == Window.OK ? dialog.getValue().trim() : null;
		}
	}

	/**
	 * The dialog that shows a page: its body holds the page's fields; OK saves them (false keeps the
	 * dialog open) and shows the outcome where it changed anything.
	 */
	static final class PageDialog extends TitleAreaDialog {
		private static final long serialVersionUID = 1L;
		private final Supplier<String> title;
		private final Supplier<String> message;
		private final Consumer<Composite> contents;
		private final BooleanSupplier save;
		private final Supplier<TResult> result;

		PageDialog(Supplier<String> title, Supplier<String> message, Consumer<Composite> contents, BooleanSupplier save,
				Supplier<TResult> result) {
			// The parent is the shell active when the page object is built. Off the UI thread
			// Display.getCurrent() is null, so pages must be created on it.
			super(Display.getCurrent().getActiveShell());
			this.title = title;
			this.message = message;
			this.contents = contents;
			this.save = save;
			this.result = result;
		}

		/** Fits the dialog to its fields after they changed. */
		void fit() {
			Shell shell = getShell();
			if (shell != null && !shell.isDisposed()) {
				// The width is kept at 600 pixels or more, and the height is computed for that
				// width; a 450-pixel wide shell becomes 600 wide.
				Point size = shell.computeSize(Math.max(shell.getSize().x, 600), SWT.DEFAULT);
				shell.setSize(size);
			}
		}

		@Override
		protected void configureShell(Shell shell) {
			super.configureShell(shell);
			shell.setText(title.get());
		}

		@Override
		protected Control createDialogArea(Composite parent) {
			Composite area = (Composite) super.createDialogArea(parent);
			Composite body = new Composite(area, SWT.NONE);
			body.setLayout(new GridLayout(1, false));
			body.setLayoutData(new GridData(GridData.FILL_BOTH));
			setTitle(title.get());
			setMessage(message.get());
			contents.accept(body);
			return area;
		}

		@Override
		protected void okPressed() {
			// The old error is cleared first, so only a new failure shows. The outcome is shown
			// only when it changed something, and the dialog closes only after save returns true.
			setErrorMessage(null);
			if (!save.getAsBoolean())
				return;
			if (result.get().isChanged())
				ResultDialog.showResult(result.get());
			super.okPressed();
		}
	}
}
