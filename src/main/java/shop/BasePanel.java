package shop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;

import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.rap.rwt.service.ServerPushSession;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import tobject.Fonts;
import tobject.TObject;
import tobject.TResult;

/**
 * A table of {@link TObject} rows with an option bar (filter box, tool bar) above it and a
 * detail area below it that shows the selected row.
 * <p>
 * Subclasses give the rows ({@link #getResult()} or one of its alternatives), may filter
 * them ({@link #isVisible(TObject)} ...), format cells ({@link #getCellText(TObject, String)} ...),
 * and react to selection, opening (double click), adding, deleting and saving of rows. The hooks
 * of one kind are chained: each default hands over to the next alternative, so a subclass
 * overrides whichever it names.
 */
public abstract class BasePanel {

	/** Width in percent of the panels, set from the session. */
	public static int panelWidth = 100;

	/** Steering value of the loops over rows and columns: they run to the end. */
	public static int flowState() {
		return 1;
	}

	protected final Composite parent;
	protected final Composite composite;
	protected final String[] columns;
	protected final EnumSet<HashAlgorithm> options;
	protected ShapeSet shapeSet;
	public LayoutPanel optionBar;
	protected Table table;
	protected TableViewer viewer;
	protected Text filterText;
	protected Composite detailArea;
	/**
	 * Never null: every later assignment turns a null into an empty TResult.
	 */
	protected TResult result = new TResult();
	/**
	 * Both maps are filled in buildView, keyed by column key and kept in column order.
	 */
	public final LinkedHashMap<String, TableColumn> fieldMap = new LinkedHashMap<>();
	public final LinkedHashMap<String, Column> entries = new LinkedHashMap<>();
	private Label titleLabel;
	protected boolean matched = false;
	protected int mode = 0;
	/**
	 * 0 sets no height hint; a value above 0 sizes the table for that many rows.
	 */
	protected int limit = 0;
	private TObject selectedRow;
	/** Whether rows were shown since the start hooks began (see {@link #startRows()}). */
	private boolean loaded = false;

	protected BasePanel(Composite parent, String[] columns) {
		this(parent, columns, EnumSet.of(HashAlgorithm.T_DEFAULT));
	}

