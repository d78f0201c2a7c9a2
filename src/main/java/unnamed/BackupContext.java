/*
 * Holds the state and builds the tabbed screen for backup data fetched through a RestSPClient. The
 * constructor loads local, backup and archive listings into TResult fields. buildTabFolder then
 * creates seven tabs, each backed by a table class that is handed this context. Those tables and
 * tasks call back into addEntry, addSelection, restoreObject and updateDepth, which read current
 * rows from the table fields, reject duplicates and refresh. buildTabFolder must run before those
 * callbacks, because backupTable, historyTable and archiveTable are only assigned by the tab
 * builders; all keys, labels and image names are read from the static stringTable.
 */
package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import rest.RestSPClient;

import shop.AppFont;
import shop.BasePanel;
import shop.ComboField2;
import shop.HashAlgorithm;
import shop.ImageLoader;
import shop.UiUtil;

import tobject.TObject;
import tobject.TResult;

public class BackupContext
{
	/**
	 * Passed to RefreshThread as its timeout, together with the value 1000, each time
	 * startRefreshThread runs.
	 */
	private final Integer timeoutMillis = Integer.valueOf(15000);
	String statusText = "";
	String filterText = "";
	/**
	 * Taken from the first local row in loadData; it keeps its empty initial value when there are
	 * no local rows, and trimToSeparator cuts strings at its last occurrence.
	 */
	private String separator = "";
	String backupPath;
	String archivePath;
	String fileName;
	String folderName;
	String searchText = "";
	String labelText = "";
	/**
	 * Attached both to the request and to the stored row in restoreObject.
	 */
	String selectedId = "";
	TResult backupResults;
	TResult localResults;
	TResult remoteResults;
	TResult pendingItems;
	TResult historyResults;
	TResult archiveResults;
	TResult restoreResults;
	TResult pendingResult;
	TResult backupSelection;
	TResult archiveSelection;
	BasePanel localTable;
	TabItem fileTab;
	TabItem localTab;
	private BasePanel backupTable;
	BasePanel historyTable;
	private BasePanel archiveTable;
	/**
	 * Counter kept by updateDepth; opening the detail view depends on it returning to zero.
	 */
	int depth = 0;
	String currentId = "";
	String sortKey = "";
	boolean autoRefresh = true;
	ComboField2 filter;
	ComboField2 archiveFilter;
	ComboField2 historyFilter;
	TabItem historyTab;
	TabItem archiveTab;
	/**
	 * Safe to read at instance creation because the static initializer fills stringTable before
	 * any constructor runs.
	 */
	private final String localKey = stringTable[8];
	final RestSPClient restClient;

	/**
	 * Calls loadData right away, so the three REST fetches happen during construction and any
	 * exception they throw leaves the constructor.
	 */
	public BackupContext(RestSPClient restClient)
	{
		this.restClient = restClient;
		loadData();
	}

	/**
	 * Refills localResults, backupResults and archiveResults from three separate REST calls, each
	 * read under its own result key.
	 */
	final void loadData()
	{
		TObject local = restClient.getFSLocal();
		localResults = local.getResult(stringTable[17]);
		// Each row's value is upper-cased before the contains test, so rows are dropped by a
		// marker match on that value before anything else reads localResults.
		localResults.removeIf(o -> o.get(stringTable[45]).toUpperCase().contains(stringTable[44]));
		backupResults = restClient.getFSBackup().getResult(stringTable[20]);
		archiveResults = restClient.getFSArchive().getResult(stringTable[41]);
		// Only the first local row supplies the separator; an empty listing leaves the previous
		// value in place.
		if (!localResults.isEmpty2()) {
			separator = localResults.getRow(0).get(stringTable[7]);
		}
	}
	
	/**
	 * Sets a two-column grid and lets the filter span both columns, so it takes a full row of its
	 * own.
	 */
	private void configureFilter(Composite control, ComboField2 filter) {
		UiUtil.setGridColumns(control, 2);
		filter.setHorizontalSpan(2);
	}
	
	private void configureLayout(Composite control) {
		UiUtil.setGridColumns(control, 2);
	}
	
