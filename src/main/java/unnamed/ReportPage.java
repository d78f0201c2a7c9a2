package unnamed;

import chart.apex.ApexColumn;
import chart.apex.ApexDonut;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.EnumSet;
import java.util.LinkedHashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.ToolBar;

import app.Bootstrap;

import app.results.AppSession;

import shop.ActionBar;
import shop.CaptionedLabel;
import shop.ComboField2;
import shop.DataHolder;
import shop.DateFormats;
import shop.EventStatus;
import shop.HashAlgorithm;
import shop.Palette;
import shop.ProgressRow;
import shop.SectionHeader;
import shop.TextField;
import shop.UiElement;
import shop.func.Formatter;
import shop.func.MyShop;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

@SuppressWarnings("serial")
public class ReportPage extends DataHolder {

	private TObject row;
	private Integer pageIndex;
	private Integer pageSize;
	private Integer count;
	private Double weight;
	private Double amount;
	private Double total;
	private String title;
	private String code;
	private String sizeText = "";
	private String usedText = "";
	private String limitText = "";
	private Double incomeFirst = 0D;
	private Double incomeSecond = 0D;
	private Double costFirst = 0D;
	private Double costSecond = 0D;
	private Double incomeSum = 0D;
	private Double costSum = 0D;
	private Double usedSum = 0D;
	private Double limitSum = 0D;
	private Double totalSize;
	private Double usagePercent;
	private String lastDate;
	private TResult resultSet;
	private final SessionView host;
	protected TObject balance;

	/** The stored records the records tab lists: each record's name with its ID, as its filter offers them. */
	static final class RecordList {
		TResult entries = new TResult();
	}

	private static final String[] RECORD_COLUMNS = { "ID", "NAME", "SERVER", "STATUS", "DESCRIPTION" };
	final RecordList recordList = new RecordList();
	/** The filter of the records tab (set by {@link ReportDialog}). */
	ComboField2 filterField;

	final LinkedHashMap<String, String> eventLabels = new LinkedHashMap<>();
	final LinkedHashMap<Integer, String> eventNames = new LinkedHashMap<>();

	public ReportPage(SessionView parentPage) throws DataException {
		super(parentPage.workspace);
		host = parentPage;
		eventLabels.put(TEXT[43], EventStatus.EVENT_COMPLETED.getText());
		eventLabels.put(TEXT[69], EventStatus.EVENT_MISSED.getText());
		eventLabels.put(TEXT[58], EventStatus.EVENT_FAILED.getText());
		eventLabels.put(TEXT[31], EventStatus.EVENT_UNKNOWN.getText());
		
		eventNames.put(1, TEXT[43]);
		eventNames.put(2, TEXT[123]);
		eventNames.put(3, TEXT[58]);
		
		loadData();
	}

	final void loadData() throws DataException {

		TResult pending = Bootstrap.pendingTable;
		this.row = pending.searchObj(TEXT[79], data.getSelectedKey()).clone();
		pageIndex = this.row.isEmptyValue(TEXT[78]) ? data.getDefaultPageIndex() : row.getInt(TEXT[29]);
		pageSize = this.row.isEmptyValue(TEXT[65]) ? data.getDefaultPageSize() : row.getInt(TEXT[102]);
		
		count = countRecords();
        weight = data.getWeight();
        amount = data.getAmount();
        total = data.getTotal();
        
        if (this.row.isEmptyValue(TEXT[96])) {
        	TObject ownerRow = data.getOwner();
        	title = ownerRow.get(TEXT[127]);
        	code = ownerRow.get(TEXT[53]);
        } else {
        	title = row.get(TEXT[127]);
        	code = row.get(TEXT[70]);
        }
        
        if (!this.row.isEmptyValue(TEXT[47]))
        	sizeText = Formatter.formatScaled(this.row.getDouble(TEXT[25]), Formatter.MB, 1).trim();
        if (!this.row.isEmptyValue(TEXT[91]))
        	usedText = Formatter.formatScaled(this.row.getDouble(TEXT[88]), Formatter.MB, 1);
        if (!this.row.isEmptyValue(TEXT[2]))
        	limitText = Formatter.format(this.row.getDouble(TEXT[62]), Formatter.TB);
        
		TObject statusRow = data.loadStatus(true);
		totalSize = statusRow.getDouble(TEXT[125]);
		usagePercent = statusRow.getDouble(TEXT[9]);
		lastDate = statusRow.get(TEXT[64]);
		
		loadSummary();
        
		resultSet = data.loadEvents(true);
		TObject firstEntry = this.row.getResult(TEXT[107]).first();
		if (!firstEntry.isEmpty()) {
			if (!firstEntry.isEmptyValue(TEXT[7]))
				usedSum += firstEntry.getDouble(TEXT[97]);
			if (!firstEntry.isEmptyValue(TEXT[10]))
    			limitSum += firstEntry.getDouble(TEXT[45]);
		}
		
		balance = Bootstrap.config.loadBalance(data.getId(), 11);

	}