	protected BasePanel(Composite parent, ShapeSet shapeSet) {
		this(parent, shapeSet.getValues(), shapeSet.getTypes(), shapeSet);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected BasePanel(Composite parent, String[] columns, EnumSet options) {
		this(parent, columns, options, null);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private BasePanel(Composite parent, String[] columns, EnumSet options, ShapeSet shapeSet) {
		this.parent = parent;
		// A null column list gives a table without columns, and null options fall back to
		// T_DEFAULT.
		this.columns = columns == null ? new String[0] : columns;
		this.options = options == null ? EnumSet.of(HashAlgorithm.T_DEFAULT) : options;
		this.shapeSet = shapeSet;
		// The shape set's rows replace the empty default, so the unchanged loader chain, which
		// ends in finish(), shows them.
		if (shapeSet != null && shapeSet.getResult() != null) result = shapeSet.getResult();
		composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		// The intersection cast makes the lambda serializable, like every listener here, so it can
		// be serialized with its widget.
		composite.addListener(SWT.Dispose, (Listener & Serializable) event -> fireCloseHooks());
		// The bar has to exist before createAreas, which reads its areas, and before the
		// configuration hooks, which fill it.
		optionBar = new LayoutPanel(this, !this.options.contains(HashAlgorithm.NO_TOOLBAR), true);
		createAreas();
		// Called from the constructor, so every hook runs before the subclass's own field
		// initializers and constructor body.
		build();
	}

	/**
	 * A panel without table and hooks: a form whose fields a dialog of the subclass lays out (see
	 * unnamed.EditPanel); its composite only holds the panel's place.
	 */
	protected BasePanel(Composite parent) {
		this.parent = parent;
		this.columns = new String[0];
		// No option bar, table or areas are made and no hook runs. optionBar stays null, so the
		// bar, layout and table methods must not be used on such a panel.
		this.options = EnumSet.of(HashAlgorithm.NO_DETAILS, HashAlgorithm.NO_TOOLBAR, HashAlgorithm.T_NOMENU);
		composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
	}

	/**
	 * The life of a panel, the same for every subclass:
	 * <ol>
	 * <li>the configuration hooks ({@link #init()} and its alternatives, see {@link #fireInitHooks()}) fill
	 * the option bar; a hook that asks for the table ({@link #getTable()}, {@link #buildView()} ...) gets it;</li>
	 * <li>the table is made, when no hook made it;</li>
	 * <li>the listen hooks ({@link #addListeners()} ...);</li>
	 * <li>the start hooks ({@link #refresh()} and its alternatives): they may start a read in the
	 * background that calls {@link #reload(boolean)} when done, set options, or stay empty;</li>
	 * <li>the rows are read from {@link #getResult()} and its alternatives and shown, unless a start hook
	 * showed them already; after each reading the refreshed hooks run on the shown rows (cell buttons,
	 * counts ...).</li>
	 * </ol>
	 * Later a selection runs the select hooks and the detail hooks, a double click the open hooks, the
	 * tool items the add, edit and delete hooks, and a right click on the table the menu hooks
	 * ({@link #createMenu()} and its alternatives): the panel runs no menu hook unasked. The Refresh
	 * item and the timer of {@link #startAutoRefresh(String, int)} run the reset hooks ({@link #reset()}) and
	 * {@link #refresh()} and read the rows. Enter or the search icon in the filter box runs the search
	 * hooks ({@link #openSearch()}, {@link #runSearch()}), its cancel icon only empties it, the help key on the
	 * table {@link #openHelp()}. After the start the page's own object
	 * ({@link #loadObject()} and its alternatives) shows in the detail area; a stored change runs {@link #signalAction()}.
	 */
	private void build() {
		fireInitHooks();
		// Returns at once when a configuration hook already made the table through getTable,
		// getViewer or buildView.
		buildView();
		fireListenHooks();
		layoutView();
		startRows();
	}

	/** Configuration hook: adds the controls of the option bar; the table is made after it. */
	protected void init() {
	}

	// ---- building

	public Composite getComposite() {
		return composite;
	}

	/** The table; made here when a configuration hook asks for it before the panel makes it. */
	public Table getTable() {
		// Once the panel is disposed the table is not made, and null comes back.
		if (table == null && !composite.isDisposed()) buildView();
		return table;
	}

	public TableViewer getViewer() {
		if (viewer == null && !composite.isDisposed()) buildView();
		return viewer;
	}

	protected void setup(int panelMode) {
		applyMode(panelMode);
	}

	protected void applyMode(int panelMode) {
		this.mode = panelMode;
	}

	protected void setLimit(int rows) {
		this.limit = rows;
		// For example, 10 rows of 20 px under a 25 px header give a hint of 225 px. A table made
		// later gets the limit in buildView.
		if (table != null && !table.isDisposed() && rows > 0 && table.getLayoutData() instanceof GridData data) {
			data.heightHint = rows * table.getItemHeight() + table.getHeaderHeight();
		}
	}

	protected void setRowLimit(int rows) {
		setLimit(rows);
	}

	/** Lays out the option bar and the table after the bar's controls changed. */
	protected void refreshStatus() {
		layoutView();
	}

	protected void layoutToolbar() {
		layoutView();
	}

	/** The tool items to add, edit and delete rows, which an editable page (ResultTabPage) asks for. */
	protected void runAndRefreshAll() {
		addStandardItems(14);
	}

	protected void refreshTable(boolean keepSelection) {
		reload(keepSelection);
	}

	/** Loads the rows again every given milliseconds while the panel lives. */
	protected void passThrough(String key, int interval) {
		startAutoRefresh(key, interval);
	}

	protected void placeButton(int width, Control control, TableItem item, String key) {
		setCellWidget(width, control, item, key);
	}

	/** The text of the filter box, in lower case. */
	protected String searchText() {
		return getFilterText().toLowerCase();
	}

	/** A grid of labelled fields in the given parent. */
	protected Composite createFieldPanel(Composite parent) {
		return createContainer(parent, 2);
	}

	protected void addToolSeparator() {
		addSeparator();
	}

	protected String matchText(boolean value) {
		return formatBool(value);
	}

	protected Color matchColor(boolean value) {
		return statusColor(value);
	}

	public int getLimit() {
		return limit;
	}

	/** Builds the view (once) and shows the rows read so far; the panel reads them once it is built. */
	protected void buildTable() {
		buildView();
		layoutView();
		populate();
	}

	protected String[] columnKeys() {
		return columns;
	}

	protected int columnIndex(String key) {
		int index = 0;
		for (String column : columns) {
			if (column.equalsIgnoreCase(key)) return index;
			index++;
		}
		return -1;
	}

	protected String columnLabel(String key) {
		String label = Fonts.label(key);
		return label == null || label.isEmpty() ? key : label;
	}

	/** Creates filter box, table, columns and detail area; once. */
	protected void buildView() {
		// This guard makes the view only once, although getTable, getViewer, buildTable and
		// buildBase all arrive here.
		if (table != null) return;
		createSearchField();
		// The shape set's flags replace the default style entirely; the scroll bars are added
		// either way.
		int style = shapeSet != null ? shapeSet.flags : SWT.FULL_SELECTION | SWT.BORDER | SWT.MULTI;
		viewer = new TableViewer(composite, style | SWT.V_SCROLL | SWT.H_SCROLL);
		table = viewer.getTable();
		table.setHeaderVisible(!options.contains(HashAlgorithm.NO_HEADER));
		table.setLinesVisible(true);
		// Set before any item exists; null leaves markup off.
		table.setData(org.eclipse.rap.rwt.RWT.MARKUP_ENABLED, options.contains(HashAlgorithm.T_MARKUP_ENABLED) ? Boolean.TRUE : null);
		GridData data = new GridData(GridData.FILL_BOTH);
		if (limit > 0) data.heightHint = limit * table.getItemHeight() + table.getHeaderHeight();
		table.setLayoutData(data);
		// a hook may have made the detail area before the table: the table stays above it
		if (detailArea != null && !detailArea.isDisposed()) table.moveAbove(detailArea);
		for (String key : columns) {
			TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText(columnLabel(key));
			// Columns are at least 60 px, otherwise 9 px per label character: "Name" gives 60 and
			// "Description" gives 99.
			column.setWidth(Math.max(60, columnLabel(key).length() * 9));
			column.setMoveable(true);
			// Each column captures its own key, so clicking its header sorts by that key.
			column.addListener(SWT.Selection, (Listener & Serializable) event -> sortBy(column, key));
			fieldMap.put(key, column);
			entries.put(key, new Column(key, columnLabel(key), column));
		}
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new RowLabelProvider());
		viewer.addFilter(new ShopViewerFilter(this));
		table.addListener(SWT.Selection, (Listener & Serializable) event -> selectionChanged());
		// A double click or Enter on a row runs the row hooks, then the hooks without the row.
		// With no row selected nothing runs.
		table.addListener(SWT.DefaultSelection, (Listener & Serializable) event -> {
			TObject row = getSelectedRow();
			if (row == null) return;
			fireOpenHooks(row);
			fireOpen0Hooks();
		});
		table.addListener(SWT.Help, (Listener & Serializable) event -> openHelp());
		if (!options.contains(HashAlgorithm.T_NOMENU)) {
			// With T_NOMENU a right click runs no menu hook at all.
			table.addListener(SWT.MenuDetect, (Listener & Serializable) event -> fireMenuHooks());
		}
		// The detail area is made after the table, so it lies below it. With NO_DETAILS it appears
		// only when something asks for it.
		if (!options.contains(HashAlgorithm.NO_DETAILS)) getDetailArea();
	}

	protected void layoutView() {
		// The bar is laid out first, then the whole panel, so a bar whose height changed pushes
		// the table down.
		optionBar.root.layout(true, true);
		composite.layout(true, true);
	}

	/** Lays out the bar and the table once the page added its controls. */
	protected void completeLayout() {
		layoutView();
	}

	/** Shows the search box in the bar and makes the table; the panel reads the rows once it is built. */
	protected void buildSearchLayout() {
		createSearchField();
		buildTable();
	}

	/** The table takes input once the page is ready to work with it. */
	protected void setReady(boolean ready) {
		if (table != null && !table.isDisposed()) table.setEnabled(ready);
	}

	private void sortBy(TableColumn column, String key) {
		// A column sorted ascending turns descending. In every other case, a newly clicked column
		// included, the sort is ascending.
		int direction = table.getSortColumn() == column && table.getSortDirection() == SWT.UP ? SWT.DOWN : SWT.UP;
		table.setSortColumn(column);
		table.setSortDirection(direction);
		viewer.setSorter(new DateAwareSorter(this, key, direction));
	}

	// ---- rows

	/**
	 * Start hook (see {@link #build()}): asks for the rows, and reads and shows them unless a subclass
	 * does otherwise. Subclasses start a background read here (which calls {@link #reload(boolean)}),
	 * set options, or leave it empty: the panel then reads the rows itself. The subclasses' own controls
	 * call it to show the rows again.
	 */
	protected void refresh() {
		showRows();
	}

	/** Reads the rows from {@link #getResult()} and its alternatives, shows them and runs the refreshed hooks. */
	private void showRows() {
		TResult rows = getResult();
		// A loader chain that returns null shows no rows instead of failing.
		result = rows == null ? new TResult() : rows;
		// Set before the viewer check, so a reading counts even when the table is not built or is
		// already disposed.
		loaded = true;
		if (viewer != null && !table.isDisposed()) {
			// The cell controls of the old items go before the new input; the refreshed hooks add
			// those of the new rows.
			clearCellWidgets();
			viewer.setInput(result.toArray());
			for (TableColumn column : table.getColumns()) {
				// Only columns narrower than 40 px are fitted to their content. Wider ones keep
				// the width set by buildView or by the user.
				if (column.getWidth() < 40) column.pack();
			}
		}
		// Runs whether or not a viewer exists.
		fireRefreshedHooks();
	}

	/** The cell buttons of the rows shown before go; the refreshed hooks add those of the new rows. */
	private void clearCellWidgets() {
		// Every child of the table is disposed, not only the controls placed by setCellWidget.
		for (Control child : table.getChildren()) child.dispose();
	}

	/** The start hooks, then the rows, unless a start hook showed them already. */
	private void startRows() {
		// The default refresh() shows the rows and sets loaded, so they are read once. A refresh()
		// that only starts a background read leaves loaded false, and the rows held now are shown.
		loaded = false;
		fireStartHooks();
		if (!loaded && !composite.isDisposed()) showRows();
		// The default object chain ends in an empty TObject, which showResult skips, so the detail
		// area stays as it is.
		if (!composite.isDisposed()) showResult(loadObject());
	}

	/** The Refresh item and the timer: the reset hooks, {@link #refresh()}, then the rows, unless it showed them already. */
	private void refreshRows() {
		loaded = false;
		// The reset hooks run before refresh(). After it, the rows are read only when nothing
		// showed them, as in startRows.
		reset();
		refresh();
		if (!loaded && !composite.isDisposed()) showRows();
	}

	/** Reads the rows again and shows them (the loader hooks, not the start hooks). */
	public void reload() {
		showRows();
	}

	/** Reloads the rows; with {@code keepSelection} the selected row stays selected. */
	public void reload(boolean keepSelection) {
		// The selection is taken before the rows are replaced. It is found again by uuid, which
		// runs the select hooks again.
		TObject selected = keepSelection ? getSelectedRow() : null;
		showRows();
		if (selected != null) setSelected(selected.getUuid());
	}

	public void refresh(boolean keepSelection) {
		reload(keepSelection);
	}

	/** Shows the given rows under the given title. */
	/** Shows the text above the table. */
	public void display(String text) {
		// Made on first use in the bar's main area, and made again if it was disposed.
		if (titleLabel == null || titleLabel.isDisposed()) titleLabel = new Label(optionBar.mainArea, SWT.NONE);
		titleLabel.setText(text == null ? "" : text);
		layoutView();
	}

	/** Shows the message of what an action answered above the table. */
	public void display(TResult answer) {
		display(answer == null ? "" : answer.getMessage());
	}

	/** Shows what an action that changed rows answered, then reads the rows again. */
	protected void applyResult(TResult answer) {
		display(answer);
		reload(true);
	}

	public void setContent(String title, TResult rows) {
		if (title != null && !title.isEmpty()) {
			if (titleLabel == null || titleLabel.isDisposed()) titleLabel = new Label(optionBar.mainArea, SWT.NONE);
			titleLabel.setText(title);
		}
		// setRows runs no refreshed hooks and fits no columns, so the hooks are run here.
		setRows(rows);
		fireRefreshedHooks();
		layoutView();
	}

	/** All rows of the panel, whether the filter shows them or not. */
	public TResult getAllRows() {
		return result;
	}

	public TResult getRows() {
		return result;
	}

	public void setRows(TResult rows) {
		result = rows == null ? new TResult() : rows;
		// Counts as a reading, so rows set by a start hook are not read over by startRows.
		loaded = true;
		if (viewer != null && !table.isDisposed()) {
			clearCellWidgets();
			viewer.setInput(result.toArray());
		}
	}

	public void addRow(TObject row) {
		result.add(row);
		// The viewer runs filter and sorter on the added row only. The add hooks run once it
		// shows.
		if (viewer != null) viewer.add(row);
		fireAddHooks(row);
	}

	public void removeRow(TObject row) {
		// The delete hooks run first, while the row is still in the rows and in the table.
		fireDeleteHooks(row);
		result.removeRow(row);
		if (viewer != null) viewer.remove(row);
	}

	public void saveRow(TObject row) {
		fireSaveHooks(row);
		// Refreshed after the save hooks, so the cells show the stored values.
		if (viewer != null) viewer.refresh();
	}

	public void newRow() {
		fireAdd0Hooks();
	}

	public TObject getSelectedRow() {
		if (viewer == null) return null;
		Object first = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
		// The viewer's input is always result.toArray(), so each element is a TObject. Null when
		// nothing is selected.
		return (TObject) first;
	}

	public TResult getSelectedRows() {
		TResult rows = new TResult();
		if (viewer == null) return rows;
		// A new TResult is built, so callers may remove rows while walking it (see the Delete
		// item).
		for (Object element : ((IStructuredSelection) viewer.getSelection()).toList()) {
			rows.add((TObject) element);
		}
		return rows;
	}

	private void selectionChanged() {
		TObject row = getSelectedRow();
		if (row == null) {
			// Cleared before the hooks run. onDeselect(TObject) runs only when a row had been
			// selected.
			TObject previous = selectedRow;
			selectedRow = null;
			fireDeselect0Hooks();
			if (previous != null) fireDeselectHooks(previous);
			return;
		}
		selectedRow = row;
		// The detail area is filled before the select hooks, so a hook that calls showResult
		// replaces it.
		showDetail();
		fireSelectHooks(row);
		fireSelect0Hooks();
	}

	/** Shows the selected row in the detail area, before the select hooks, which may show their own record ({@link #showResult}). */
	private void showDetail() {
		if (options.contains(HashAlgorithm.NO_DETAILS) || selectedRow == null) return;
		getDetailArea();
		// The controls of the previous row are disposed each time.
		for (Control child : detailArea.getChildren()) child.dispose();
		fireDetailHooks(detailArea, selectedRow);
		detailArea.layout(true, true);
		layoutView();
	}

	/** Puts a control (a button ...) into the cell of the given column. */
	protected void setCellWidget(int width, Control control, TableItem item, String key) {
		int index = columnIndex(key);
		// An unknown column key places nothing, and the control stays where it was made.
		if (index < 0) return;
		TableEditor editor = new TableEditor(table);
		editor.grabHorizontal = true;
		// The control fills the cell but is never narrower than width.
		editor.minimumWidth = width;
		editor.setEditor(control, item, index);
	}

	// ---- filter

	protected String getFilterText() {
		// Trimmed. No box, or a disposed one, reads as empty, which matches every row.
		return filterText == null || filterText.isDisposed() ? "" : filterText.getText().trim();
	}

	/** True when the filter box is empty or one of the given columns contains its text. */
	protected boolean matchesAny(TObject row, String[] keys) {
		// A case-insensitive substring test: the filter "ab" matches the value "CAB".
		String filter = getFilterText().toLowerCase();
		if (filter.isEmpty()) return true;
		for (String key : keys) {
			if (row.get(key).toLowerCase().contains(filter)) return true;
		}
		return false;
	}

	protected boolean matchAny(TObject row, String[] keys) {
		return matchesAny(row, keys);
	}

	protected boolean validateRow(TObject row) {
		return isValid(row);
	}

	/** A column of the table: its key, its header text and its widget. */
	public static class Column {
		public final String key;
		public final String label;
		public final TableColumn column;

		Column(String key, String label, TableColumn column) {
			this.key = key;
			this.label = label;
			this.column = column;
		}
	}

	// ---- disposal

	public void dispose() {
		if (!composite.isDisposed()) composite.dispose();
	}

	public boolean isDisposed() {
		return composite.isDisposed();
	}

	// ---- areas of the panel

	/** The named areas of the option bar and the detail area, as the subclasses address them. */
	public static class Areas {
		public final Composite mainArea;
		public final Composite optionArea;
		public final Composite left;
		public final Composite right;
		public final Composite filterArea;
		public final Composite filterBar;
		public final Composite statusArea;
		public final Composite shell;
		public final Composite panel;
		public final Composite content;
		public final Composite composite;
		public final Composite primary;
		public final Composite secondary;
		public final Composite area;
		public final Composite statusBar;
		public final Composite header;
		public final Composite toolbar;

		Areas(LayoutPanel bar) {
			mainArea = bar.mainArea;
			optionArea = bar.sideArea;
			left = bar.mainArea;
			right = bar.sideArea;
			filterArea = bar.mainArea;
			filterBar = bar.mainArea;
			// Falls back to the side area when the bar has no extra area.
			statusArea = bar.extraArea != null ? bar.extraArea : bar.sideArea;
			shell = bar.mainArea;
			panel = bar.sideArea;
			content = bar.mainArea;
			composite = bar.toolBarArea;
			primary = bar.mainArea;
			secondary = bar.sideArea;
			area = bar.mainArea;
			statusBar = statusArea;
			header = bar.mainArea;
			toolbar = bar.sideArea;
		}
	}

	protected Areas header;
	protected Areas filterBar;
	protected Areas areas;
	protected Areas view;
	protected Areas mainWindow;
	protected Areas toolbar;

	protected Font font;
	protected Font boldFont;
	protected Font highlightFont;

	protected final TObject settings = new TObject();
	private final LinkedHashMap<String, ToolItem> toolItems = new LinkedHashMap<>();
	private boolean editable = true;

	private void createAreas() {
		// All six fields point to this one Areas object.
		header = new Areas(optionBar);
		filterBar = header;
		areas = header;
		view = header;
		mainWindow = header;
		toolbar = header;
		font = composite.getFont();
		// A bold variant of the panel's font; highlightFont is the same object.
		boldFont = FontDescriptor.createFrom(font).setStyle(SWT.BOLD).createFont(composite.getDisplay());
		highlightFont = boldFont;
	}

	/** The area below the table that shows the selected row. */
	public Composite getDetailArea() {
		// Made on first use and again after disposal. It joins the composite as its last child, so
		// a table made later is moved above it in buildView.
		if (detailArea == null || detailArea.isDisposed()) {
			detailArea = new Composite(composite, SWT.NONE);
			detailArea.setLayout(new GridLayout(1, false));
			detailArea.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}
		return detailArea;
	}

	protected Composite getDetailsArea() {
		return getDetailArea();
	}

	protected Composite detailsArea() {
		return getDetailArea();
	}

	protected Composite getDetailComposite() {
		return getDetailArea();
	}

	protected Composite createDetailsArea() {
		return getDetailArea();
	}

	protected Composite contentParent() {
		return getDetailArea();
	}

	protected Composite getArea() {
		return getDetailArea();
	}

	protected Composite getFieldPanel() {
		return getDetailArea();
	}

	/** A new composite of the given columns in the given parent. */
	protected Composite createContainer(Composite container, int columns) {
		Composite created = new Composite(container, SWT.NONE);
		created.setLayout(new GridLayout(columns, false));
		created.setLayoutData(new GridData(GridData.FILL_BOTH));
		return created;
	}

	protected Composite createDetailComposite(Composite container) {
		return createContainer(container, 1);
	}

	protected Composite createFormPage(Composite container, int columns) {
		return createContainer(container, columns);
	}

	protected Composite createSashPage(Composite container, int columns) {
		return createContainer(container, columns);
	}

	/** A new composite of the given columns in the detail area. */
	protected Composite createComposite(int columns) {
		return createContainer(getDetailArea(), columns);
	}

	protected Composite createArea(int columns) {
		return createComposite(columns);
	}

	protected Composite createPanel(int columns) {
		return createComposite(columns);
	}

	protected Composite createContent(int columns) {
		return createComposite(columns);
	}

	protected Composite createDetailPanel(int columns) {
		return createComposite(columns);
	}

	protected Composite createColumn(int columns) {
		return createComposite(columns);
	}

	protected Composite createColumns(int columns) {
		return createColumn(columns);
	}

	protected Composite getParentComposite() {
		return getDetailArea();
	}

	/**
	 * Reloads the rows, keeping the selection, when an action changed them. The parameter is a
	 * {@code Boolean}: unnamed.FieldPanel (a subclass through unnamed.EditPanel) declares its own static
	 * {@code setActive(boolean)}, which may not hide an instance method of the same signature.
	 */
	protected void setActive(Boolean changed) {
		// Unboxed, so a null argument throws NullPointerException.
		if (changed) reload(true);
	}

	/** Reloads the rows, keeping the selection, when a check found them changed. */
	protected void handleCheck(boolean changed) {
		setActive(changed);
	}

	protected void addTableButton(int width, Control control, TableItem item, String key) {
		setCellWidget(width, control, item, key);
	}

	protected Composite getSection(int columns) {
		return createComposite(columns);
	}

	protected Composite createSection(int columns) {
		return createComposite(columns);
	}

	protected Composite createSection() {
		return createComposite(1);
	}

	/** Lays out the option bar and the table after controls were added to the bar. */
	protected void applyLayout() {
		layoutView();
	}

	/** The default tool bar: the refresh item. */
	protected void buildDefaultLayout() {
		addStandardItems(1);
	}

	protected Composite getDetail(int columns) {
		return createComposite(columns);
	}

	protected Composite getControl(int columns) {
		return createComposite(columns);
	}

	protected Composite parentComposite(int columns) {
		return createComposite(columns);
	}

	protected Composite newArea() {
		return createComposite(1);
	}

	protected Composite createGroup() {
		return createComposite(2);
	}

	protected Composite createInfoArea() {
		return createComposite(2);
	}

	protected Composite newColumn() {
		return createComposite(1);
	}

	protected Composite createRow() {
		return createComposite(1);
	}

	protected Composite createRowComposite() {
		return createComposite(1);
	}

	protected Shell getOwnerShell() {
		return composite.getShell();
	}

	// ---- tool bar

	private ToolBar toolBar() {
		if (optionBar.toolBar == null || optionBar.toolBar.isDisposed()) {
			// Made in the tool bar area on first use, and again if it was disposed.
			optionBar.toolBar = new ToolBar(optionBar.toolBarArea, SWT.FLAT | SWT.RIGHT);
		}
		return optionBar.toolBar;
	}

	/** Adds a tool item with the given text; it is found again by its text. */
	protected ToolItem addToolItem(String text) {
		ToolItem item = new ToolItem(toolBar(), SWT.PUSH);
		item.setText(text);
		// Keyed by text: a second item with the same text takes the first one's place in the map,
		// while both stay on the bar.
		toolItems.put(text, item);
		// Laid out at once, so the new item gets its room.
		optionBar.toolBarArea.layout(true);
		return item;
	}

	protected ToolItem addToolButton(String text, Image image) {
		ToolItem item = addToolItem(text);
		item.setImage(image);
		return item;
	}

	protected ToolItem toolItem(String text) {
		return addToolItem(text);
	}

	protected ToolItem toolButton(String text) {
		return addToolItem(text);
	}

	protected ToolItem addButton(String text) {
		return addToolItem(text);
	}

	protected ToolItem button(String text) {
		return findToolItem(text);
	}

	/** The tool item of the given text; created when there is none yet. */
	protected ToolItem findToolItem(String text) {
		ToolItem item = toolItems.get(text);
		// Asking for an unknown text adds an item with that text to the bar.
		return item == null || item.isDisposed() ? addToolItem(text) : item;
	}

	protected ToolItem getControl(String text) {
		return findToolItem(text);
	}

	protected ToolItem getWidget(String text) {
		return findToolItem(text);
	}

	protected ToolItem findControl(String text) {
		return findToolItem(text);
	}

	protected ToolItem getButton(String text) {
		return findToolItem(text);
	}

	protected ToolItem find(String text) {
		return findToolItem(text);
	}

	protected ToolItem on(String text) {
		return findToolItem(text);
	}

	protected void addSeparator() {
		new ToolItem(toolBar(), SWT.SEPARATOR);
	}

	protected void createSpacer() {
		addSeparator();
	}

	/** Standard tool items: 1 refresh, 2 add, 4 edit, 8 delete. */
	protected void addStandardItems(int items) {
		// Bit flags, with items added in this order: 15 gives all four, 14 gives Add, Edit and
		// Delete, 1 gives Refresh only.
		if ((items & 1) != 0) addToolItem("Refresh").addListener(SWT.Selection, (Listener & Serializable) e -> refreshRows());
		if ((items & 2) != 0) addToolItem("Add").addListener(SWT.Selection, (Listener & Serializable) e -> newRow());
		if ((items & 4) != 0) addToolItem("Edit").addListener(SWT.Selection, (Listener & Serializable) e -> {
			TObject row = getSelectedRow();
			if (row != null) fireOpenHooks(row);
		});
		if ((items & 8) != 0) addToolItem("Delete").addListener(SWT.Selection, (Listener & Serializable) e -> {
			// getSelectedRows returns a new TResult, so removing rows does not disturb the loop.
			// The delete hooks run once per row.
			for (TObject row : getSelectedRows()) removeRow(row);
		});
	}

	protected void addButtons(int items) {
		addStandardItems(items);
	}

	protected void enableActions(int items) {
		addStandardItems(items);
	}

	protected void createDefaultButtons() {
		addStandardItems(15);
	}

	protected void createButtons() {
		addStandardItems(15);
	}

	protected void addDefaultToolItems() {
		addStandardItems(1);
	}

	protected void addEditToolItems() {
		addStandardItems(14);
	}

	protected void createEditToolbar() {
		addStandardItems(15);
	}

	protected void addEditActions() {
		addStandardItems(14);
	}

	protected void addStandardControls() {
		addStandardItems(1);
	}

	protected void createToolbar() {
		toolBar();
	}

	protected void createToolBar() {
		toolBar();
	}

	protected void initToolbar() {
		toolBar();
	}

	protected void prepareToolbar() {
		toolBar();
	}

	protected void beginToolbar() {
		toolBar();
	}

	protected void beginToolBar() {
		toolBar();
	}

	protected void endToolbar() {
		layoutView();
	}

	protected void endToolBar() {
		layoutView();
	}

	protected void completeToolbar() {
		layoutView();
	}

	// ---- layout steps the subclasses call while building

	protected void createTable() {
		buildTable();
	}

	protected void configure(int panelMode) {
		applyMode(panelMode);
	}

	protected void setMode(int panelMode) {
		applyMode(panelMode);
	}

	protected void setTableStyle(int panelMode) {
		applyMode(panelMode);
	}

	protected void setRowCount(int rows) {
		setLimit(rows);
	}

	protected void setColumnCount(int rows) {
		setLimit(rows);
	}

	/** Shows the filter box and the tool items to add, edit and delete rows. */
	protected void addQueryPanel() {
		createSearchField();
	}

	protected void addButtonPanel() {
		addStandardItems(14);
	}

	/** Reloads the rows, keeping the selection, when an edit changed them. */
	protected void openRow(boolean changed) {
		if (changed) reload(true);
	}

	/** Runs the task under a progress dialog. */
	protected void runTask(BackgroundTask task) {
		task.start();
	}

	/** Shows the filter box. */
	protected void createSearchField() {
		if (filterText != null) return;
		// Made once only; later calls return at once. The box is 160 px wide and sits in the tool
		// bar area.
		filterText = new Text(optionBar.toolBarArea, SWT.SEARCH | SWT.ICON_SEARCH | SWT.ICON_CANCEL);
		filterText.setLayoutData(new GridData(160, SWT.DEFAULT));
		filterText.addListener(SWT.Modify, (Listener & Serializable) event -> {
			// Typing applies the filter again to the rows held; nothing is read again.
			if (viewer != null) viewer.refresh();
		});
		filterText.addListener(SWT.DefaultSelection, (Listener & Serializable) event -> {
			// Enter and the search icon run the search hooks; the cancel icon does not.
			if (event.detail != SWT.ICON_CANCEL) fireSearchHooks();
		});
	}

	protected void enableSearch() {
		createSearchField();
	}

	protected void createFilter() {
		createSearchField();
	}

	protected void createFilterBar() {
		createSearchField();
	}

	protected void createFilterRow() {
		createSearchField();
	}

	protected void beginFilterRow() {
		createSearchField();
	}

	protected void addFilters() {
		createSearchField();
	}

	protected void prepareFilters() {
		createSearchField();
	}

	protected void buildFilters() {
		createSearchField();
	}

	protected void addFilterGap() {
		// An empty 10 px label serves as a gap in the bar's main area.
		new Label(optionBar.mainArea, SWT.NONE).setLayoutData(new GridData(10, SWT.DEFAULT));
	}

	protected void endFilterRow() {
		layoutView();
	}

	protected void initLayout() {
		layoutView();
	}

	protected void setupLayout() {
		layoutView();
	}

	protected void layoutFields() {
		layoutView();
	}

	protected void layoutWidgets() {
		layoutView();
	}

	protected void initDetailLayout() {
		getDetailArea();
	}

	protected void initFilterLayout() {
		layoutView();
	}

	protected void finishHeader() {
		layoutView();
	}

	protected void finishInit() {
		layoutView();
	}

	protected void finishSetup() {
		layoutView();
	}

	protected void createHeader() {
	}

	protected void addDetails() {
		getDetailArea();
	}

	protected void addTitleField() {
	}

	/** The tool items to refresh, add, edit and delete rows (see {@link #addStandardItems(int)}). */
	protected void initPanel() {
		addStandardItems(15);
	}

	protected void initFields() {
	}

	/** The rows are read once the panel is built (see {@link #build()}). */
	protected void initData() {
	}

	protected void initDefaults() {
	}

	protected void initDateControls() {
	}

	protected void initFooter() {
	}

	protected void buildBase() {
		buildView();
	}

	/** Lets the user edit the rows: the tool items to add, edit and delete them. */
	protected void enableEditing() {
		setEditable(true);
		addButtonPanel();
	}

	/** Puts a control into the cell of the given column (see {@link #setCellWidget}). */
	protected void attachEditor(int width, Control control, TableItem item, String key) {
		setCellWidget(width, control, item, key);
	}

	protected void addEditor(int width, Control control, TableItem item, String key) {
		setCellWidget(width, control, item, key);
	}

	protected void attachControl(int width, Control control, TableItem item, String key) {
		setCellWidget(width, control, item, key);
	}

	// ---- state

	public void setEditable(boolean value) {
		editable = value;
		// Changes only the table's enabled state; the tool items keep theirs (see setEditEnabled).
		if (table != null) table.setEnabled(value);
	}

	public boolean isEditable() {
		return editable;
	}

	protected void setEditEnabled(boolean value) {
		for (ToolItem item : toolItems.values()) {
			if (!item.isDisposed()) item.setEnabled(value);
		}
	}

	protected void setModified(boolean value) {
	}

	protected void setChanged(boolean value) {
		setModified(value);
	}

	protected void markDirty(boolean value) {
		setModified(value);
	}

	/** After a change was stored: the rows are loaded again. */
	protected void afterChange(boolean changed) {
		setModified(false);
		if (changed) {
			signalAction();
			reload();
		}
	}

	protected void afterDelete(boolean deleted) {
		if (deleted) reload();
	}

	/** Selects the next row (or the previous one). */
	protected void next(boolean forward) {
		if (table == null || table.getItemCount() == 0) return;
		// With no selection the index starts at -1, so forward lands on row 0 and backward is
		// clamped to 0. Going forward from the last row keeps it selected.
		int index = table.getSelectionIndex() + (forward ? 1 : -1);
		table.setSelection(Math.max(0, Math.min(index, table.getItemCount() - 1)));
		// Selecting from code sends no Selection event, so the selection hooks are run by hand.
		selectionChanged();
	}

	protected void selectTab(int index) {
		if (table == null || index < 0 || index >= table.getItemCount()) return;
		table.setSelection(index);
		selectionChanged();
	}

	/** After a dialog changed the rows: loads them again and selects the first row whose key has the value. */
	protected void select(String key, String value) {
		if (table == null) return;
		// The rows are read first, so the match comes from the new rows. Only the first match is
		// selected.
		reload();
		for (TableItem item : table.getItems()) {
			if (((TObject) item.getData()).get(key).equals(value)) {
				table.setSelection(item);
				selectionChanged();
				return;
			}
		}
	}

	protected void selectValue(String key, String value) {
		select(key, value);
	}

	protected void selectRow(String key, String value) {
		select(key, value);
	}

	/** Keeps a value the rows depend on and loads them again. */
	protected void setParameter(String key, String value) {
		settings.put(key, value);
		reload();
	}

	/** Shows the record in the detail area, in place of the selected row. */
	protected void showResult(TObject record) {
		if (options.contains(HashAlgorithm.NO_DETAILS) || record == null || record.isEmpty()) return;
		getDetailArea();
		for (Control child : detailArea.getChildren()) child.dispose();
		fireDetailHooks(detailArea, record);
		detailArea.layout(true, true);
		layoutView();
	}

	/** Selects the row of the given id. */
	public void setSelected(String uuid) {
		if (table == null) return;
		for (TableItem item : table.getItems()) {
			// Item data is the row the viewer shows; only the first row with this uuid is
			// selected.
			if (((TObject) item.getData()).getUuid().equals(uuid)) {
				table.setSelection(item);
				selectionChanged();
				return;
			}
		}
	}

	/** Shows that rows are being loaded: the table waits with a busy cursor. */
	public void setLoading(boolean loading) {
		// A null cursor restores the inherited one. The table takes input again only when it is
		// editable.
		composite.setCursor(loading ? composite.getDisplay().getSystemCursor(SWT.CURSOR_WAIT) : null);
		if (table != null) table.setEnabled(!loading && editable);
	}

	protected void setBusy(boolean busy) {
		setLoading(busy);
	}

	// ---- settings of the panel

	public TObject getSettings() {
		return settings;
	}

	public void setValue(String key, String value) {
		settings.put(key, value);
	}

	public void setValue(String key, ArrayList<String> values) {
		// Joined with commas: ["a", "b"] is stored as "a,b".
		settings.put(key, String.join(",", values));
	}

	protected void setOption(String key, String value) {
		settings.put(key, value);
	}

	protected void setIntOption(String key, int value) {
		// Stored as an Integer, not as text.
		settings.put(key, Integer.valueOf(value));
	}

	/** Loads the rows again every given milliseconds while the panel lives. */
	protected void startAutoRefresh(String key, int interval) {
		// The key only records the interval in the settings.
		settings.put(key, Integer.valueOf(interval));
		Display display = composite.getDisplay();
		// Server push lets changes made by the timer reach the client. It stops when the panel is
		// disposed.
		ServerPushSession push = new ServerPushSession();
		push.start();
		composite.addListener(SWT.Dispose, (Listener & Serializable) event -> push.stop());
		// A one-element holder, so the runnable can schedule itself again.
		Runnable[] tick = new Runnable[1];
		tick[0] = () -> {
			// Once the panel is disposed nothing is scheduled again, and the timer stops.
			if (composite.isDisposed()) return;
			refreshRows();
			// The next tick is set after the rows were read, so ticks of this timer never overlap.
			// The period is the interval in milliseconds plus the reading time.
			display.timerExec(interval, tick[0]);
		};
		display.timerExec(interval, tick[0]);
	}

	protected void scheduleRefresh(String key, int interval) {
		startAutoRefresh(key, interval);
	}

	protected void configureTable(String key, int interval) {
		startAutoRefresh(key, interval);
	}

	// ---- rows as the subclasses ask for them

	public TResult getModel() {
		return result;
	}

	protected TResult currentResult() {
		return result;
	}

	protected TResult loadedResult() {
		return result;
	}

	protected TResult getCurrentResult() {
		return result;
	}

	protected TResult currentRows() {
		return result;
	}

	/** The selected row; an empty row when none is selected. */
	protected TObject getValues() {
		TObject row = getSelectedRow();
		return row == null ? new TObject() : row;
	}

	protected TObject getSelection() {
		return getValues();
	}

	protected TObject getSelected() {
		return getValues();
	}

	protected String labelFor(String key) {
		return columnLabel(key);
	}

	/** Replaces the row that has the same values of the given keys; false when there is none. */
	protected boolean updateByKeys(TObject row, String[] keys) {
		// The first row whose values agree on every key is updated in place. With no keys, the
		// first row matches.
		for (TObject existing : result) {
			boolean same = true;
			for (String key : keys) {
				if (!existing.get(key).equals(row.get(key))) same = false;
			}
			if (same) {
				// Every value of the given row is copied over, so keys it lacks keep their old
				// values.
				for (var entry : row) existing.put(entry.getKey(), row.getObject(entry.getKey()));
				if (viewer != null) viewer.refresh();
				return true;
			}
		}
		return false;
	}

	// ---- row checks

	/** True when the row has a value under each of the given keys. */
	protected boolean hasValues(TObject row, String... keys) {
		for (String key : keys) {
			if (row.isEmptyValue(key)) return false;
		}
		return true;
	}

	protected boolean checkFields(TObject row, String... keys) {
		return hasValues(row, keys);
	}

	protected boolean hasRequired(TObject row, String[] keys) {
		return hasValues(row, keys);
	}

	protected boolean allFilled(TObject row, String[] keys) {
		return hasValues(row, keys);
	}

	protected boolean checkKeys(TObject row, String[] keys) {
		return hasValues(row, keys);
	}

	protected boolean equalsAny(TObject row, String key, String... values) {
		return row.equalsAny(key, values);
	}

	protected boolean matchesSearch(TObject row, String... keys) {
		return matchesAny(row, keys);
	}

	protected boolean matchesColumns(TObject row, String[] keys) {
		return matchesAny(row, keys);
	}

	protected boolean anyFieldMatches(TObject row, String[] keys) {
		return matchesAny(row, keys);
	}

	protected boolean matchesText(TObject row, String... keys) {
		return matchesAny(row, keys);
	}

	protected boolean matchesSelection(TObject row) {
		return matchesAny(row, columnKeys());
	}

	protected boolean matches(TObject row, String[] keys) {
		return matchesAny(row, keys);
	}

	protected boolean matchesFilter(TObject row, String... keys) {
		return matchesAny(row, keys);
	}

	/** Shows the rows loaded last. */
	protected void populate() {
		if (viewer != null && !table.isDisposed()) viewer.setInput(result.toArray());
	}

	protected Composite createDetailArea(int columns) {
		return createComposite(columns);
	}

	/** Loads the rows again (keeping the selection when asked). */
	protected void update(boolean keepSelection) {
		reload(keepSelection);
	}

	/** Reloads the rows and selects the row of the given index. */
	protected void refresh(boolean keepSelection, int index) {
		reload(keepSelection);
		// The index counts only without keepSelection, and an index out of range selects nothing.
		if (!keepSelection) selectTab(index);
	}

	/** After a dialog on a row closed: its rows are loaded again when it closed with OK. */
	protected void apply(int returnCode) {
		// 0 is Window.OK; any other return code reads nothing.
		if (returnCode == 0) reload();
	}

	protected void openObject(int returnCode) {
		apply(returnCode);
	}

	// ---- cell formats

	protected String formatBool(boolean value) {
		return value ? "Yes" : "No";
	}

	protected String formatBoolean(boolean value) {
		return formatBool(value);
	}

	protected String formatFlag(boolean value) {
		return formatBool(value);
	}

	protected String formatText(boolean value) {
		return formatBool(value);
	}

	protected String boolText(boolean value) {
		return formatBool(value);
	}

	protected String formatText(String value) {
		return value == null ? "" : value.trim();
	}

	protected String formatNumber(double value, Double threshold) {
		// Uses the default locale and one decimal: 12.34 gives "12.3".
		return String.format("%.1f", value);
	}

	protected String formatThreshold(Double value, double threshold) {
		return value == null ? "" : String.format("%.1f", value);
	}

	/** A date-time value (ISO or "yyyy-MM-dd HH:mm:ss") in the given pattern; other values as they are. */
	protected String formatWithPattern(String value, String pattern) {
		// ISO form first (date 'T' time), then date, space, time. A null value or a bad pattern
		// also ends in the catch, and the value comes back unchanged.
		for (java.time.format.DateTimeFormatter parser : new java.time.format.DateTimeFormatter[] {
				java.time.format.DateTimeFormatter.ISO_LOCAL_DATE_TIME,
				java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss") }) {
			try {
				return java.time.LocalDateTime.parse(value, parser).format(java.time.format.DateTimeFormatter.ofPattern(pattern));
			} catch (RuntimeException e) {
				// not in this form
			}
		}
		return value;
	}

	/** The value as percent of the given whole. */
	protected String formatPercent(Double value, Double whole) {
		if (value == null || whole == null || whole == 0) return "";
		// 25 of 200 gives "12.5 %". A missing value or a whole of 0 gives an empty text.
		return String.format("%.1f %%", value * 100 / whole);
	}

	/** Green for true, red for false. */
	protected Color boolColor(boolean value) {
		// System colours belong to the display and are never disposed by callers.
		return composite.getDisplay().getSystemColor(value ? SWT.COLOR_DARK_GREEN : SWT.COLOR_RED);
	}

	protected Color flagColor(boolean value) {
		return boolColor(value);
	}

	protected Color statusColor(boolean value) {
		return boolColor(value);
	}

	protected Color toColor(boolean value) {
		return boolColor(value);
	}

	protected Color getBoolColor(boolean value) {
		return boolColor(value);
	}

	protected Color stateColor(boolean value) {
		return boolColor(value);
	}

	// ---- hooks without a default behaviour

	public void applyDefaults(TObject defaults) {
	}

	protected void onFilter() {
		// onFilter, openReport and showProgress are links of the menu chain, so overriding one of
		// them changes the menu.
		onSelect();
	}

	protected void onResume() {
	}

	protected void openConfirm() {
	}

	protected void openDeviceClasses() {
	}

	protected void openHelp() {
	}

	protected void openReport() {
		onFilter();
	}

	protected void openSearch() {
	}

	protected void saveSettings() {
	}

	protected void showProgress() {
		openReport();
	}

	protected void signalAction() {
	}

	// ---- chained hooks

	protected TResult getResult() {
		// The loader chain: a subclass overrides any link. Left unchanged it ends in finish(),
		// which returns the rows already held, so a reading shows them again.
		return loadResult();
	}

	protected TResult loadResult() {
		return loadResults();
	}

	protected TResult loadResults() {
		return loadData();
	}

	protected TResult loadData() {
		return load();
	}

	protected TResult load() {
		return buildResult();
	}

	protected TResult buildResult() {
		return fetchResult();
	}

	protected TResult fetchResult() {
		return getResults();
	}

	public TResult getResults() {
		return getRecords();
	}

	protected TResult getRecords() {
		return collectRows();
	}

	protected TResult collectRows() {
		return collectResults();
	}

	protected TResult collectResults() {
		return computeResult();
	}

	protected TResult computeResult() {
		return query();
	}

	protected TResult query() {
		return runQuery();
	}

	protected TResult runQuery() {
		return search();
	}

	protected TResult search() {
		return loadRows();
	}

	protected TResult loadRows() {
		return finish();
	}

	protected TResult finish() {
		return result;
	}

	/**
	 * Whether the row shows: the filter hooks of both chains ({@link #matches(TObject)} ... and
	 * {@link #isEditable(TObject)} ...) and {@link #isHighlighted(TObject)} accept it; a subclass overrides one of them.
	 */
	protected boolean isVisible(TObject row) {
		// All three chains must accept the row. Left unchanged, only the filter text decides, over
		// every column.
		return matches(row) && isEditable(row) && isHighlighted(row);
	}

	protected boolean matches(TObject row) {
		return accepts(row);
	}

	protected boolean accepts(TObject row) {
		return accept(row);
	}

	protected boolean accept(TObject row) {
		// Java picks the one-argument matchesFilter(TObject) here over the varargs overload, which
		// would match no column.
		return matchesFilter(row);
	}

	protected boolean matchesFilter(TObject row) {
		return matchesRow(row);
	}

	protected boolean matchesRow(TObject row) {
		return isRowVisible(row);
	}

	protected boolean isRowVisible(TObject row) {
		return isRowIncluded(row);
	}

	protected boolean isRowIncluded(TObject row) {
		return validate(row);
	}

	protected boolean validate(TObject row) {
		return isAccepted(row);
	}

	protected boolean isAccepted(TObject row) {
		return matchesAny(row, columnKeys());
	}

	/**
	 * This chain ends in true. isVisible does not use it; validateRow does.
	 */
	protected boolean isValid(TObject row) {
		return isComplete(row);
	}

	protected boolean isComplete(TObject row) {
		return canSave(row);
	}

	protected boolean canSave(TObject row) {
		return hasRequiredFields(row);
	}

	protected boolean hasRequiredFields(TObject row) {
		return update(row);
	}

	/**
	 * update(TObject), the end of the isValid chain, not update(boolean), which reloads.
	 */
	protected boolean update(TObject row) {
		return true;
	}

	protected boolean isEditable(TObject row) {
		return canEdit(row);
	}

	protected boolean canEdit(TObject row) {
		return isRowEnabled(row);
	}

	protected boolean isRowEnabled(TObject row) {
		return isEnabled(row);
	}

	protected boolean isEnabled(TObject row) {
		return isEnabledFlag(row);
	}

	protected boolean isEnabledFlag(TObject row) {
		return isSelectable(row);
	}

	protected boolean isSelectable(TObject row) {
		return true;
	}

	/** Filter hook of the page's own filter controls (combo, check box ...): whether the row is among those chosen. */
	protected boolean isHighlighted(TObject row) {
		return true;
	}

	/**
	 * The cell text chain ends in row.get(key); RowLabelProvider shows null as empty.
	 */
	protected String getCellText(TObject row, String key) {
		return formatValue(row, key);
	}

	protected String formatValue(TObject row, String key) {
		return getValue(row, key);
	}

	protected String getValue(TObject row, String key) {
		return getText(row, key);
	}

	protected String getText(TObject row, String key) {
		return getDisplayValue(row, key);
	}

	public String getDisplayValue(TObject row, String key) {
		return getDisplayText(row, key);
	}

	public String getDisplayText(TObject row, String key) {
		return getColumnText(row, key);
	}

	public String getColumnText(TObject row, String key) {
		return lookupValue(row, key);
	}

	public String lookupValue(TObject row, String key) {
		return resolveValue(row, key);
	}

	public String resolveValue(TObject row, String key) {
		return readValue(row, key);
	}

	protected String readValue(TObject row, String key) {
		return textFor(row, key);
	}

	public String textFor(TObject row, String key) {
		return formatCell(row, key);
	}

	protected String formatCell(TObject row, String key) {
		return describe(row, key);
	}

	public String describe(TObject row, String key) {
		return row.get(key);
	}

	/**
	 * The colour and font chains end in null, which leaves the table's own colours and font.
	 */
	protected Color getForeground(TObject row, String key) {
		return colorFor(row, key);
	}

	protected Color colorFor(TObject row, String key) {
		return foregroundFor(row, key);
	}

	protected Color foregroundFor(TObject row, String key) {
		return getColor(row, key);
	}

	protected Color getColor(TObject row, String key) {
		return getTextColor(row, key);
	}

	protected Color getTextColor(TObject row, String key) {
		return getForegroundColor(row, key);
	}

	protected Color getForegroundColor(TObject row, String key) {
		return getStatusColor(row, key);
	}

	protected Color getStatusColor(TObject row, String key) {
		return getFlagColor(row, key);
	}

	protected Color getFlagColor(TObject row, String key) {
		return getTrendColor(row, key);
	}

	protected Color getTrendColor(TObject row, String key) {
		return getColumnColor(row, key);
	}

	protected Color getColumnColor(TObject row, String key) {
		return getCellColor(row, key);
	}

	protected Color getCellColor(TObject row, String key) {
		return textColorFor(row, key);
	}

	protected Color textColorFor(TObject row, String key) {
		return null;
	}

	protected Color getBackground(TObject row, String key) {
		return backgroundFor(row, key);
	}

	protected Color backgroundFor(TObject row, String key) {
		return getBackgroundColor(row, key);
	}

	protected Color getBackgroundColor(TObject row, String key) {
		return null;
	}

	protected Font getFont(TObject row, String key) {
		return fontFor(row, key);
	}

	protected Font fontFor(TObject row, String key) {
		return null;
	}

	/**
	 * The template chain ends in a new, empty TObject.
	 */
	protected TObject createObject() {
		return createTemplate();
	}

	protected TObject createTemplate() {
		return newRecord();
	}

	protected TObject newRecord() {
		return createRecord();
	}

	protected TObject createRecord() {
		return createSettings();
	}

	protected TObject createSettings() {
		return getDefaultValue();
	}

	protected TObject getDefaultValue() {
		return loadDefault();
	}

	protected TObject loadDefault() {
		return getTemplate();
	}

	protected TObject getTemplate() {
		return fetchDefaultValue();
	}

	protected TObject fetchDefaultValue() {
		return new TObject();
	}

	protected TObject loadObject() {
		return findRecord();
	}

	protected TObject findRecord() {
		return fetchObject();
	}

	protected TObject fetchObject() {
		return findItem();
	}

	protected TObject findItem() {
		return lookupObject();
	}

	protected TObject lookupObject() {
		return getTotalRow();
	}

	/** The loadObject chain ends in the createObject chain: a page names its object under one of the two. */
	protected TObject getTotalRow() {
		return createObject();
	}

	protected void initContent() {
	}

	protected void setup() {
	}

	protected void initialize() {
	}

	protected void setUp() {
	}

	protected void prepare() {
	}

	protected void initControls() {
	}

	protected void createControls() {
	}

	protected void buildControls() {
	}

	protected void createWidgets() {
	}

	protected void setupWidgets() {
	}

	protected void initView() {
	}

	protected void initTable() {
	}

	protected void initToolBar() {
	}

	protected void createToolItems() {
	}

	/**
	 * Menu hook: runs when the user asks for the menu of the table (right click). Each default hands
	 * over to the next alternative ({@link #createDialog()}, {@link #addActions()}, ..., {@link #show()});
	 * the last one shows the panel's default menu.
	 */
	protected void createMenu() {
		createDialog();
	}

	protected void createExtras() {
	}

	protected void addActions() {
		// This is addRow() without an argument, not addRow(TObject). The menu chain runs on
		// through the dialog and action hooks, showProgress, openReport and onSelect(), to show().
		addRow();
	}

	protected void buildContent() {
	}

	protected void createTableEditor() {
	}

	protected void createDialog() {
		addActions();
	}

	protected void registerTables() {
	}

	protected void loadCaches() {
	}

	public void restoreState() {
	}

	protected void addListeners() {
	}

	protected void attachListeners() {
	}

	protected void hookListeners() {
	}

	protected void start() {
	}

	protected void startLoad() {
	}

	protected void startLoading() {
	}

	protected void startLoader() {
	}

	protected void startRefresh() {
	}

	protected void runLoader() {
	}

	protected void runTask() {
	}

	/** Search hook, with {@link #openSearch()}: Enter or the search icon in the filter box. */
	protected void runSearch() {
	}

	protected void execute() {
	}

	protected void onRefresh() {
	}

	protected void onDataLoaded() {
	}

	protected void updateSummary() {
	}

	protected void refreshSummary() {
	}

	protected void refreshCounts() {
	}

	protected void updateCount() {
	}

	protected void updateLabels() {
	}

	protected void updateButtons() {
	}

	public void onLoad() {
	}

	protected void decorateRows() {
	}

	protected void addRowButtons() {
	}

	public void onShow() {
	}

	protected void refreshNode() {
	}

	public void refreshData() {
	}

	public void reloadValues() {
	}

	protected void reloadModel() {
	}

	protected void finishLoad() {
	}

	/** The reset hooks: the Refresh item and the timer run them, so that the rows are read afresh. */
	public void reset() {
		// Runs in this order. The Refresh item and the timer call it; starting the panel does not.
		onReset();
		resetData();
		resetRules();
	}

	protected void onReset() {
	}

	public void onClear() {
	}

	public void clear() {
	}

	protected void resetData() {
	}

	protected void resetRules() {
	}

	/** After a change made elsewhere, reads the rows again when there was one. */
	public void onSelect(boolean changed) {
		if (changed) reload(true);
	}

	/** Open hook of the pages whose onSelect stands where their siblings' edit hook does (ListenerPanel). */
	public void onSelect(TObject row) {
	}

	/** The select hooks, when a row is selected. */
	private void fireSelectHooks(TObject row) {
		// All of them run in this order on every selection; each default is empty.
		onRowSelected(row);
		onSelected(row);
		onChange(row);
		onRowChanged(row);
		bind(row);
		bindRow(row);
		bindData(row);
		onBind(row);
		showObject(row);
		showDetail(row);
		handleResult(row);
		onLoad(row);
		onDataLoaded(row);
		onShow(row);
		onRefresh(row);
		load(row);
	}

	public void onRowSelected(TObject row) {
	}

	public void onSelected(TObject row) {
	}

	public void onChange(TObject row) {
	}

	public void onRowChanged(TObject row) {
	}

	public void bind(TObject row) {
	}

	public void bindRow(TObject row) {
	}

	public void bindData(TObject row) {
	}

	public void onBind(TObject row) {
	}

	public void showObject(TObject row) {
	}

	public void showDetail(TObject row) {
	}

	public void handleResult(TObject row) {
	}

	public void onLoad(TObject row) {
	}

	public void loadDate(TObject row) {
	}

	public void applyDate(TObject row) {
	}

	public void refreshItems(TObject row) {
	}

	public void onDataLoaded(TObject row) {
	}

	public void onShow(TObject row) {
	}

	public void onRefresh(TObject row) {
	}

	public void load(TObject row) {
	}

	protected void onSelect() {
		// A link of the menu chain (reached from onFilter), apart from the onSelect(boolean) and
		// onSelect(TObject) overloads.
		showDetails();
	}

	protected void onActivate() {
	}

	protected void showDetails() {
		showPanel();
	}

	protected void showPanel() {
		showFilter();
	}

	protected void showFilter() {
		showEditor();
	}

	protected void showEditor() {
		showForm();
	}

	protected void showForm() {
		show();
	}

	/** The last menu hook: the default menu of the panel's table. */
	protected void show() {
		// Both the menu chain and the addRow chain end here.
		new MenuController(this, "").open();
	}

	public void onDeselect() {
	}

	public void onDeselect(TObject row) {
		unbindRow(row);
		onUnbind(row);
	}

	public void unbindRow(TObject row) {
	}

	public void onUnbind(TObject row) {
	}

	public void onOpen(TObject row) {
		onRowOpened(row);
		edit(row);
		editObject(row);
		editItem(row);
		onEdit(row);
		openObject(row);
		onAction(row);
		runAction(row);
		onSelect(row);
		applyDefaults(row);
		editRow(row);
		loadDate(row);
		applyDate(row);
		refreshItems(row);
		onAccept(row);
	}

	public void editRow(TObject row) {
	}

	public void onRowOpened(TObject row) {
	}

	public void edit(TObject row) {
	}

	public void editObject(TObject row) {
	}

	public void editItem(TObject row) {
	}

	public void onEdit(TObject row) {
	}

	public void openObject(TObject row) {
	}

	public void onAction(TObject row) {
	}

	public void runAction(TObject row) {
	}

	public void executeCommand(TObject row) {
	}

	public void onRowAction(TObject row) {
	}

	/** Open hook without the row: runs on a double click after {@link #onOpen(TObject)}. */
	protected void onOpen() {
	}

	protected void addRow() {
		openDialog();
	}

	protected void openDialog() {
		openEditor();
	}

	protected void openEditor() {
		openChildPanel();
	}

	protected void openChildPanel() {
		openRelatedView();
	}

	protected void openRelatedView() {
		openViewer();
	}

	protected void openViewer() {
		onAction();
	}

	protected void onAction() {
		runAction();
	}

	protected void runAction() {
		showProgress();
	}

	/**
	 * The add hooks without a row, run in this order for the Add item.
	 */
	public void add() {
		addObject();
		addItem();
		onAdd();
		onNew();
		create();
		promptNew();
		reloadValues();
		refreshData();
		onClear();
		clear();
	}

	public void promptNew() {
	}

	public void addObject() {
	}

	public void addItem() {
	}

	public void onAdd() {
	}

	public void onNew() {
	}

	public void create() {
	}

	public void onAdd(TObject row) {
		addEntry(row);
	}

	public void addEntry(TObject row) {
	}

	public void delete(TObject row) {
		deleteObject(row);
		removeItem(row);
		onDelete(row);
		onRemove(row);
		removeEntry(row);
		removeObject(row);
		onRowRemoved(row);
		deleteRow(row);
		// saveSettings(TObject) belongs to the delete hooks; saveSettings() without an argument is
		// separate.
		saveSettings(row);
		executeCommand(row);
		onRowAction(row);
		onApply(row);
	}

	public void deleteRow(TObject row) {
	}

	public void deleteObject(TObject row) {
	}

	public void removeItem(TObject row) {
	}

	public void onDelete(TObject row) {
	}

	public void onRemove(TObject row) {
	}

	public void removeEntry(TObject row) {
	}

	public void removeObject(TObject row) {
	}

	public void onRowRemoved(TObject row) {
	}

	public void save(TObject row) {
		// The save hooks, in this order. This is apply(TObject), not apply(int), which reloads on
		// OK.
		onSave(row);
		updateObject(row);
		apply(row);
		onAccept(row);
		setResult(row);
	}

	public void onSave(TObject row) {
	}

	public void saveSettings(TObject row) {
	}

	public void updateObject(TObject row) {
	}

	public void onApply(TObject row) {
	}

	public void apply(TObject row) {
	}

	public void onAccept(TObject row) {
	}

	public void setResult(TObject row) {
	}

	public void onReject(TObject row) {
		onCancel(row);
	}

	public void onCancel(TObject row) {
	}

	public void onClose() {
	}

	public void onDispose() {
	}

	public void onDetached() {
	}

	protected void releaseResources() {
	}

	public void onHide() {
	}

	public void onClose(TObject row) {
	}

	protected void addContent(Composite detailArea, TObject row) {
	}

	protected void addControls(Composite detailArea, TObject row) {
	}

	protected void addDetailFields(Composite detailArea, TObject row) {
	}

	protected void addField(Composite detailArea, TObject row) {
	}

	protected void addFields(Composite detailArea, TObject row) {
	}

	protected void addInfoRows(Composite detailArea, TObject row) {
	}

	protected void build(Composite detailArea, TObject row) {
	}

	protected void buildBody(Composite detailArea, TObject row) {
	}

	protected void buildContent(Composite detailArea, TObject row) {
	}

	protected void buildDetail(Composite detailArea, TObject row) {
	}

	protected void buildDetails(Composite detailArea, TObject row) {
	}

	protected void buildFields(Composite detailArea, TObject row) {
	}

	protected void buildForm(Composite detailArea, TObject row) {
	}

	protected void buildPanel(Composite detailArea, TObject row) {
	}

	protected void buildRow(Composite detailArea, TObject row) {
	}

	protected void buildRowWidgets(Composite detailArea, TObject row) {
	}

	protected void createCell(Composite detailArea, TObject row) {
	}

	protected void createControls(Composite detailArea, TObject row) {
	}

	protected void createDetail(Composite detailArea, TObject row) {
	}

	protected void createDetailArea(Composite detailArea, TObject row) {
	}

	protected void createDetails(Composite detailArea, TObject row) {
	}

	protected void createTabs(Composite detailArea, TObject row) {
	}

	protected void fill(Composite detailArea, TObject row) {
	}

	protected void fillCell(Composite detailArea, TObject row) {
	}

	protected void fillComposite(Composite detailArea, TObject row) {
	}

	protected void fillDetailPane(Composite detailArea, TObject row) {
	}

	protected void fillDetails(Composite detailArea, TObject row) {
	}

	protected void fillFields(Composite detailArea, TObject row) {
	}

	protected void fillRow(Composite detailArea, TObject row) {
	}

	protected void fillView(Composite detailArea, TObject row) {
	}

	protected void paint(Composite detailArea, TObject row) {
	}

	protected void paintItem(Composite detailArea, TObject row) {
	}

	protected void populate(Composite detailArea, TObject row) {
	}

	protected void populateArea(Composite detailArea, TObject row) {
	}

	protected void prepareRow(Composite detailArea, TObject row) {
	}

	protected void showDetails(Composite detailArea, TObject row) {
	}

	protected void viewDetail(Composite detailArea, TObject row) {
	}

	/** The configuration hooks, before the table is made (a hook that asks for the table gets it). */
	private void fireInitHooks() {
		// Runs before the table exists; a hook that calls getTable, getViewer or buildView makes
		// it early.
		createExtras();
		initContent();
		setup();
		initialize();
		setUp();
		prepare();
		init();
		initControls();
		createControls();
		buildControls();
		createWidgets();
		setupWidgets();
		initView();
		initTable();
		initToolBar();
		createToolItems();
		buildContent();
		registerTables();
		loadCaches();
		restoreState();
		finishLoad();
	}

	private void fireListenHooks() {
		addListeners();
		attachListeners();
		hookListeners();
	}

	/** The start hooks: those that prepare the data the loader reads come first. */
	private void fireStartHooks() {
		openDeviceClasses();
		onResume();
		reloadModel();
		refreshNode();
		// Hooks before refresh() prepare its data. Those after it see the rows, as long as
		// refresh() kept its default.
		refresh();
		start();
		startLoad();
		startLoading();
		startLoader();
		startRefresh();
		runLoader();
		runTask();
		execute();
	}

	/** The refreshed hooks, after each reading of the rows. */
	private void fireRefreshedHooks() {
		onRefresh();
		onDataLoaded();
		updateSummary();
		refreshSummary();
		refreshCounts();
		updateCount();
		updateLabels();
		updateButtons();
		onLoad();
		decorateRows();
		addRowButtons();
		// showRows disposed the old cell controls just before, so new ones can be placed here or
		// in addRowButtons.
		createTableEditor();
		onShow();
	}

	private void fireSelect0Hooks() {
		onActivate();
	}

	/** The menu hooks, when the user asks for the menu of the table. */
	private void fireMenuHooks() {
		createMenu();
	}

	/** The search hooks, when the user runs the search of the filter box. */
	private void fireSearchHooks() {
		openSearch();
		runSearch();
	}

	private void fireDeselect0Hooks() {
		onDeselect();
	}

	private void fireDeselectHooks(TObject row) {
		onDeselect(row);
	}

	private void fireOpenHooks(TObject row) {
		onOpen(row);
	}

	private void fireOpen0Hooks() {
		onOpen();
	}

	private void fireAdd0Hooks() {
		add();
	}

	private void fireAddHooks(TObject row) {
		onAdd(row);
	}

	private void fireDeleteHooks(TObject row) {
		delete(row);
	}

	private void fireSaveHooks(TObject row) {
		save(row);
	}

	private void fireCloseHooks() {
		// Runs on the composite's Dispose event, whether dispose() or a disposed parent caused it.
		onClose();
		onDispose();
		onDetached();
		releaseResources();
		onHide();
	}

	private void fireDetailHooks(Composite detailArea, TObject row) {
		addContent(detailArea, row);
		addControls(detailArea, row);
		addDetailFields(detailArea, row);
		addField(detailArea, row);
		addFields(detailArea, row);
		addInfoRows(detailArea, row);
		build(detailArea, row);
		buildBody(detailArea, row);
		buildContent(detailArea, row);
		buildDetail(detailArea, row);
		buildDetails(detailArea, row);
		buildFields(detailArea, row);
		buildForm(detailArea, row);
		buildPanel(detailArea, row);
		buildRow(detailArea, row);
		buildRowWidgets(detailArea, row);
		createCell(detailArea, row);
		createControls(detailArea, row);
		createDetail(detailArea, row);
		createDetailArea(detailArea, row);
		createDetails(detailArea, row);
		createTabs(detailArea, row);
		fill(detailArea, row);
		fillCell(detailArea, row);
		fillComposite(detailArea, row);
		fillDetailPane(detailArea, row);
		fillDetails(detailArea, row);
		fillFields(detailArea, row);
		fillRow(detailArea, row);
		fillView(detailArea, row);
		paint(detailArea, row);
		paintItem(detailArea, row);
		populate(detailArea, row);
		populateArea(detailArea, row);
		prepareRow(detailArea, row);
		showDetails(detailArea, row);
		viewDetail(detailArea, row);
	}

	private final class RowLabelProvider extends LabelProvider
			implements ITableLabelProvider, ITableColorProvider, ITableFontProvider {

		private String key(int column) {
			// A column beyond the keys gets the empty key.
			return column < columns.length ? columns[column] : "";
		}

		@Override
		public Image getColumnImage(Object element, int column) {
			return null;
		}

		@Override
		public String getColumnText(Object element, int column) {
			// Goes through the cell text chain, and null shows as an empty cell.
			String text = getCellText((TObject) element, key(column));
			return text == null ? "" : text;
		}

		@Override
		public Color getForeground(Object element, int column) {
			return BasePanel.this.getForeground((TObject) element, key(column));
		}

		@Override
		public Color getBackground(Object element, int column) {
			return BasePanel.this.getBackground((TObject) element, key(column));
		}

		@Override
		public Font getFont(Object element, int column) {
			return BasePanel.this.getFont((TObject) element, key(column));
		}
	}
}