	/**
	 * The order of the TabItem constructions fixes the tab order. The field names do not match
	 * their builders: localTab holds the backup tab, fileTab holds the history tab, and historyTab
	 * holds the local tab.
	 */
	public Composite buildTabFolder(Composite parent)
	{
		Composite composite = UiUtil.createComposite(parent, 1);
		final TabFolder folder = new TabFolder(composite, SWT.NONE);
		
		folder.setLayoutData(new GridData(GridData.FILL_BOTH));
		folder.setFont(AppFont.TITLE2.getFont());
		
		final TabItem filesTab = new TabItem(folder, SWT.NONE);
		filesTab.setText(stringTable[30]);
		filesTab.setControl(createFilesTab(folder));
		filesTab.setImage(ImageLoader.getImage(stringTable[1]));
		
		localTab = new TabItem(folder, SWT.NONE);
		localTab.setText(stringTable[9]);
		localTab.setControl(createBackupTab(folder));
		localTab.setImage(ImageLoader.getImage(stringTable[35]));
		
		final TabItem backupTab = new TabItem(folder, SWT.NONE);
		backupTab.setText(stringTable[25]);
		backupTab.setControl(createSettingsTab(folder));
		backupTab.setImage(ImageLoader.getImage(stringTable[58]));
		
		fileTab = new TabItem(folder, SWT.NONE);
		fileTab.setText(stringTable[2]);
		fileTab.setControl(createHistoryTab(folder));
		fileTab.setImage(ImageLoader.getImage(stringTable[31]));
		
		final TabItem itemTab = new TabItem(folder, SWT.NONE);
		itemTab.setText(stringTable[13]);
		itemTab.setControl(createRestoreTab(folder));
		itemTab.setImage(ImageLoader.getImage(stringTable[59]));
		
		archiveTab = new TabItem(folder, SWT.NONE);
		archiveTab.setText(stringTable[48]);
		archiveTab.setControl(createArchiveTab(folder));
		archiveTab.setImage(ImageLoader.getImage(stringTable[53]));
		
		// Building this last tab also calls createLocalTab, which starts the refresh thread, so
		// every call to buildTabFolder starts one more thread.
		historyTab = new TabItem(folder, SWT.NONE);
		historyTab.setText(stringTable[36]);
		historyTab.setControl(createLocalTab(folder));
		historyTab.setImage(ImageLoader.getImage(stringTable[57]));
		
		
		return composite;
	}
	
	/**
	 * Strings shorter than 3 characters come back unchanged. Otherwise the string is cut before
	 * the last separator, so with separator "/" the value "a/b/c" becomes "a/b". The separator
	 * must occur in a longer string, because lastIndexOf returns -1 and substring then throws.
	 */
	private String trimToSeparator(String str) {
		if (str.length() < 3) {
			return str;
		}
		return str.substring(0, str.lastIndexOf(separator));
	}
	
	private Image getStatusImage(boolean status) {
		return ImageLoader.getImage((status)? stringTable[51] : stringTable[22]);
	}
	
	/**
	 * A true result tells the caller to skip the add. That happens only when a match is found and
	 * the user declines the confirm dialog.
	 */
	private boolean isDuplicate(TResult result, TObject object)
	{
		int[] flags = getSharedFlags();
		String question = stringTable[10];
		// First check: a row already matches the object on the two given keys.
		if (result.containsMatching(object, stringTable[4], stringTable[40])) {
			return !UiUtil.confirm(question);
		}
		
		for (TObject row : result)
		{
			// Second check, for flagged rows only: the row's two fields are joined and compared to
			// one field of the object, ignoring case. For example, "abc" plus "def" matches
			// "ABCDEF".
			if ( row.getBool(stringTable[21]) || row.getBool(stringTable[12]) )
			{
				String combined = row.get(stringTable[11]) + row.get(stringTable[54]);
				String target = object.get(stringTable[11]);
				if (combined.equalsIgnoreCase(target)) {
					return !UiUtil.confirm(question);
				}
			}
			
			// When sharedFlags has been set to a non-null value, only the first row gets the
			// second check.
			if (flags != null) {
				break;
			}
		}
		
		return false;
	}
	
	private void startRefreshThread()
	{
		new RefreshThread(this, stringTable[38], timeoutMillis, 1000).start();
	}
	
	protected Composite createLocalTab(Composite composite)
	{
		Composite control = UiUtil.createComposite(composite, 1);
		
		String[] columns = new String[] {
			stringTable[37],
			stringTable[5],
			stringTable[28],
			stringTable[47],
			stringTable[19],
			stringTable[16],
			stringTable[23]
		};
		
		// localTable is assigned before the refresh thread starts.
		localTable = new LocalItemsTable(this, control, columns,
			EnumSet.of(HashAlgorithm.T_NOREFRESHICON, HashAlgorithm.MD5));
		
		startRefreshThread();
		
		return control;
	}
	