	public void buildTab(Composite composite) {
		
		TabFolder tabFolder = new TabFolder(composite, SWT.NONE);
		
		TabItem item = new TabItem(tabFolder, SWT.NONE);
		item.setText(TEXT[34]);
		item.setControl(createScrollPane(tabFolder));
		addRecordsTab(tabFolder);
		startRefreshTimer();

	}

	/** The tab of the stored records of the user's servers, with a filter to one of them. */
	private void addRecordsTab(TabFolder tabFolder) {
		recordList.entries = Bootstrap.config.loadAll(AppSession.getInstance().getJoinedValues()).projectPairs("NAME", "ID");
		Composite area = new Composite(tabFolder, SWT.NONE);
		TabItem item = new TabItem(tabFolder, SWT.NONE);
		item.setText(AppSession.translate("Records"));
		item.setControl(area);
		Composite body = MainWindow.layoutPage(area);
		new ReportDialog(this, body, RECORD_COLUMNS, EnumSet.of(HashAlgorithm.T_DEFAULT));
		MainWindow.finishPage(area);
	}

	private Composite createScrollPane(Composite composite) {
		
		ScrolledComposite scrolledComposite = new ScrolledComposite(composite, SWT.V_SCROLL);
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);
		Composite container = UiElement.createComposite(scrolledComposite, 1);
		scrolledComposite.setContent(container);
		
		addToolbarButtons(container);
		content = UiElement.createComposite(container, 1);
		content.setBackground(Palette.LIGHTGRAY.getColor());
		content.setLayoutData(new GridData(GridData.FILL_BOTH));
		buildSummaryPanels(content);
		
		scrolledComposite.setMinSize(container.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		return scrolledComposite;

	}

	Composite content;
	
	private void startRefreshTimer() {

		new RefreshTimer(this, DateFormats.bindValue(TEXT[17], data), 900_000, 900_000).start();

	}
	
	private Integer countRecords() throws DataException {
		
		TObject counts = data.loadCounts(true);
		return counts.isEmptyValue(TEXT[56]) ? 0 : counts.getInt(TEXT[95]);
		
	}
	
	private Double readAmount(TResult results, String status) {
        TObject row = results.searchObj(TEXT[18], status);
        return row.isEmpty() ? 0.0 : row.getDouble(TEXT[103]);
    }

    private void loadSummary() throws DataException {

    	TResult results = data.loadTotals(true);
        if (results.hasNoRows())
            return;

        incomeFirst = readAmount(results, TEXT[87]);
        incomeSecond = readAmount(results, TEXT[30]);
        costFirst = readAmount(results, TEXT[33]);
        costSecond = readAmount(results, TEXT[85]);
        incomeSum = incomeFirst + incomeSecond;
        costSum = costFirst + costSecond;

    }

