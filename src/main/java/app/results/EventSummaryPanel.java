/*
 * Builds an SWT results screen inside the session's parent composite: a header strip showing the
 * root directory, the current user and a logout link, then a filter area whose column titles are
 * handed to ResultView. The constructor binds the container and sets up its layout, and build()
 * must follow to create the widgets, header first and filters second. Two TResult fields are
 * shared state: statistics feeds the per-status counter labels and events feeds the summary
 * totals. refresh() empties both, loads configuration rows, filters them by the user's media list
 * and by per-program visibility, and opens a ReportWindow with them. Labels and lookup keys come
 * from a static string table filled once at class load.
 */
package app.results;

import java.io.Serializable;
import java.util.LinkedHashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;

import app.Bootstrap;

import shop.ActionButton;
import shop.CaptionedLabel;
import shop.CheckBoxField;
import shop.EventStatus;
import shop.Palette;
import shop.SectionHeader;
import shop.UiUtil;
import shop.func.Formatter;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

class EventSummaryPanel {
	/**
	 * Applied to every widget built in buildHeader so the strip reads as one band.
	 */
	private final Color headerBackground = Palette.HEADERBG.getColor();
	private final Color blueText = Palette.BLUE_LIGHT.getColor();
	CaptionedLabel summaryBox;
	CaptionedLabel countersBox;
	/**
	 * Read by buildCounters when its labels are created; each label's text is set once, so later
	 * changes to this set do not show until the counters are built again.
	 */
	TResult statistics = new TResult();
	/**
	 * Row source for the totals in buildSummary; refresh() clears it together with statistics.
	 */
	TResult events = new TResult();
	CheckBoxField detailsView;
	CaptionedLabel filterBox;
	SectionHeader firstRow;
	SectionHeader secondRow;

	final Composite container;
	/**
	 * Filled by the static initializer; code refers to entries by fixed index, so a change to the
	 * packed data's order shifts every label and key that uses it.
	 */
	private static final String[] STRINGS;

	static {
		// Unpacks the string table: two packed blocks of length-prefixed parts, each XOR-masked
		String[] decoded = new String[64];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		// Length of the first part only; each later length is read from the character that follows
		// the previous part.
		char partLength = 28;
		int position = -1;
		int key = 111;
		boolean lastBlock = false;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask for a character depends on its position modulo 7, combined with the
				// current block key, so equal characters at different positions are masked
				// differently.
				switch (index % 7) {
					case 0:
						mask = 40;
						break;
					case 1:
						mask = 99;
						break;
					case 2:
						mask = 113;
						break;
					case 3:
						mask = 79;
						break;
					case 4:
						mask = 83;
						break;
					case 5:
						mask = 22;
						break;
					default:
						mask = 19;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Interning lets equal parts share one String instance.
			decoded[count++] = new String(chars).intern();
			position += partLength;
			// While characters remain, the one at position gives the next part's length, and the
			// pre-increment at the top of the loop then skips past it.
			if (position < packedLength) {
				partLength = packed.charAt(position);
				continue;
			}
			// The loop ends after the second block; otherwise its state is reset for the second
			// block with its own first length and key.
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			packed = "";
			packedLength = "".length();
			partLength = '!';
			position = -1;
			key = 103;
		}
		STRINGS = decoded;
	}

	/**
	 * Depends on the AppSession singleton already holding a parent composite; no widgets exist
	 * until build() is called.
	 */
	public EventSummaryPanel() {
		container = AppSession.getInstance().parent;
		AppSession.getInstance().configureLayout();
	}

