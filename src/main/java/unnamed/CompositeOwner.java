/*
 * Builds an SWT dashboard for one data context, resolved from an integer id at construction, and
 * requires a license both then and on each reload. loadData and loadState fill the result fields
 * from the data holder. createContents then asks for access, lays out a left and a right panel of
 * sections, and starts a refresh timer. disposeSections later empties the cached sections and
 * rebuilds them in place from whatever the fields hold at that moment. All captions, field keys
 * and messages come from the static strings table by index.
 */
package unnamed;

import app.Bootstrap;
import chart.apex.ApexLine;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

import app.results.AppSession;

import shop.ActionButton;
import shop.BasePanel;
import shop.CaptionedLabel;
import shop.DataHolder;
import shop.DateFormats;
import shop.HashAlgorithm;
import shop.Palette;
import shop.ProgressDialog;
import shop.ProgressRow;
import shop.SectionHeader;
import shop.ShapeSet;
import shop.SwtHelper;
import shop.TextField;
import shop.func.Formatter;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public class CompositeOwner extends DataHolder {

		TResult summaryResult;
		final Color  greenColor;
		/**
		 * Number of rules left after loadRules filters them; buildHeaderSection shows it, so it
		 * reads 0 until loadRules has run.
		 */
		int sessionCount;
		Composite content;
		TResult linkResults;
		TResult closedResults;
		TResult openResults;
		BasePanel detailTable;
		BasePanel sessionTable;
		private SectionHeader chartSection;
		/**
		 * Parent height captured in createContents; the table and chart sections use a 250 pixel
		 * height hint above 800 and 180 otherwise.
		 */
		private int windowHeight;
		TObject config;
		BasePanel summaryTable;
		private Composite chartHost;
		private SectionHeader statusSection;
		private SectionHeader actionsSection;
		TResult statusResults;
		TResult pendingResult;
		/**
		 * Compared by matchesTypeA and matchesTypeB and shown by updateStatusColor; nothing in
		 * this class assigns it after construction.
		 */
		String filterText = "";
		final Color  orangeColor;
		CaptionedLabel versionField;
		/**
		 * Lookup table filled once by the static initializer below; every user-visible text and
		 * field key in the class is fetched from it by index.
		 */
		private static final String[] strings;
		final Color  blueColor;
		TResult rowFilter;
		final Color  redColor;
		private SectionHeader linksSection;
		/**
		 * Kept by the constructor and loadState; loadData rechecks the data holder directly
		 * instead of reading this field.
		 */
		private boolean licensed;
		private CaptionedLabel keyField;
		TResult alertResult;
		private SectionHeader progressSection;
		TResult itemResults;
		/**
		 * Section headers held in fields are created on the first build and reused on rebuilds, so
		 * they keep their place in the layout.
		 */
		private SectionHeader countSection;

		static {
			String[] decoded = new String[139];
			int i = 0;
			String s = "";
			int length = s.length();
			char k = 11;
			int l = 76;
			boolean secondBlock = false;
			int j = -1;
			// Each pass decodes one chunk of k characters starting at j; because j is
			// pre-incremented, a chunk starts just after the character that gave its length.
			while (true) {
				j++;
				char[] ac = s.substring(j, j + k).toCharArray();
				for (int i1 = 0; i1 < ac.length; i1++) {
					int m;
					switch (i1 % 7) {
						case 0:
							m = 85;
							break;
						case 1:
							m = 37;
							break;
						case 2:
							m = 77;
							break;
						case 3:
							m = 115;
							break;
						case 4:
							m = 121;
							break;
						case 5:
							m = 115;
							break;
						default:
							m = 40;
							break;
					}
					// Every character is XORed with l ^ m, where m cycles through seven values by
					// the character's position within the chunk.
					ac[i1] = (char) (ac[i1] ^ (l ^ m));
				}
				decoded[i++] = new String(ac).intern();
				// After a chunk, j points at the character that holds the next chunk's length;
				// reaching the end of the block switches to the second block or stops.
				if ((j += k) < length) {
					k = s.charAt(j);
					continue;
				}
				if (secondBlock)
					break;
				// the second encoded block has its own key and first length
				s = "";
				length = s.length();
				k = 36;
				l = 74;
				j = -1;
				secondBlock = true;
			}
			strings = decoded;
		}

		public CompositeOwner(Integer integer) throws DataException {
			// Unboxes integer, so a null id throws before anything else runs; the context comes
			// from Bootstrap.config by that id.
			super(new Context(Bootstrap.config.resolve(integer.intValue())));
			config = null;
			orangeColor = SwtHelper.rgb(254, 159, 79);
			blueColor = SwtHelper.rgb(41, 128, 185);
			redColor = SwtHelper.rgb(231, 76, 60);
			greenColor = SwtHelper.rgb(0, 100, 0);
			data.initialize();
			// Initialization runs before the license check, so an unlicensed holder is initialized
			// and then rejected with a DataException.
			licensed = data.isLicensed();
			if (!licensed) {
				throw new DataException(CompositeOwner.strings[25], "",
						CompositeOwner.strings[135], "");
			}
		}

		final void loadRules() throws DataException {
			// First filter drops rules whose field matches a single value; second drops rules
			// whose two fields are both empty and whose third field matches another value. A rule
			// with either field filled always survives the second filter.
			summaryResult = data.getRules(false);
			summaryResult.removeIf(
					(object) -> object.equalsAny(CompositeOwner.strings[80],
							new String[] { CompositeOwner.strings[100] }));
			summaryResult.removeIf((object) -> {
				if (!object.get(CompositeOwner.strings[29]).isEmpty())
					return false;
				if (!object.get(CompositeOwner.strings[104]).isEmpty())
					return false;
				if (object.equalsAny(CompositeOwner.strings[13],
						new String[] { CompositeOwner.strings[76] }))
					return true;
				return false;
			});
			// The remaining count is the figure shown in the header section's version field.
			sessionCount = summaryResult.size();
		}

		private boolean hasAccess() {
			// Opens a modal AccessCheck dialog; createContents builds nothing when it returns
			// false.
			return ((ProgressDialog) new AccessCheck(this,
					data.getShell(), "")).openDialog();
		}

		final void refresh() {
			data.reload();
		}

		/** Closes the session of the dashboard once its content is disposed. */
		final void release() {
			data.close();
		}

		/**
		 * Fills the fields that the section builders read; config starts null, so
		 * buildActionsSection would fail if this had not run first.
		 */
		final void loadData() throws DataException {
			if (!data.isLicensed())
				throw new DataException(CompositeOwner.strings[4], "",
						CompositeOwner.strings[114], "");
			config = data.getConfig(true);
			pendingResult = data.getPending(true);
			itemResults = data.getItems(true);
			statusResults = data.getStatuses();
			openResults = data.getOpenEntries();
			closedResults = data.getClosedEntries(true);
			linkResults = data.getLinks(true);
			rowFilter = data.getFilters(false);
		}

		final void loadState() throws DataException {
			// Refreshes the licensed field before loading, so a failed check leaves it false.
			if (!(licensed = data.isLicensed()))
				throw new DataException(CompositeOwner.strings[25], "",
						CompositeOwner.strings[39], "");
			loadRules();
			alertResult = data.getAlerts(true);
		}

		private void buildActionsSection(Composite composite) {
			// When the header already exists, the composite argument is unused, which is why
			// disposeSections can pass null here.
			if (actionsSection == null)
				actionsSection = new SectionHeader(composite,
						this.config.get(CompositeOwner.strings[40]), 6, false);
			new CaptionedLabel(actionsSection.itemsArea,
					CompositeOwner.strings[41],
					this.data.getInfo().get(CompositeOwner.strings[81])
							+ CompositeOwner.strings[130]).applyLayout();
			// With no row filters a plain label is shown; otherwise a button (event 13,
			// SWT.Selection) opens InfoDialog2 on the data holder.
			if (this.rowFilter.isEmpty2()) {
				new CaptionedLabel(actionsSection.itemsArea,
						CompositeOwner.strings[101],
						CompositeOwner.strings[113]).applyLayout();
			} else {
				new ActionButton(actionsSection.itemsArea,
						CompositeOwner.strings[0],
						CompositeOwner.strings[120]).addHandler(13,
								(Listener & Serializable) (event) -> new InfoDialog2(
										this.data).open());
			}
			actionsSection.itemsArea.layout(true);
		}

		private void buildProgressSection(Composite composite) {
			if (progressSection == null)
				progressSection = new SectionHeader(composite,
						CompositeOwner.strings[11], 1, false);
			// Rows go into a three-column grid created fresh on each build; disposeSections
			// disposes it with the other children.
			Composite rowArea = SwtHelper.gridPanel(progressSection.itemsArea, 3);
			rowArea.setLayout(SwtHelper.gridLayout(3, 0, 0, 3, 3, true));
			for (TObject object : itemResults) {
				// Percent and total each fall back to 0.0 when their guard field is null, so a row
				// with missing data shows as empty rather than failing.
				Double percent = !object.isNull(CompositeOwner.strings[82])
						? object.getNumber(CompositeOwner.strings[122]).doubleValue()
						: 0.0;
				Double total = !object.isNull(CompositeOwner.strings[59])
						? object.getNumber(CompositeOwner.strings[67]).doubleValue()
						: 0.0;
				// Used size is derived from the percentage; for example, a total of 2048 MB at 50
				// percent gives 1024 MB used.
				double used = total * percent / 100.0;
				String name = object.get(CompositeOwner.strings[105]);
				String usedText = Formatter.formatBytesText(Double.toString(used), Formatter.MB);
				String totalText = Formatter.formatBytes(total, Formatter.MB);
				String sizeText = usedText + CompositeOwner.strings[23] + totalText;
				// Rows above 94 percent are flagged, so 94.0 itself is not flagged but 94.5 is.
				boolean nearlyFull = percent > 94.0;
				ProgressRow row =
						new ProgressRow(rowArea, name, percent, sizeText,
								nearlyFull);
				row.setInteractive(true);
				row.build();
				row.control.addListener(SWT.MouseDown,
						(Listener & Serializable) (event) -> {
							// A click opens DetailDialog2 only when the user holds the right and
							// the item matches the value; every other click opens EventDialog for
							// the same key.
							if (this.data.hasRight(CompositeOwner.strings[7])
									&& object.equalsAny(
											CompositeOwner.strings[108],
											new String[] {
													CompositeOwner.strings[111] }))
								new DetailDialog2(this,
										object.get(CompositeOwner.strings[132]))
												.open();
							else
								new EventDialog(this,
										object.get(CompositeOwner.strings[132]))
												.open();
						});
			}
			progressSection.itemsArea.layout(true);
		}

		private void buildCountSection(Composite composite) {
			// Returns before creating the header, so with no status rows this section never
			// appears.
			if (statusResults.isEmpty2())
				return;
			if (countSection == null)
				countSection = new SectionHeader(composite,
						CompositeOwner.strings[1], 3, false);
			LinkedHashMap percentCounts = new LinkedHashMap();
			LinkedHashMap shownCounts = new LinkedHashMap();
			// Both maps are seeded with 0 for every distinct column value, so each key exists in
			// both and keeps the order of columnValues.
			for (String string : statusResults.columnValues(CompositeOwner.strings[44])) {
				percentCounts.put(string, 0);
				shownCounts.put(string, 0);
			}
			for (TObject object : statusResults) {
				String string = object.get(CompositeOwner.strings[44]);
				// A row updates one map or the other depending on its type field; a later row of
				// the same key and type overwrites the earlier count.
				if (object.equalsAny(CompositeOwner.strings[9],
						new String[] { CompositeOwner.strings[110] }))
					shownCounts.put(string,
							object.getInt(CompositeOwner.strings[37]));
				if (object.equalsAny(CompositeOwner.strings[9],
						new String[] { CompositeOwner.strings[89] }))
					percentCounts.put(string,
							object.getInt(CompositeOwner.strings[37]));
			}
			Composite rowArea = SwtHelper.gridPanel(countSection.itemsArea, 2);
			rowArea.setLayout(SwtHelper.gridLayout(2, 0, 0, 3, 3, true));
			for (Map.Entry entry : (Set<Map.Entry>) percentCounts.entrySet()) {
				String string = (String) entry.getKey();
				int value = ((Integer) entry.getValue());
				int shown = ((Integer) shownCounts.get(string));
				int total = value + shown;
				// The percentage is value / (value + shown), rounded to two places; for example,
				// value 3 and shown 1 give total 4 and 75.0, and a zero total gives 0.0 instead of
				// dividing by zero.
				Double percent = total != 0
						? MyShop.round(((double) (value * 100) / (value + shown)), 2).doubleValue()
						: 0.0;
				String text = CompositeOwner.strings[87] + shown + CompositeOwner.strings[56] + total;
				// Keys with fewer than 3 shown entries are flagged on their row.
				boolean bool = shown < 3.0;
				ProgressRow row =
						new ProgressRow(rowArea, string,
								percent, text,
								bool);
				row.setInteractive(true);
				row.build();
				row.control.addListener(SWT.MouseDown, (Listener & Serializable) (event) -> new CountDialog(
						this, string).open());
			}
			countSection.itemsArea.layout(true);
		}

		private void buildStatusSection(Composite composite) {
			// The section is skipped only when both the open and closed sets are empty.
			if (openResults.isEmpty2() && closedResults.isEmpty2())
				return;
			TResult result = openResults.clone();
			TResult closedResult = closedResults.clone();
			// Rows whose flag is true are removed from the cloned sets; what remains decides each
			// text and its color code, 6 when nothing remains and 3 otherwise.
			result.removeIf((object) -> object.getBool(CompositeOwner.strings[49]));
			closedResult.removeIf((object) -> object.getBool(CompositeOwner.strings[75]));
			if (statusSection == null)
				statusSection = new SectionHeader(composite,
						CompositeOwner.strings[57], 6, false);
			String openText = (result.isEmpty2() ? CompositeOwner.strings[86]
					: CompositeOwner.strings[14]);
			TextField openField = new TextField(statusSection.itemsArea, openText);
			openField.getLabel().setForeground(SwtHelper.systemColor((result.isEmpty2() ? 6 : 3)));
			new ActionButton(statusSection.itemsArea,
					CompositeOwner.strings[21]).addHandler(13, (Listener & Serializable) (event) -> new ReportDialog3(
							this.data).open());
			new TextField(statusSection.itemsArea, CompositeOwner.strings[51]);
			String closedText =
					(closedResult.isEmpty2() ? CompositeOwner.strings[8]
							: CompositeOwner.strings[5]);
			TextField closedField = new TextField(statusSection.itemsArea,
					closedText);
			closedField.getLabel()
					.setForeground(SwtHelper.systemColor((closedResult.isEmpty2() ? 6
							: 3)));
			new ActionButton(statusSection.itemsArea,
					CompositeOwner.strings[28]).addHandler(13, (Listener & Serializable) (event) -> new ExportDialog(this.data)
					.open());
			statusSection.itemsArea.layout(true);
		}

		private void buildLinksSection(Composite composite) {
			if (linksSection == null)
				linksSection = new SectionHeader(composite,
						CompositeOwner.strings[77], 2, false);
			Composite linkArea = SwtHelper.panel(linksSection.itemsArea, 12);
			Composite buttonArea = new Composite(linksSection.itemsArea, SWT.NONE);
			buttonArea.setLayout(SwtHelper.compactLayout(3, 2, 2));
			// With no links, only a placeholder text is added and the method returns before the
			// footer buttons and the final layout call.
			if (linkResults.isEmpty2()) {
				new TextField(linkArea, CompositeOwner.strings[96]);
				return;
			}
			for (TObject object : linkResults) {
				// The code is uppercased so the contains checks below match regardless of case,
				// while the button shows it lowercased.
				String code = object.get(CompositeOwner.strings[85]).toUpperCase();
				String description = (DateFormats.describe(code));
				ActionButton button =
						new ActionButton(linkArea,
								code.toLowerCase() + "");
				// The three LinkDialog flags depend on whether the code contains each of three
				// substrings.
				button.addHandler(13,
						(Listener & Serializable) (event) -> new LinkDialog(
								this,
								code.contains(CompositeOwner.strings[27]),
								code.contains(CompositeOwner.strings[26]),
								code.contains(CompositeOwner.strings[97]))
										.open());
				Label label = new Label(linkArea, SWT.NONE);
				// Tags the label with a data key set to true, so other code can find these labels
				// by that key.
				label.setData(CompositeOwner.strings[103], Boolean.TRUE);
				String detail = (object.get(CompositeOwner.strings[94]));
				label.setText(CompositeOwner.strings[12] + description + CompositeOwner.strings[61]
						+ detail + CompositeOwner.strings[126]);
			}
			// Footer button opens LinkDialog with all three flags set, unlike the per-link
			// buttons.
			new ActionButton(buttonArea,
					CompositeOwner.strings[83]).addHandler(13, (Listener & Serializable) (event) -> new LinkDialog(
							this, true, true, true).open());
			new TextField(buttonArea, CompositeOwner.strings[63]);
			new ActionButton(buttonArea, CompositeOwner.strings[46])
					.addHandler(13, (Listener & Serializable) (event) -> new HelpDialog(this).open());
			linksSection.itemsArea.layout(true);
		}

		private void buildLeftPanel(Composite composite) {
			// Sections are added in call order, and each panel's grid has a single column, so this
			// order is their top-to-bottom order.
			buildActionsSection(composite);
			buildLinksSection(composite);
			buildHeaderSection(composite);
			buildChartSection(composite);
		}

		private void buildRightPanel(Composite composite) {
			buildProgressSection(composite);
			buildStatusSection(composite);
			buildCountSection(composite);
			buildSessionSection(composite);
			buildTableSection(composite);
		}

		private boolean matchesTypeA() {
			// True when filterText equals one value, ignoring case, or contains a second value as
			// a substring.
			if (!filterText
					.equalsIgnoreCase(CompositeOwner.strings[84]))
				if (!filterText.contains(CompositeOwner.strings[117]))
					return false;
			return true;
		}

		private boolean matchesTypeB() {
			// Same test as matchesTypeA, against a different pair of values.
			if (!filterText
					.equalsIgnoreCase(CompositeOwner.strings[123]))
				if (!filterText.contains(CompositeOwner.strings[15]))
					return false;
			return true;
		}

		final void updateStatusColor() {
			// keyField is created in buildHeaderSection, so this must not run before that section
			// is built.
			keyField.setValue((Object) filterText);
			Label statusLabel = keyField.getValueLabel();
			// Color code 6 is used only when both type checks match; otherwise code 3.
			statusLabel.setForeground(SwtHelper.systemColor(((matchesTypeA() && matchesTypeB()) ? 6 : 3)));
		}

		private void buildHeaderSection(Composite composite) {
			// Unlike the cached sections, this one is built only from buildPanels and is not
			// rebuilt by disposeSections.
			SectionHeader section =
					new SectionHeader(composite,
							CompositeOwner.strings[129], 1, true);
			Composite headerArea = SwtHelper.panel(section.itemsArea, 2);
			Composite versionArea = SwtHelper.panel(headerArea, 2);
			Composite keyArea = new Composite(headerArea, SWT.NONE);
			keyArea.setLayout(SwtHelper.compactLayout(4, 2, 2));
			versionField = (new CaptionedLabel(versionArea,
					CompositeOwner.strings[24], String.valueOf(sessionCount))
							.applyLayout());
			versionField.getValueLabel().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			keyField = new CaptionedLabel(keyArea,
					CompositeOwner.strings[116], "").applyLayout();
			updateStatusColor();
			new TextField(keyArea, CompositeOwner.strings[73]);
			new ActionButton(keyArea, CompositeOwner.strings[2])
					.addHandler(13,
							(Listener & Serializable) (event) -> {
								// Opens a sessions tab in the application's tab folder only when
								// none is open yet for this data holder.
								if (!DateFormats.isTabOpen(data,
										Category.SESSIONS))
									new SessionsTab(
											AppSession.getInstance().page.tabFolder,
											data).show();
							});
			Composite tableArea = SwtHelper.marginPanel(section.itemsArea, 1, 2, 0, 0);
			tableArea.setLayoutData(new GridData(GridData.FILL_BOTH));
			// EnumSet.of with a first element plus an array selects the varargs overload, so all
			// four options are set.
			ShapeSet shapeSet =
					ShapeSet.create(CompositeOwner.strings[64],
							new String[] { CompositeOwner.strings[35], CompositeOwner.strings[70],
									CompositeOwner.strings[121], CompositeOwner.strings[125],
									CompositeOwner.strings[18], CompositeOwner.strings[47],
									CompositeOwner.strings[127] })
							.withOptions(EnumSet.of(HashAlgorithm.MD5,
									new HashAlgorithm[] {
											HashAlgorithm.NO_HEADER,
											HashAlgorithm.NO_DETAILS,
											HashAlgorithm.T_MARKUP_ENABLED }));
			shapeSet.setOption(CompositeOwner.strings[134]);
			summaryTable = new SummaryTable2(this, tableArea, shapeSet);
		}

		private void buildPanels(Composite composite) {
			Composite leftPanel = SwtHelper.panel(composite, 1);
			leftPanel.setLayoutData(new GridData(GridData.FILL_BOTH));
			leftPanel.setLayout(SwtHelper.gridLayout(1, 1, 1, 5, 5, true));
			leftPanel.setBackground(Palette.LIGHTGRAY.color());
			Composite rightPanel = SwtHelper.panel(composite, 1);
			rightPanel.setLayoutData(new GridData(GridData.FILL_BOTH));
			rightPanel.setLayout(SwtHelper.gridLayout(1, 1, 1, 5, 5, true));
			rightPanel.setBackground(Palette.LIGHTGRAY.color());
			buildLeftPanel(leftPanel);
			buildRightPanel(rightPanel);
		}

		/**
		 * Disposes only the section's children; the header stays so a later build can reuse it.
		 */
		private void disposeSection(SectionHeader section) {
			if (section != null)
				SwtHelper.disposeChildren(section.itemsArea);
		}

		/**
		 * Clears and refills the five cached sections, then redraws the chart in its existing
		 * host; the header, session and table sections are left as they are.
		 */
		final void disposeSections() {
			disposeSection(actionsSection);
			disposeSection(linksSection);
			disposeSection(progressSection);
			disposeSection(statusSection);
			disposeSection(countSection);
			buildActionsSection(null);
			buildLinksSection(null);
			buildProgressSection(null);
			buildStatusSection(null);
			buildCountSection(null);
			SwtHelper.disposeChildren(chartHost);
			buildLineChart(chartHost);
			chartHost.layout();
		}

		public Composite createContents(Composite composite) {
			// Returns null when access is refused, and in that case no content is built and no
			// timer is started.
			if (!hasAccess())
				return null;
			// The height must be read before buildPanels, because the table and chart sections
			// size themselves from it.
			windowHeight = composite.getBounds().height;
			content = new OwnerComposite(this, composite,
					0);
			content.setLayout(SwtHelper.spacedLayout(2, 4, 4, 2, 2, 0, 0, true));
			content.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
			content.setBackground(Palette.LIGHTGRAY.color());
			buildPanels(content);
			// The timer starts only after every section exists.
			startRefreshTimer();
			return content;
		}

		private void buildSessionSection(Composite composite) {
			SectionHeader section =
					new SectionHeader(composite,
							CompositeOwner.strings[136], 1, true);
			section.setLayoutData(new GridData(GridData.FILL_BOTH));
			ShapeSet shapeSet =
					ShapeSet.create(CompositeOwner.strings[62],
							new String[] { CompositeOwner.strings[55], CompositeOwner.strings[98],
									CompositeOwner.strings[92], CompositeOwner.strings[119],
									CompositeOwner.strings[131] })
							.withOptions(EnumSet.of(HashAlgorithm.MD5,
									new HashAlgorithm[] {
											HashAlgorithm.NO_HEADER,
											HashAlgorithm.NO_DETAILS,
											HashAlgorithm.T_MARKUP_ENABLED }));
			sessionTable =
					new SessionTable(this, section.itemsArea,
							shapeSet);
		}

		private void buildTableSection(Composite composite) {
			SectionHeader section =
					new SectionHeader(composite,
							CompositeOwner.strings[65], 1, false);
			GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
			// A parent of exactly 800 pixels gets the smaller 180 hint.
			gridData.heightHint =
					(windowHeight > 800 ? 250 : 180);
			section.setLayoutData(gridData);
			ShapeSet shapeSet =
					ShapeSet.create(CompositeOwner.strings[72],
							new String[] { CompositeOwner.strings[42], CompositeOwner.strings[91],
									CompositeOwner.strings[79], CompositeOwner.strings[74] })
							.withOptions(EnumSet.of(HashAlgorithm.NO_DETAILS,
									new HashAlgorithm[] {
											HashAlgorithm.NO_HEADER,
											HashAlgorithm.MD5,
											HashAlgorithm.T_MARKUP_ENABLED }));
			shapeSet.setOption(CompositeOwner.strings[128]);
			detailTable =
					new DetailTable2(this, section.itemsArea,
							shapeSet);
		}

		private void buildChartSection(Composite composite) {
			if (chartSection == null)
				chartSection = new SectionHeader(composite,
						CompositeOwner.strings[112], 1, false);
			GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
			gridData.heightHint =
					(windowHeight > 800 ? 250 : 180);
			chartSection.setLayoutData(gridData);
			// The host is stored so disposeSections can empty it and draw a new chart without
			// rebuilding the section.
			chartHost = SwtHelper.fillPanel(chartSection.itemsArea, 1);
			buildLineChart(chartHost);
			chartSection.itemsArea.layout(true);
		}

		private void buildLineChart(Composite composite) {
			ApexLine apexLine =
					new ApexLine(composite,
							CompositeOwner.strings[10]);
			LinkedHashMap series =
					new LinkedHashMap();
			series.put(CompositeOwner.strings[53],
					new LinkedHashMap());
			series.put(CompositeOwner.strings[71],
					new LinkedHashMap());
			series.put(CompositeOwner.strings[66],
					new LinkedHashMap());
			series.put(CompositeOwner.strings[31],
					new LinkedHashMap());
			// Covers the last 120 minutes; now is taken after start, so the window ends at the
			// moment of the query.
			LocalDateTime start =
					LocalDateTime.now().minusMinutes(120L);
			LocalDateTime now =
					LocalDateTime.now();
			for (TObject object : Bootstrap.config
					.findHistory(data.getId(),
							MyShop.toTimestamp(start),
							MyShop.toTimestamp(now))) {
				try {
					long time = object.getEpoch(CompositeOwner.strings[3]);
					// Rows with type 1 feed the first pair of series and all other rows feed the
					// second pair; values are rounded to one decimal.
					if (object.getInt(CompositeOwner.strings[50]) == 1) {
						((LinkedHashMap) series
								.get(CompositeOwner.strings[95]))
										.put(time,
												object.getRounded(CompositeOwner.strings[6], 1));
						((LinkedHashMap) series
								.get(CompositeOwner.strings[90]))
										.put(time,
												object.getRounded(CompositeOwner.strings[38], 1));
					} else {
						((LinkedHashMap) series
								.get(CompositeOwner.strings[99]))
										.put(time,
												object.getRounded(CompositeOwner.strings[33], 1));
						((LinkedHashMap) series
								.get(CompositeOwner.strings[22]))
										.put(time,
												object.getRounded(CompositeOwner.strings[133], 1));
					}
				} catch (DateTimeParseException e) {
					// rows with an unreadable time are left out of the chart
				}
			}
			// The four collected series are attached under their display titles before the axis
			// settings and show.
			ApexLine.LineJson json = apexLine.getJson();
			json.addTimeSeries(CompositeOwner.strings[20],
					(LinkedHashMap) series
							.get(CompositeOwner.strings[95]));
			apexLine.getJson().addTimeSeries(CompositeOwner.strings[107],
					(LinkedHashMap) series
							.get(CompositeOwner.strings[90]));
			apexLine.getJson().addTimeSeries(CompositeOwner.strings[30],
					(LinkedHashMap) series
							.get(CompositeOwner.strings[99]));
			apexLine.getJson().addTimeSeries(CompositeOwner.strings[78],
					(LinkedHashMap) series
							.get(CompositeOwner.strings[22]));
			apexLine.getJson().setTitleY(CompositeOwner.strings[32]);
			apexLine.getJson().setTitleYFontSize(CompositeOwner.strings[102]);
			apexLine.getJson().setFormatLabelX(CompositeOwner.strings[52]);
			apexLine.show();
		}

		private void startRefreshTimer() {
			// A new timer is created each time createContents succeeds, bound to a value taken
			// from the data holder.
			RefreshTimer timer =
					new RefreshTimer(this, DateFormats
							.bindValue(CompositeOwner.strings[43],
									data),
							60000, 1000);
			timer.start();
		}
	}