	private void showEditor(TObject input)
	{
		new EditorTask(this, input).execute();
	}
	
	/**
	 * Reads its rows from backupTable, so it needs createBackupTab to have run first. A duplicate
	 * the user declines leaves the table untouched.
	 */
	public void addEntry(TObject newData)
	{
		backupSelection = backupTable.getRows();
		if (isDuplicate(backupSelection, newData)) {
			return;
		}
		
		backupSelection.replaceWithRow(newData);
		backupTable.refresh(true);
	}
	
	final BackupContext getSelf()
	{
		return this;
	}
	
	protected Composite createFilesTab(Composite composite)
	{
		Composite control = UiUtil.createComposite(composite, 1);
		
		String[] columns = new String[] {
			stringTable[29],
			stringTable[26],
			stringTable[14],
			stringTable[18]
		};
		
		new ProfileTable(this, control, columns,
			EnumSet.of(
				HashAlgorithm.T_NOMENU,
				HashAlgorithm.T_NOREFRESHICON,
				HashAlgorithm.NO_DETAILS,
				HashAlgorithm.T_MARKUP_ENABLED)
		);
		
		return control;
	}
	
	protected Composite createBackupTab(Composite composite)
	{
		Composite control = UiUtil.createComposite(composite, 1);
		
		String[] columns = new String[] {
			stringTable[55],
			stringTable[56],
			stringTable[15],
			stringTable[18]
		};
		
		backupTable = new BackupItemsTable(this, control, columns,
			EnumSet.of(
				HashAlgorithm.T_NOMENU,
				HashAlgorithm.T_NOREFRESHICON,
				HashAlgorithm.NO_DETAILS));
		
		return control;
	}
	
	/**
	 * If a history row already matches on the two keys, the confirm dialog is shown and the method
	 * returns whatever the answer. Otherwise the first row of the reply is stamped with
	 * selectedId, added to the history, and the table is refreshed.
	 */
	public void restoreObject(TObject newData)
	{
		historyResults = historyTable.getRows();
		
		if (historyResults.containsMatching(newData, new String[] { stringTable[11], stringTable[54] })) {
			UiUtil.confirm(stringTable[6]);
			return;
		}
		
		TObject reply = restClient.getBackupObject(newData.put(stringTable[42], selectedId));
		TObject entry = reply.getResult(stringTable[60]).first();
		
		historyResults.replaceWithRow(entry.put(stringTable[0], selectedId));
		historyTable.refresh(true);
	}
	
	private void openViewer(TObject input)
	{
		new ViewerTask(this, input).execute();
	}
	
	protected Composite createSettingsTab(Composite composite)
	{
		Composite control = UiUtil.createComposite(composite, 1);
		
		String[] columns = new String[] {
			stringTable[29],
			stringTable[39],
			stringTable[34]
		};
		
		new SettingsTable(this, control, columns,
			EnumSet.of(HashAlgorithm.T_NOMENU, HashAlgorithm.T_NOREFRESHICON ,HashAlgorithm.T_MARKUP_ENABLED));
		
		return control;
	}
	
	/**
	 * Package-private builder that draws into a composite supplied by the caller; the table has no
	 * header and receives the summary object.
	 */
	void createOverview(Composite composite, TObject summary)
	{
		String[] columns = new String[] {
			stringTable[29],
			stringTable[49],
			stringTable[43],
			stringTable[52]
		};
		
		new OverviewTable(this, composite, columns,
			EnumSet.of(HashAlgorithm.T_NOMENU, HashAlgorithm.NO_HEADER, HashAlgorithm.NO_DETAILS),
			summary);
	}
	
	protected Composite createHistoryTab(Composite composite)
	{
		Composite control = UiUtil.createComposite(composite, 1);
		
		String[] columns = new String[] {
			stringTable[24],
			stringTable[27],
			stringTable[50],
			stringTable[33]
		};
		
		historyTable = new HistoryTable(this, control, columns,
			EnumSet.of(HashAlgorithm.T_NOMENU, HashAlgorithm.T_NOREFRESHICON, HashAlgorithm.NO_DETAILS));
		
		return control;
	}
	
	/**
	 * Works like addEntry against archiveTable, but stamps the row with currentId before adding
	 * it.
	 */
	public void addSelection(TObject row)
	{
		archiveSelection = archiveTable.getRows();
		
		if (isDuplicate(archiveSelection, row)) {
			return;
		}
		
		archiveSelection.replaceWithRow(row.put(stringTable[0], currentId));
		archiveTable.refresh(true);
	}
	
