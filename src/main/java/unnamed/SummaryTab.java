package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.results.AppSession;

import shop.BasePanel;
import shop.CaptionedLabel;
import shop.ComboField;
import shop.ComboField2;
import shop.DateFormats;
import shop.LabelledMenu;
import shop.Palette;
import shop.ResultBuilder;
import shop.func.Formatter;

import tobject.TObject;
import tobject.TResult;

class SummaryTab extends BasePanel {

	final PageModel2 owner;

	SummaryTab(PageModel2 page, Composite parent, String[] columns, EnumSet flags) {
		// the owner has to be set before the base constructor runs
		owner = page;
		super(parent, columns, flags);
	}

	@Override
	protected void init() {
		buildBase();
		find(strings[8]).addListener(SWT.Selection, (Listener & Serializable) (event) -> {
			runAnalysis();
			setBusy(true);
		});
		owner.periodCombo = new ComboField(MainWindow.mainPanel, strings[18],
				DateFormats.DATE_PATTERN, strings[22]);
		owner.periodCombo.addListener(SWT.Selection, (Listener & Serializable) (event) -> { runAnalysis(); setBusy(true); });
		buildFilters();
		ResultBuilder builder = new ResultBuilder(owner.host.resultSource).setTitle(strings[1]);
		owner.dateField = new ComboField2(MainWindow.mainPanel, builder);
		owner.dateField.addListener(SWT.Selection, (Listener & Serializable) (e) -> refresh());
		loadData();
		owner.primaryLabel = new CaptionedLabel(MainWindow.shell, strings[27], "").applyLayout();
		owner.secondaryLabel = new CaptionedLabel(MainWindow.shell, strings[12], "").applyLayout();
		if (AppSession.getInstance().getPageSize().x < 1300) {
			owner.periodCombo.setWidth(100);
			owner.dateField.setWidth(100);
		}
	}

	@Override
	protected TResult getResult() { return owner.result; }

	@Override
	protected void updateLabels() {
		TResult result = currentResult();
		owner.primaryLabel.setValue((Object) (Formatter.format(result.sumLong(strings[17]))+" "));
		owner.secondaryLabel.setValue((Object) Formatter.formatUnit(result.sumDouble(strings[13]), Formatter.MB));
		MainWindow.shell.layout(true);
	}

	@Override
	protected boolean accepts(TObject row) {
		return DateFormats.bindValue(owner.dateField, row) &&
				matchesFilter(row, strings[7], strings[19], strings[20], strings[28]);
	}

	@Override
	protected void openReport() {
		new LabelledMenu(this, strings[5]).show();
	}

	@Override
	public void onActivate() {}

	@Override
	public void onSelect(TObject selected) {}

	@Override
	public void onDeselect(TObject selected) {}

	private void runAnalysis() {
		PageLoader loader = new PageLoader(owner.host.loadSource);
		if (loader.confirm()) {
			int period = owner.periodCombo.getSelectedIndex();
			owner.result.clearRows();
			new ReportProgressDialog(this, strings[23], "", loader, period).openDialog();
		}
	}

	@Override
	protected Color getTrendColor(TObject bean, String property) {
		if (property.equalsIgnoreCase(strings[11]) && ! bean.isEmptyValue(property)) {
			if (Math.abs(bean.getDouble(property)) < 30)
				return Palette.DARKGREEN.getColor();
			else if (bean.getDouble(property) > 0)
				return Palette.RED.getColor();
			else
				return Palette.BLUE.getColor();
		} else if (property.equalsIgnoreCase(strings[21]))
			return Fonts.LIGHT_GRAY;
		else
			return null;
	}

	@Override
	public String formatValue(TObject bean, String property) {
		if (property.equalsIgnoreCase(strings[3])) {
			return Formatter.format(bean.get(property), Formatter.MB);
		} else if (property.equalsIgnoreCase(strings[2]) && ! bean.isEmptyValue(property)) {
			if (Math.abs(bean.getDouble(property)) < 30)
				return strings[6];
			else if (bean.getDouble(property) > 0)
				return ""+Formatter.format(bean.get(property), Formatter.MB);
			else
				return ""+Formatter.format(Math.abs(bean.getDouble(property)), Formatter.MB);
		} else if (property.equalsIgnoreCase(strings[0]))
			return bean.getGroupedLong(property);
		else
			return bean.get(property);
	}

	@Override
	protected void createCell(Composite content, TObject bean) {
		Composite c = getSection(1);
		owner.host.fill(c, bean);
	}

	private static final String[] strings;

	static { // descrambler
		String[] decoded = new String[32];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char partLength = '\t';
		int pos = -1;
		outer: while (true) {
			int key = 103;
			pos++;
			String part = data.substring(pos, pos + partLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				char[] chars = part.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int currentKey = key;
				int checkEnd;
				if (charCount <= 1) {
					checkEnd = 0;
				} else {
					checkEnd = 1;
				}
				while (true) {
					if (checkEnd != 0) {
						if (charCount <= index) {
							String value = new String(chars).intern();
							switch (currentMode) {
								case 0:
									decoded[count++] = value;
									if ((pos += partLength) < dataLength) {
										partLength = data.charAt(pos);
										break;
									}
									break outer;
								default:
									decoded[count++] = value;
									if ((pos += partLength) < dataLength) {
										partLength = data.charAt(pos);
										continue outer;
									}
									data = "";
									dataLength = ""
											.length();
									partLength = '\u000b';
									pos = -1;
									break;
							}
							key = 97;
							pos++;
							part = data.substring(pos, pos + partLength);
							mode = 0;
							break;
						}
						checkEnd = 0;
						continue;
					}
					int xorKey = currentKey;
					int target = index;
					while (true) {
						char original = chars[target];
						int salt;
						switch (index % 7) {
							case 0:
								salt = 99;
								break;
							case 1:
								salt = 87;
								break;
							case 2:
								salt = 125;
								break;
							case 3:
								salt = 78;
								break;
							case 4:
								salt = 115;
								break;
							case 5:
								salt = 6;
								break;
							default:
								salt = 84;
								break;
						}
						chars[target] = (char) (original ^ (xorKey ^ salt));
						index++;
						if (currentKey != 0) {
							checkEnd = 1;
							break;
						}
						xorKey = currentKey;
						target = currentKey;
					}
				}
			}
		}
		strings = decoded;
	}

}
