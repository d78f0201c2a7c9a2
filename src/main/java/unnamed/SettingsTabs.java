package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import app.results.AppSession;

import shop.BasePanel;
import shop.CaptionedLabel;
import shop.ComboField;
import shop.ComboField2;
import shop.DataHolder;
import shop.TableStyle;
import shop.TextField;
import shop.Widgets;
import shop.func.Formatter;

import tobject.TObject;
import tobject.TResult;

/*
* Панели с вкладками настроек
* 
*/
public class SettingsTabs extends DataHolder {

	final TResult settings;
	final Context session;
	final ArrayList<String> generalItems = new ArrayList<String>();
	final ArrayList<String> advancedItems = new ArrayList<String>();

	ComboField folderView;

	BasePanel listPanel;
	TResult cachedResult;

	ComboField2 filterFirst;
	ComboField2 filterSecond;
	ComboField2 filterThird;
	ComboField2 filterFourth;

	CaptionedLabel optionFirst;
	CaptionedLabel optionSecond;
	CaptionedLabel optionThird;
	CaptionedLabel optionFourth;

	final TResult rootResult;
	final TResult childResult;

	TResult fallbackResult;

	public SettingsTabs(Session2 session) throws DataException {
		this(new Context(session));
	}

	public SettingsTabs(Context context) throws DataException {
		super(context);
		session = context;

		settings = context.querySettings(true);

		generalItems.addAll(settings.columnValues(labels[46]));

		rootResult = context.queryRootResult(true);
		childResult = rootResult.distinctBy(labels[50]);
		advancedItems.addAll(childResult.columnValues(labels[67]));
	}

	/**
	 *  панель с вкладками настроек
	 * @param parent
	 */
	public void createTabs(Composite parent) {
		TabFolder tabFolder = new TabFolder(parent, SWT.NONE);

		TabItem commonItem = new TabItem(tabFolder, SWT.NONE);
		commonItem.setText(labels[2]);
		commonItem.setControl(createGeneralTab(tabFolder));

		TabItem filterItem = new TabItem(tabFolder, SWT.NONE);
		filterItem.setText(labels[41]);
		filterItem.setControl(createFilterTab(tabFolder));

		TabItem exportItem = new TabItem(tabFolder, SWT.NONE);
		exportItem.setText(labels[42]);
		exportItem.setControl(createExportTab(tabFolder));

		TabItem searchItem = new TabItem(tabFolder, SWT.NONE);
		searchItem.setText(labels[18]);
		searchItem.setControl(createSearchTab(tabFolder));

		if (data.isEnabled(labels[1])) {
			TabItem advancedItem = new TabItem(tabFolder, SWT.NONE);
			advancedItem.setText(labels[10]);
			advancedItem.setControl(createAdvancedTab(tabFolder));
		}

		//отображение статистических данных из профиля
		TabItem statsItem = new TabItem(tabFolder, SWT.NONE);
		statsItem.setText(labels[39]);
		statsItem.setControl(createStatsTab(tabFolder));

		addPageTab(tabFolder, "Servers", area -> new PanelContext(session).createContents(area));
		addPageTab(tabFolder, "Option sets", area -> new PageOwner(session).createContents(area));
		addPageTab(tabFolder, "Occupancy", area -> new SearchModel(session).createContents(area));
	}

	/** A tab that holds a page of the session. */
	private void addPageTab(TabFolder tabFolder, String text, Consumer<Composite> page) {
		TabItem item = new TabItem(tabFolder, SWT.NONE);
		item.setText(text);
		Composite area = Widgets.createComposite(tabFolder, 1);
		page.accept(area);
		item.setControl(area);
	}

	private Composite createGeneralTab(Composite parent) {
		Composite holder = Widgets.createComposite(parent, 1);
		String translated = AppSession.translate(labels[56]);

		new GeneralPanel(this, holder, new String[] {
			labels[20], labels[5], labels[37], labels[58], labels[65], 
			labels[60] + translated + labels[34], labels[48], labels[33]});

		return holder;
	}

	private Composite createSearchTab(Composite parent) {
		Composite holder = Widgets.createComposite(parent, 1);

		new ResultPanel3(this, holder, new String[] {
			labels[57], 
			labels[22], 
			labels[16] + AppSession.translate(labels[8]) + labels[31], 
			labels[27]});

		return holder;
	}