	private void addToolbarButtons(Composite container) {
		
		ActionBar actionBar = new ActionBar(container);
		ToolBar toolBar = actionBar.toolBar;
		
		UiElement.createToolItem(toolBar, TEXT[72]).addListener(SWT.Selection, (Listener & Serializable) e -> {
			try {
				new EditDialog(data).open();
			} catch (DataException e1) {
				UiElement.showError(e1.getMessage());
			}		
		});
		
		UiElement.createToolItem(actionBar.toolBar, TEXT[106]).addListener(SWT.Selection, (Listener & Serializable) e -> {
			try {
				new ViewDialog(data).open();
			} catch (DataException e2) {
				UiElement.showError(e2.getMessage());
			}
		});

		UiElement.createToolItem(actionBar.toolBar, TEXT[77]).addListener(SWT.Selection, (Listener & Serializable) e -> DateFormats.bindValue(data));

	}

	final void buildSummaryPanels(Composite parent) {

		Composite topContainer = UiElement.createComposite(parent, 3);
		topContainer.setBackground(Palette.LIGHTGRAY.getColor());
		GridData topGridData = new GridData(GridData.FILL_HORIZONTAL);
		topContainer.setLayoutData(topGridData);
		Layout topLayout = UiElement.createGridLayout(3, 5, 5, 5, 5, true);
		topContainer.setLayout(topLayout);
		Composite bottomContainer = UiElement.createComposite(parent, 3);
		bottomContainer.setBackground(Palette.LIGHTGRAY.getColor());
		GridData bottomGridData = new GridData(GridData.FILL_BOTH);
		bottomContainer.setLayoutData(bottomGridData);
		Layout bottomLayout = UiElement.createGridLayout(3, 5, 5, 5, 5, true);
		bottomContainer.setLayout(bottomLayout);
		SectionHeader firstHeader = new SectionHeader(topContainer, TEXT[42], 1);
		SectionHeader secondHeader = new SectionHeader(topContainer, TEXT[12], 1);
		SectionHeader thirdHeader = new SectionHeader(topContainer, TEXT[13], 1);
		SectionHeader firstBottomHeader = new SectionHeader(bottomContainer, TEXT[38], 1);
		Listener firstBottomHeaderListener = (Listener & Serializable) e -> host.selectNode(TEXT[63]);
		firstBottomHeader.createLinkLabel().addListener(SWT.MouseDown, firstBottomHeaderListener);
		SectionHeader secondBottomHeader = new SectionHeader(bottomContainer, TEXT[49], 1);
		Listener secondBottomHeaderListener = (Listener & Serializable) e -> host.selectNode(TEXT[89]);
		secondBottomHeader.createLinkLabel().addListener(SWT.MouseDown, secondBottomHeaderListener);
		SectionHeader thirdBottomHeader = new SectionHeader(bottomContainer, TEXT[61], 1);
		Listener thirdBottomHeaderListener = (Listener & Serializable) e -> host.selectNode(TEXT[19]);
		thirdBottomHeader.createLinkLabel().addListener(SWT.MouseDown, thirdBottomHeaderListener);
		addInfoRows(firstHeader.itemsArea);
		addAmountRows(secondHeader.itemsArea);
		addDetailRows(thirdHeader.itemsArea);
		addChart(firstBottomHeader.itemsArea);
		addTotalsSection(secondBottomHeader.itemsArea);
		addDonut(thirdBottomHeader.itemsArea);
		
		int obligation = AppSession.getInstance().isTablet() ? 1 : 3;
		UiElement.adjustColumns(firstHeader.itemsArea, obligation);
		UiElement.adjustColumns(secondHeader.itemsArea, obligation);
		UiElement.adjustColumns(thirdHeader.itemsArea, obligation);
		UiElement.adjustColumns(secondBottomHeader.itemsArea, obligation + 1);
		
	}

