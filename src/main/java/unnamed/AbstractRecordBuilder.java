package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import app.Bootstrap;
import shop.CheckBoxField;
import shop.ComboBox;
import shop.ComboField2;
import shop.FormField;
import shop.NumberField;
import shop.ResultDialog;
import shop.SpinnerField;
import shop.TextField2;
import tobject.TObject;

/**
 * A dialog that registers a client node on a session's server. The subclass lays out the fields
 * declared here; {@link #checkInput(TObject)} reads them into the record as the parameters of
 * REGISTER NODE, which {@link RecordContext} sends. Each step done is listed, and the list is shown
 * when the dialog closes.
 */
public abstract class AbstractRecordBuilder extends ResultDialog {

	/**
	 * lookupOptions refers to this same list, so a change made through either name shows in both.
	 */
	private static final ArrayList<String> YES_NO = list("YES", "NO");

	protected final RecordContext context;
	protected TObject settings = new TObject();
	/** Values that go with the record but are no REGISTER NODE parameters. */
	protected TObject inputValues = new TObject();
	private final ArrayList<String> entries = new ArrayList<>();

	/** The node picked as the model; its node groups are listed. */
	protected String searchText = "";
	/** The default number of mount points. */
	protected String mode2 = "1";

	protected ArrayList<String> filteredItems;
	protected ArrayList<String> optionValues;
	protected final ArrayList<String> ownerNames = list("CLIENT", "NAS", "SERVER");
	protected final ArrayList<String> numberFields = list("CLIENT", "YES", "NO");
	protected final ArrayList<String> flagFields = list("SERVERONLY", "CLIENTORSERVER");
	protected final ArrayList<String> nameFields = list("ALL", "ROOT");
	protected final ArrayList<String> modeOptions = list("ENABLED", "DISABLED", "NONE");
	protected final ArrayList<String> secondaryField = list("SEND", "RECEIVE", "SYNCSEND", "SYNCRECEIVE");
	protected final ArrayList<String> labelOptions = list("DEFAULT", "ALL_DATA", "ACTIVE_DATA", "ALL_DATA_HIGH_PRIORITY",
			"ACTIVE_DATA_HIGH_PRIORITY", "NONE");
	protected final ArrayList<String> endOptions = list("DEFAULT", "ALL_DATA", "ALL_DATA_HIGH_PRIORITY", "NONE");
	protected final ArrayList<String> extraField = list("TRANSITIONAL", "STRICT");
	protected final ArrayList<String> lookupOptions = YES_NO;
	protected final ArrayList<String> sizeOptions = list("ANY", "LAN", "LANFREE");
	protected final ArrayList<String> regionOptions = list("ANY", "LAN", "LANFREE");
	protected final ArrayList<String> keyFields = list("NO", "YES", "CLIENT");
	protected final ArrayList<String> groupNames = list("NO", "DATAONLY", "ALL");
	protected final ArrayList<String> sourceFields = list("CLIENTORSERVER", "SERVERONLY");

	protected ListView listView;
	protected ComboField2 nameCombo;
	protected TextField2 hostField;
	protected ComboBox typeCombo;
	protected ComboField2 descriptionField;
	protected ComboField2 creationField;
	protected ComboField2 parentRefField;
	protected ComboField2 levelCombo;
	protected ComboField2 extraCombo;
	protected CheckBoxField tertiaryFlag;
	protected NumberField retryCountField;
	protected CheckBoxField approvedFlag;
	protected ComboField2 modeSelector;
	protected CheckBoxField confirmFlag;
	protected NumberField limitField;
	protected ComboField2 primaryCombo;
	protected ComboField2 labelField;
	protected ComboField2 levelField;
	protected SpinnerField spinnerField;
	protected ComboField2 lookupCombo;
	protected ComboField2 groupCombo;
	protected CheckBoxField enabledBox;
	protected CheckBoxField primaryFlag;
	protected ComboField2 noteField;
	protected CheckBoxField activeFlag;
	protected ComboField2 commentField;
	protected ComboField2 rankField;
	protected ComboField2 endField;
	protected NumberField rangeField;
	protected ComboField2 ownerField;
	protected ComboField2 sequenceField;
	protected TextField2 rangeStart;
	protected TextField2 rangeEnd;
	protected CheckBoxField archivedFlag;
	protected CheckBoxField publishedFlag;
	protected TextField2 parentField;
	protected TextField2 ratingField;
	protected TextField2 codeField;
	protected TextField2 countField;