	/**
	 * A job carrying the key lowers depth, but with sharedFlags set the decrement is undone. Any
	 * other job raises depth. At zero the detail task runs, and with sharedFlags null it runs
	 * alone. For example, depth 1 and a keyed job give 0, so only details open; depth 0 and an
	 * unkeyed job give 1, so the summary opens.
	 */
	void updateDepth(TObject job)
	{
		int[] flags = getSharedFlags();
		if (job.hasKey(stringTable[32]))
		{
			depth--;
			if (flags != null) {
				depth++;
			}
		}
		else
		{
			depth++;
		}
		
		if (depth == 0) {
			openDetail(job);
			if (flags == null) {
				return;
			}
		}
		openSummary(job);
	}
	
	private void openDetail(TObject input)
	{
		new DetailsTask(this, input).execute();
	}
	
	private void openSummary(TObject input)
	{
		
		new RecordParser(this, input).execute();
	}
	
	protected Composite createRestoreTab(Composite composite)
	{
		Composite control = UiUtil.createComposite(composite, 1);
		
		String[] columns = new String[] {
			stringTable[3],
			stringTable[39],
			stringTable[46]
		};
		
		new RestoreTable(this, control, columns,
			EnumSet.of(HashAlgorithm.T_NOMENU, HashAlgorithm.T_NOREFRESHICON, HashAlgorithm.T_MARKUP_ENABLED));
		
		return control;
	}
	
	protected Composite createArchiveTab(Composite composite)
	{
		Composite control = UiUtil.createComposite(composite, 1);
		
		String[] columns = new String[] {
			stringTable[55],
			stringTable[56],
			stringTable[15],
			stringTable[18]
		};
		
		archiveTable= new ArchiveTable(this, control, columns,
			EnumSet.of(
				HashAlgorithm.T_NOMENU,
				HashAlgorithm.T_NOREFRESHICON,
				HashAlgorithm.NO_DETAILS));
		
		return control;
	}


	/**
	 * Static, so a single value is seen by every instance. It is set to null during class
	 * initialization and read by isDuplicate and updateDepth.
	 */
	private static int[] sharedFlags;

	public static void setSharedFlags(int[] flags) {
		sharedFlags = flags;
	}

	public static int[] getSharedFlags() {
		return sharedFlags;
	}

	/**
	 * Alias of getSharedFlags.
	 */
	public static int[] getFlags() {
		return getSharedFlags();
	}

	/**
	 * Another alias of getSharedFlags.
	 */
	public static int[] state() {
		return getSharedFlags();
	}

	/**
	 * Holds 61 entries; instance code indexes it from 0 to 60.
	 */
	private final static String[] stringTable;

	// Decodes the string table: two blocks of length-prefixed segments, each XOR-masked with its own key
	static {
		String[] strings = new String[61];
		int count = 0;
		String str = "";
		int len = "".length();
		// Resets the shared flags as part of class initialization, before any instance can read
		// them.
		setSharedFlags(null);
		char chr = '\b';
		int index1 = -1;
		int key = 123;
		boolean lastBlock = false;
		
		while (true)
		{
			index1++;
			char[] chrArray = str.substring(index1, index1 + chr).toCharArray();
			int i = 0;
			do {
				// The mask for each character depends on its position modulo 7, which selects one
				// of seven constants, combined with the current block key. For example, i = 8
				// gives group 1, so the mask is key ^ 86.
				int groupIndex = i % 7;
				int baseXOR = (groupIndex == 0) ? 36 :
					(groupIndex == 1) ? 86 :
					(groupIndex == 2) ? 108 :
					(groupIndex == 3) ? 19 :
					(groupIndex == 4) ? 81 :
					(groupIndex == 5) ? 51 : 9;
				
				chrArray[i] = (char) (chrArray[i] ^ (key ^ baseXOR));
				i++;
			} while (i < chrArray.length);
			// Interning lets equal decoded strings share one instance.
			strings[count++] = new String(chrArray).intern();
			
			// Moves past the segment just read. The char at the new position gives the length of
			// the next segment.
			index1 += chr;
			if (index1 < len) {
				chr = str.charAt(index1);
				continue;
			}
			// When the first block runs out, the loop switches to the second block with key 2 and
			// a first segment length of 13. It breaks only when the second block ends.
			if (lastBlock) {
				break;
			}
			
			str = "";
			len = "".length();
			chr = '\r';
			index1 = -1;
			key = 2;
			lastBlock = true;
		}
		stringTable = strings;
	}
}