	private void addInfoRows(Composite parent) {

		Composite grid = UiElement.createComposite(parent, 2);
		String ticket = row.get(TEXT[111]);
		SectionHeader.createHeaderData(grid, TEXT[54], ticket);
		String contact = row.get(TEXT[14]);
		SectionHeader.createHeaderData(grid, TEXT[117], contact);
		String stopTimerSecond = row.get(TEXT[67]);
		SectionHeader.createHeaderData(grid, TEXT[73], stopTimerSecond);
		String shortPath = MyShop.subString(row.get(TEXT[32]), row.get(TEXT[81]).length() - 3);
		SectionHeader.createHeaderData(grid, TEXT[90], shortPath);
		TextField timerLabel = SectionHeader.createHeaderData(grid, TEXT[109], "");
		try {
			if (!lastDate.isEmpty()) {
				long hours = MyShop.between(MyShop.parseDateTime(lastDate), MyShop.parseDateTime(row.get(TEXT[4])), ChronoUnit.HOURS);
				if (hours > 36)
					timerLabel.getControl().setForeground(Palette.REALRED.getColor());
				timerLabel.getControl().setText(ValueFormatter.formatDate(lastDate));
			} else if (!row.isEmptyValue(TEXT[24])) {
				timerLabel.getControl().setText(TEXT[20]);
				timerLabel.getControl().setForeground(Palette.REALRED.getColor());
			}
		} catch (DateTimeParseException e) {
		}
		String usageText = Formatter.format(totalSize, Formatter.MB) + TEXT[112] + usagePercent + "";
		final TextField usageField = SectionHeader.createHeaderData(grid, TEXT[57], usageText);
		if (usagePercent > 90)
			usageField.getControl().setForeground(Palette.REALRED.getColor());
		try {
			TObject storage = data.loadStorage(true);
			String vmSizeText = Formatter.format(storage.getDouble(TEXT[80]), Formatter.MB);
			String unit = storage.get(TEXT[113]);
			SectionHeader.createHeaderData(grid, TEXT[48], vmSizeText + TEXT[94] + unit + "");
			String diskSizeText = Formatter.format(storage.getDouble(TEXT[83]), Formatter.MB);
			String unit2 = storage.get(TEXT[92]);
			SectionHeader.createHeaderData(grid, TEXT[21], diskSizeText + TEXT[94] + unit2 + "");
		} catch (DataException e) {
		}

	}

	private void addAmountRows(Composite parent) {

		Composite amountGrid = UiElement.createComposite(parent, 2);
		
		if (data.hasOption(TEXT[40]))
			SectionHeader.createHeaderData(amountGrid, TEXT[52], usedText);
			
		String contractText = TEXT[74];
		SectionHeader.createHeaderData(amountGrid, contractText, sizeText);
		
		try {
			SectionHeader.createHeaderData(amountGrid, TEXT[120], Bootstrap.numberFormat.format(data.loadAllocated(true, true)));
		} catch (DataException e) {
		}
		String limitLabel = TEXT[22];
		SectionHeader.createHeaderData(amountGrid, limitLabel, limitText.trim());
		
		String weightLabel = TEXT[75];
		SectionHeader.createHeaderData(amountGrid, weightLabel, Formatter.format(weight, Formatter.MB).trim());
		
		String amountText = TEXT[5];
		if (data.hasOption(TEXT[104])) {
			try {
				TObject usage = data.loadUsage(true);
				if (!usage.isEmpty()) {
					amountText = Formatter.format(usage.get(TEXT[119]), Formatter.MB).trim();
				}
			} catch (DataException e) {
			}
		}

		SectionHeader.createHeaderData(amountGrid, TEXT[76], amountText);
		String payLabel = TEXT[39];
		String payText = this.amount == 0.0 ? TEXT[122] : Formatter.format(amount, Formatter.MB).trim();
		SectionHeader.createHeaderData(amountGrid, payLabel, payText);
		String totalLabel = TEXT[99];
		String totalText = total == 0.0 ? TEXT[122] : Formatter.format(total, Formatter.MB).trim();
		SectionHeader.createHeaderData(amountGrid, totalLabel, totalText);

	}