	protected AbstractRecordBuilder(String recordId, Session2 session) throws DataException {
		super(session.getTitle());
		this.context = new RecordContext(session);
		this.searchText = recordId;
		this.filteredItems = session.getItems();
		// An empty first choice lets the item combo start with no item picked.
		this.filteredItems.add(0, "");
		this.optionValues = session.getSources();
		setSaveOnOk(false);
		setWidth(640);
	}

	/** A step of the registration, listed when the dialog closes. */
	protected void addEntry(String entry) {
		entries.add(entry);
	}

	protected void setHeading(String heading) {
		setDescription(heading);
	}

	/** A line across both columns of the form. */
	protected void addSeparator(Composite parent) {
		Label line = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		line.setLayoutData(data);
	}

	protected boolean isEnabled(SpinnerField field) {
		return field != null && !field.getControl().isDisposed() && field.getControl().isEnabled();
	}

	/** Shows the steps done and the closing message. */
	protected void showInfo(String message) {
		StringBuilder text = new StringBuilder();
		entries.forEach(entry -> text.append(entry).append(System.lineSeparator()));
		text.append(message);
		shop.Messages.info(text.toString());
	}

	/**
	 * Checks the required fields and reads the fields into the record as REGISTER NODE parameters;
	 * false, with the field marked, when a required one is empty.
	 */
	protected boolean checkInput(TObject record) {
		// Node name and password are required. Returning here leaves the record without any of the
		// keys below.
		if (!isValid(hostField) || !isValid(typeCombo)) {
			return false;
		}
		// put skips a field that isAvailable rejects, so the record gets no key for it and create
		// leaves that parameter out of the command.
		put(record, "NODE_NAME", hostField);
		put(record, "PASSWORD", typeCombo);
		put(record, "DOMAIN", descriptionField);
		put(record, "TYPE", creationField);
		put(record, "COMPRESSION", parentRefField);
		put(record, "DEDUPLICATION", levelCombo);
		put(record, "BACKUPINITIATION", extraCombo);
		put(record, "FORCEPWRESET", tertiaryFlag);
		put(record, "MAXNUMMP", retryCountField);
		put(record, "KEEPMP", approvedFlag);
		put(record, "REPLSTATE", modeSelector);
		put(record, "SSLREQUIRED", confirmFlag);
		put(record, "PASSEXP", limitField);
		put(record, "REPLMODE", primaryCombo);
		put(record, "BKREPLRULEDEFAULT", labelField);
		put(record, "SESSIONSECURITY", levelField);
		put(record, "ARCHDELETE", lookupCombo);
		put(record, "BACKDELETE", groupCombo);
		put(record, "SPLITLARGEOBJECTS", enabledBox);
		put(record, "DATAWRITEPATH", noteField);
		put(record, "DATAREADPATH", commentField);
		put(record, "AUTOFSRENAME", rankField);
		put(record, "ARREPLRULEDEFAULT", endField);
		put(record, "TXNGROUPMAX", rangeField);
		put(record, "VALIDATEPROTOCOL", ownerField);
		put(record, "SESSIONINITIATION", sequenceField);
		put(record, "HLADDRESS", rangeStart);
		put(record, "LLADDRESS", rangeEnd);
		put(record, "CONTACT", parentField);
		put(record, "EMAILADDRESS", ratingField);
		put(record, "URL", codeField);
		put(record, "USERID", countField);
		// The level goes into inputValues, not the record, so it is never sent with REGISTER NODE.
		if (spinnerField != null) {
			inputValues.put("LEVEL", spinnerField.getValue());
		}
		return true;
	}

	/** Puts the usable check boxes under the keys their labels are read from; they go with REGISTER NODE too. */
	protected boolean putFlags(TObject record, String[] keys, CheckBoxField... flags) {
		// keys and flags pair up by index: flags must hold at least keys.length boxes, and any
		// extra boxes are ignored.
		for (int i = 0; i < keys.length; i++) {
			put(record, keys[i], flags[i]);
			// The key is listed even when its box is unusable; create skips it then, because the
			// record has no value for it.
			context.flags.add(keys[i]);
		}
		return true;
	}

	/** Puts the value of a usable field under the key. */
	private void put(TObject record, String key, FormField field) {
		if (isAvailable(field)) {
			record.put(key, field.getValue());
		}
	}