	/**
	 * The directory label fills the spare width while the right panel takes only vertical fill, so
	 * the user name, legend and logout link stay packed at the right of the 30-pixel strip.
	 */
	private void buildHeader(Composite header) {
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.numColumns = 3;
		Composite containerPanel = new Composite(header, SWT.NONE);
		GridData gridData = new GridData();
		gridData.heightHint = 30;
		gridData.horizontalAlignment = GridData.FILL;
		containerPanel.setLayoutData(gridData);
		containerPanel.setLayout(gridLayout);
		containerPanel.setBackground(headerBackground);
		Label directoryLabel = new Label(containerPanel, SWT.NONE);
		directoryLabel.setText(Bootstrap.rootDir);
		UiUtil.applyFont(directoryLabel, 3);
		directoryLabel.setBackground(headerBackground);
		directoryLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		directoryLabel.setForeground(blueText);
		Composite rightPanel = new Composite(containerPanel, SWT.NONE);
		rightPanel.setBackground(headerBackground);
		rightPanel.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		rightPanel.setLayout(UiUtil.createGridLayout(7, 2, 5, 2, 0, false));
		Label userLabel = new Label(rightPanel, SWT.NONE);
		UiUtil.applyFont(userLabel, 3);
		userLabel.setText(AppSession.getInstance().getUserData().get(STRINGS[56]));
		userLabel.setBackground(headerBackground);
		userLabel.setForeground(blueText);
		Label legendLabel = new Label(rightPanel, SWT.NONE);
		UiUtil.applyFont(legendLabel, 3);
		legendLabel.setText(STRINGS[24]);
		legendLabel.setBackground(headerBackground);
		legendLabel.setForeground(blueText);
		Link logoutLink = new Link(rightPanel, SWT.NONE);
		logoutLink.setText(STRINGS[51]);
		logoutLink.setCursor(new Cursor(Display.getCurrent(), SWT.CURSOR_HAND));
		// MouseDown fires on press, so the confirmation opens before the button is released; the
		// intersection cast makes the lambda serializable.
		logoutLink.addListener(SWT.MouseDown, (Listener & Serializable) event -> {
			confirmLogout();
		});
		UiUtil.applyFont(logoutLink, 3);
		logoutLink.setBackground(headerBackground);
		logoutLink.setForeground(blueText);
	}

	/**
	 * Header is built first so it sits above the filter area in the container's layout.
	 */
	void build() {
		buildHeader(container);
		buildFilters(container);
	}

	/**
	 * LogoutPage is shown only when the dialog is confirmed; declining leaves the panel as it is.
	 */
	private void confirmLogout() {
		try {
			boolean confirmed = UiUtil.confirm(STRINGS[39], STRINGS[3]);
			if (confirmed) {
				new LogoutPage().show();
			}
		} catch (IllegalArgumentException e) {
			throw wrap(e);
		}
	}