	private Composite createFilterTab(Composite parent) {
		Composite holder = Widgets.createComposite(parent, 1);

		new FilterPanel2(this, holder, new String[] {
			labels[19], labels[22], labels[16] + AppSession.translate(labels[8]) + labels[31], labels[14]});

		return holder;
	}

	private Composite createAdvancedTab(TabFolder parent) {
		Composite holder = Widgets.createComposite(parent, 1);

		new AdvancedPanel(this, holder, new String[] {
			labels[19], labels[3], labels[25], labels[30], labels[6], labels[35], labels[4], labels[21],
			labels[64], labels[47], labels[40], labels[45]});

		return holder;
	}

	private Composite createStatsTab(Composite parent) {

		Composite holder = Widgets.createComposite(parent, 1);

		try {
			//визуальное отображение статистики
			TObject profile = data.getProfile();

			Composite statsGroup = Widgets.createGroup(holder, labels[15], 4);

			new TextField(statsGroup, profile.getCaption(labels[54]),
				Formatter.format(profile.get(labels[66]), Formatter.MB));

			new TextField(statsGroup, profile.getCaption(labels[17]),
				Formatter.format(profile.get(labels[36]), Formatter.MB));

			new TextField(statsGroup, profile.getCaption(labels[23]),
				Formatter.format(profile.get(labels[62]), Formatter.MB));

			new TextField(statsGroup, profile.getCaption(labels[28]),
				Formatter.format(profile.get(labels[51]), Formatter.MB));

			new TextField(statsGroup, profile.getCaption(labels[38]),
				Formatter.format(profile.get(labels[61]), Formatter.MB));

			new TextField(statsGroup, profile.getCaption(labels[24]),
				Formatter.format(profile.get(labels[69]), Formatter.MB));

			new TextField(statsGroup, profile.getCaption(labels[53]),
				Formatter.format(profile.get(labels[43]), Formatter.MB));

			new TextField(statsGroup, profile.getCaption(labels[63]),
				Formatter.format(profile.get(labels[70]), Formatter.MB));

		} catch (DataException e) {}

		Widgets.addSpacer(holder, 5);

		listPanel = new ListPanel(this, holder, new String[] {
			labels[3], labels[32], labels[49], labels[13], labels[68], 
			labels[29], labels[12], labels[26], labels[59]
		});

		return holder;
	}

	private Composite createExportTab(Composite parent) {
		Composite holder = Widgets.createComposite(parent, 1);

		new ExportPanel(this, holder, new String[] {
			labels[71], labels[19], labels[9], labels[44], 
			labels[11], labels[0], labels[52], labels[55], labels[7]},
			EnumSet.of(TableStyle.T_NOREFRESHICON));

		return holder;
	}

	/******************** DEFINES ********************/
	//Создание массива данных
	private static final String[] labels;

	static {
		String[] results = new String[72];
		int resultIndex = 0;
		String encoded = "";
		int encodedLength = "".length();
		char partLength = '\u001a';
		int index = -1;
		int key = 22;
		boolean lastPart = false;

		while (true) {
			index++;
			char[] chars = encoded.substring(index, index + partLength).toCharArray();
			int position = 0;

			do {
				int mask;
				switch (position % 7) {
					case 0:
						mask = 4;
						break;
					case 1:
						mask = 97;
						break;
					case 2:
						mask = 89;
						break;
					case 3:
						mask = 14;
						break;
					case 4:
						mask = 78;
						break;
					case 5:
						mask = 11;
						break;
					default:
						mask = 98;
						break;
				}
				chars[position] = (char) (chars[position] ^ (key ^ mask));
				position++;
			} while (position < chars.length);

			results[resultIndex++] = new String(chars).intern();

			if ((index += partLength) < encodedLength) {
				partLength = encoded.charAt(index);
				continue;
			}

			if (lastPart) {
				break;
			}

			encoded = "";
			encodedLength = "".length();
			partLength = '\u000f';
			index = -1;
			key = 35;
			lastPart = true;
		}

		labels = results;
	}
}