	private static ArrayList<String> list(String... values) {
		// Copied into a growable list, because Arrays.asList gives a fixed-size one.
		return new ArrayList<>(Arrays.asList(values));
	}

	/**
	 * The server side of the registration: runs the commands on the session.
	 */
	static final class RecordContext {
		/** The REGISTER NODE parameters sent when the record has a value for them. */
		private static final String[] PARAMETERS = { "DOMAIN", "TYPE", "COMPRESSION", "DEDUPLICATION", "BACKUPINITIATION",
				"FORCEPWRESET", "MAXNUMMP", "KEEPMP", "REPLSTATE", "SSLREQUIRED", "PASSEXP", "REPLMODE",
				"BKREPLRULEDEFAULT", "SESSIONSECURITY", "ARCHDELETE", "BACKDELETE", "SPLITLARGEOBJECTS",
				"DATAWRITEPATH", "DATAREADPATH", "AUTOFSRENAME", "ARREPLRULEDEFAULT", "TXNGROUPMAX",
				"VALIDATEPROTOCOL", "SESSIONINITIATION", "HLADDRESS", "LLADDRESS", "CONTACT", "EMAILADDRESS", "URL",
				"USERID" };
		final Session2 connection;
		final String host;
		/** The keys of the dialog's check boxes, sent after {@link #PARAMETERS}. */
		final LinkedHashSet<String> flags = new LinkedHashSet<>();
		private String domain = "";

		RecordContext(Session2 connection) {
			this.connection = connection;
			this.host = connection.getName();
		}

		boolean hasOption(String option) {
			return connection.hasFeature(option);
		}

		/** Registers the node of the record. */
		void create(TObject record) throws DataException {
			// Name and password are positional and are never quoted.
			StringBuilder command = new StringBuilder("register node ")
					.append(record.get("NODE_NAME")).append(' ').append(record.get("PASSWORD"));
			// Parameters are sent in PARAMETERS order, then the flag keys in the order they were
			// added. A flag key equal to a parameter is sent once, in the parameter's place.
			LinkedHashSet<String> keys = new LinkedHashSet<>(Arrays.asList(PARAMETERS));
			keys.addAll(flags);
			for (String key : keys) {
				if (!record.isEmpty(key)) {
					// For example MAXNUMMP with "2" becomes " maxnummp=2", and CONTACT with "a b"
					// becomes " contact=\"a b\"".
					command.append(' ').append(key.toLowerCase()).append('=').append(quote(record.get(key)));
				}
			}
			connection.query(command.toString());
			// Set only after the query returns. assign uses the domain of the last node created
			// through this context.
			domain = record.get("DOMAIN");
		}

		/** Keeps the node as the default of the session's server for the next registration. */
		void setDefault(String nodeName) {
			TObject defaults = connection.getSettings("DEFAULTS");
			// The defaults are stored under the server's name plus ".DEFAULTS", for example
			// "srv1.DEFAULTS".
			Bootstrap.config.store(defaults.put("NAME", host + ".DEFAULTS").put("NODE_NAME", nodeName));
		}

		/** Associates the node with a schedule of its domain. */
		String assign(String schedule, String nodeName) throws DataException {
			connection.query("define association " + domain + " " + schedule + " " + nodeName);
			return nodeName + ": " + schedule;
		}

		/** Makes the node a member of a node group, or of a collocation group. */
		String addToGroup(String kind, String nodeName, String group) throws DataException {
			// The kind is matched without case. Any kind other than COLLOCGROUP adds a node group
			// member.
			String verb = kind.equalsIgnoreCase("COLLOCGROUP") ? "define collocmember " : "define nodegroupmember ";
			connection.query(verb + group + " " + nodeName);
			return nodeName + ": " + group;
		}

		TObject find(String nodeName) throws DataException {
			return connection.query("query node " + nodeName + " format=detailed").first();
		}

		/** Keeps the node's value and level with the session's settings. */
		void store(String nodeName, String value, Integer level) {
			// The node name is upper-cased in the key, so "abc" on "srv1" is kept as
			// "srv1.NODE.ABC" whatever its case.
			Bootstrap.config.store(new TObject().put("NAME", host + ".NODE." + nodeName.toUpperCase())
					.put("VALUE", value).put("LEVEL", level));
		}

		private static String quote(String value) {
			// Only values containing a space are wrapped in double quotes.
			return value.contains(" ") ? "\"" + value + "\"" : value;
		}
	}
}