	/**
	 * Builds a two-column grid of three rows, each a button and a value label; each button opens
	 * EventListDialog with a different single flag set to true.
	 */
	final void buildCounters(Composite parent) {
		Composite panel = UiUtil.createGrid(parent, 2);
		panel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true));
		ActionButton failedTitle = new ActionButton(panel, STRINGS[36]);
		failedTitle.addListener(SWT.Selection, (Listener & Serializable) event -> {
			EventListDialog dialog = new EventListDialog(this, true, false, false);
			dialog.open();
		});
		CaptionedLabel failedBox = new CaptionedLabel(panel, "");
		// setData stores the Boolean on the widget under a string-table key, for code that later
		// reads that key from the label.
		failedBox.getValueLabel().setData(STRINGS[11], Boolean.TRUE);
		failedBox.getValueLabel().setText(
				STRINGS[5] + EventStatus.EVENT_FAILED.getText() + STRINGS[9] + statistics.count(STRINGS[54], STRINGS[49]) + STRINGS[33]);
		ActionButton missedTitle = new ActionButton(panel, STRINGS[55]);
		missedTitle.addListener(SWT.Selection, (Listener & Serializable) event -> {
			EventListDialog dialog = new EventListDialog(this, false, true, false);
			dialog.open();
		});
		CaptionedLabel missedBox = new CaptionedLabel(panel, "");
		missedBox.getValueLabel().setData(STRINGS[62], Boolean.TRUE);
		missedBox.getValueLabel().setText(
				STRINGS[20] + EventStatus.EVENT_MISSED.getText() + STRINGS[29] + statistics.count(STRINGS[6], STRINGS[38]) + STRINGS[12]);
		ActionButton completedTitle = new ActionButton(panel, STRINGS[43]);
		completedTitle.addListener(SWT.Selection, (Listener & Serializable) event -> {
			EventListDialog dialog = new EventListDialog(this, false, false, true);
			dialog.open();
		});
		CaptionedLabel completedBox = new CaptionedLabel(panel, "");
		completedBox.getValueLabel().setData(STRINGS[62], Boolean.TRUE);
		completedBox.getValueLabel().setText(STRINGS[20] + EventStatus.EVENT_COMPLETED.getText() + STRINGS[29]
				+ statistics.count(STRINGS[6], STRINGS[48]) + STRINGS[12]);
		UiUtil.finishGrid(panel, 2);
	}

	/**
	 * Totals are computed from events at call time: a long sum in the shared number format, a
	 * double sum formatted in megabytes, and a count of rows whose boolean field is true, which is
	 * "0" for an empty stream.
	 */
	final void buildSummary(Composite parent) {
		Composite panel = UiUtil.createGrid(parent, 2);
		panel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, true));
		SectionHeader.createHeaderData(panel, STRINGS[34],
				Bootstrap.numberFormat.format(events.sumLong(STRINGS[30])));
		SectionHeader.createHeaderData(panel, STRINGS[19],
				Formatter.formatSize(events.sumDouble(STRINGS[23]), Formatter.MB));
		String offlineCount = String.valueOf(
				events.stream2().filter(object -> object.getBool(STRINGS[27])).count());
		SectionHeader.createHeaderData(panel, STRINGS[47], offlineCount);
	}

	private void buildFilters(Composite parent) {
		Composite leftPanel = UiUtil.createPanel(parent, 1);
		Composite filterPanel = UiUtil.createGrid(leftPanel, 2);
		filterPanel.setLayout(UiUtil.createGridLayout(2, 2, 2, 2, 2, true));
		firstRow = new SectionHeader(filterPanel, STRINGS[7], 1);
		secondRow = new SectionHeader(filterPanel, STRINGS[26], 1);
		// Thirteen column titles in display order; the ninth is assembled around a translated
		// string.
		String[] headers = new String[] {
			STRINGS[63], STRINGS[8], STRINGS[15], STRINGS[13], STRINGS[60], STRINGS[4], STRINGS[35], STRINGS[61],
			STRINGS[57] + AppSession.translate(STRINGS[10]) + STRINGS[16], STRINGS[14], STRINGS[42], STRINGS[22], STRINGS[25]
		};
		// The ResultView instance is not kept in a field here.
		new ResultView(this, leftPanel, headers);
	}

	/**
	 * Looks up the program's row in pendingTable by its id as a string; a program with no row
	 * counts as hidden, otherwise its boolean field decides.
	 */
	private boolean isVisible(Integer programId) {
		TObject programConfig = Bootstrap.pendingTable
				.searchObj(STRINGS[45], String.valueOf(programId));
		try {
			if (programConfig.isEmpty()) return false;
			return programConfig.getBool(STRINGS[58]);
		} catch (IllegalArgumentException e1) {
			throw wrap(e1);
		}
	}

	final void refresh() {
		// Both sets are emptied first so rows from an earlier refresh do not mix with the new
		// ones.
		events.clearRows();
		statistics.clearRows();
		TResult mediaList = Bootstrap.config.loadForUser(
				AppSession.getInstance().getUserData().getInt(STRINGS[45]));
		// Maps each media entry's integer id to its parsed size; order follows mediaList, and a
		// repeated id keeps its first position but takes the later size.
		LinkedHashMap allocations = new LinkedHashMap<>();
		mediaList.forEach(object -> {
			allocations.put(object.getInt(STRINGS[41]), MyShop.parseSize(object.get(STRINGS[28])));
		});
		TResult resultSet = Bootstrap.config.loadAll();
		// Keeps only configuration rows whose value under one key appears in a column of the
		// user's media list.
		resultSet.removeIf(object -> {
			try {
				return !mediaList.containsValue(STRINGS[52], object.get(STRINGS[45]));
			} catch (IllegalArgumentException e1) {
				throw wrap(e1);
			}
		});
		// Running this pass second limits the pendingTable lookups in isVisible to rows that
		// survived the media filter.
		resultSet.removeIf(object -> {
			try {
				return !isVisible(object.getInt(STRINGS[21]));
			} catch (IllegalArgumentException e1) {
				throw wrap(e1);
			}
		});
		new ReportWindow(this, STRINGS[44], "", resultSet, allocations).open();
	}

	/**
	 * Returns the same exception, so each throw wrap(e) rethrows the original unchanged.
	 */
	private static IllegalArgumentException wrap(IllegalArgumentException e) {
		return e;
	}
}