	private void addDetailRows(Composite parent) {

		Composite detailGrid = UiElement.createComposite(parent, 2);
		SectionHeader.createHeaderData(detailGrid, TEXT[84], String.valueOf(pageIndex));
		SectionHeader.createHeaderData(detailGrid, TEXT[60], String.valueOf(pageSize));
		
		try {
			String countLabel = TEXT[105], countText = Bootstrap.numberFormat.format(count);
			SectionHeader.createHeaderData(detailGrid, countLabel, countText);
		} catch (Exception e) {
		}
		
		try {	
			String daysLabel = TEXT[41];
			String daysText = balance.isEmpty() ? "" : Bootstrap.numberFormat.format(balance.getInt(TEXT[129]));
			SectionHeader.createHeaderData(detailGrid, daysLabel, daysText);
			String balanceLabel = TEXT[86];
			String balanceText = balance.isEmpty() ? "" : Formatter.format(balance.getDouble(TEXT[26]), Formatter.B).trim();
			SectionHeader.createHeaderData(detailGrid, balanceLabel, balanceText);
		} catch (Exception e) {
		}
		try {
			String proposalLabel = TEXT[126], proposalText = String.valueOf(data.countOpen(true));
			SectionHeader.createHeaderData(detailGrid, proposalLabel, proposalText);
		} catch (DataException e) {
		}
		
		String titleLabel = TEXT[66];
		SectionHeader.createHeaderData(detailGrid, titleLabel, Formatter.format(title, Formatter.MB).trim());
		String codeLabel = TEXT[3];
		SectionHeader.createHeaderData(detailGrid, codeLabel, Formatter.format(code, Formatter.MB).trim());

	}

	private void addTotalsSection(Composite parent) {

		Composite totals = UiElement.createComposite(parent, 1);
		totals.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true));
		Composite incomeHeader = UiElement.createComposite(totals, 2);
		incomeHeader.setLayoutData(new GridData(SWT.CENTER, -1, true, false));
		new CaptionedLabel(incomeHeader, TEXT[101]).bold();
		new CaptionedLabel(incomeHeader, Formatter.format(incomeSum, Formatter.B));
		Composite incomeDetail = UiElement.createComposite(totals, 2);
		incomeDetail.setLayoutData(new GridData(SWT.CENTER, -1, true, false));
		Layout detailLayout = UiElement.createGridLayout(2, 0, 0, 100, 0, true);
		incomeDetail.setLayout(detailLayout);
		new CaptionedLabel(incomeDetail, TEXT[28]).bold().getLabel().setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
		new CaptionedLabel(incomeDetail, TEXT[114]).bold().getLabel().setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
		new CaptionedLabel(incomeDetail, Formatter.format(incomeFirst, Formatter.B)).getLabel().setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
		new CaptionedLabel(incomeDetail, Formatter.format(incomeSecond, Formatter.B)).getLabel().setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
		UiElement.addSpacer(totals, 1, 40);
		Composite costHeader = UiElement.createComposite(totals, 2);
		costHeader.setLayoutData(new GridData(SWT.CENTER, -1, true, false));
		new CaptionedLabel(costHeader, TEXT[68]).bold();
		new CaptionedLabel(costHeader, Formatter.format(costSum, Formatter.B));
		Composite costDetail = UiElement.createComposite(totals, 2);
		costDetail.setLayoutData(new GridData(SWT.CENTER, -1, true, false));
		Layout costLayout = UiElement.createGridLayout(2, 0, 0, 100, 0, true);
		costDetail.setLayout(costLayout);
		new CaptionedLabel(costDetail, TEXT[27]).bold();
		new CaptionedLabel(costDetail, TEXT[115]).bold();
		new CaptionedLabel(costDetail, Formatter.format(costFirst, Formatter.B)).getLabel().setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
		new CaptionedLabel(costDetail, Formatter.format(costSecond, Formatter.B)).getLabel().setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
		UiElement.addSpacer(totals, 1, 40);
		Composite limitHeader = UiElement.createComposite(totals, 2);
		limitHeader.setLayoutData(new GridData(SWT.CENTER, -1, true, false));
		new CaptionedLabel(limitHeader, TEXT[116]).bold();
		Double firstRatio = limitSum > 0 ? (usedSum * 100) / limitSum : 0.0;
		String ratioText = Formatter.format(Double.toString(usedSum), Formatter.B) + TEXT[108] + Formatter.format(limitSum, Formatter.B);
		ProgressRow limitRow = new ProgressRow(totals, "", firstRatio, ratioText, false);
		limitRow.setStyle(1);
		limitRow.build();

	}

	private void addDonut(Composite parent) {

		ApexDonut donut = new ApexDonut(parent);
		int total = resultSet.size();
		if (total > 0) {
			long count = resultSet.rowStream().filter(r -> r.getBool(TEXT[1])).count();
			donut.getJson().addItem(TEXT[0], count, eventLabels.get(TEXT[44]));
			donut.getJson().addItem(TEXT[8], total - count, eventLabels.get(TEXT[71]));
		}
		donut.getJson().setTotal(true, TEXT[23]);
		donut.show();

	}

	private void addChart(Composite parent) {
		
		ApexColumn chart = new ApexColumn(parent, TEXT[93]);
		LocalDateTime minusWeek = LocalDateTime.now().withNano(0).withSecond(0).withMinute(59).withHour(23).minusDays(8);
		LocalDateTime plusDay = LocalDateTime.now().withNano(0).withSecond(0).withMinute(59).withHour(23);

		addSeries(chart, 1, minusWeek, plusDay);
		addSeries(chart, 2, minusWeek, plusDay);
		addSeries(chart, 3, minusWeek, plusDay);
		chart.getJson().setStacked(true);
		chart.getJson().setColor(TEXT[118], TEXT[124], TEXT[82]);
		chart.show();

	}

	private void addSeries(ApexColumn chart, int status, LocalDateTime minusWeek, LocalDateTime plusDay) {

		LinkedHashMap records = chart.getMapDates(minusWeek, plusDay);
		
		for (TObject r : Bootstrap.config.loadEntries(data.getId(), status, MyShop.formatDateTime(minusWeek))) {
			try {
				records.put(MyShop.formatDateTime(r.getDateTime(TEXT[51]).withHour(0).withMinute(0).withSecond(0).withNano(0)), r.getRounded(TEXT[59], 0));
			} catch (Exception e) {
			}
		}
		
		chart.getJson().addTimeSeries(eventNames.get(status), records);
		
	}
	
	private static final String[] TEXT;

	// Decodes the string table from its two encoded parts
	static {
		String[] so = new String[130];
		int sp = 0;
		String s = "";
		int sl = "".length();
		char sc = '\u0004';
		int si = -1;
		boolean secondPart = false;
		for (;;) {
			int key = secondPart ? 38 : 82;
			si++;
			char[] chars = s.substring(si, si + sc).toCharArray();
			int ci = 0;
			do {
				int mask;
				switch (ci % 7) {
				case 0:
					mask = 86;
					break;
				case 1:
					mask = 115;
					break;
				case 2:
					mask = 92;
					break;
				case 3:
					mask = 63;
					break;
				case 4:
					mask = 55;
					break;
				case 5:
					mask = 41;
					break;
				default:
					mask = 95;
					break;
				}
				chars[ci] = (char) (chars[ci] ^ (key ^ mask));
				ci++;
			} while (ci < chars.length);
			so[sp++] = new String(chars).intern();
			if ((si += sc) < sl) {
				sc = s.charAt(si);
				continue;
			}
			if (secondPart)
				break;
			s = "";
			sl = "".length();
			sc = '\u0002';
			si = -1;
			secondPart = true;
		}
		TEXT = so;
	}
}
