package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import app.AppConstants;
import app.Bootstrap;
import app.results.AppSession;
import shop.BasePanel;
import shop.DateFormats;
import shop.DialogPage;
import shop.HashAlgorithm;
import shop.TextField;
import shop.Widgets;
import shop.func.MyShop;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

/**
 * Panel für Berichtsprofile. Der Detailbereich besteht aus drei Tabs:
 * allgemeine Felder, zwei Untertabellen und ein Detailtab.
 */
class ReportTabs3 extends BasePanel {

	final ReportContext context;
	
	private static final String[] strings;
	static {
		String[] result = new String[57];
		int v = 0;
		String sb = "";
		int length = sb.length();
		char i = '\u0006';
		int h = -1;
		int key = 44;
		boolean secondPart = false;
		while (true) {
			h++;
			char[] tempCharArr = sb.substring(h, h + i).toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
				case 0:
					mask = 64;
					break;
				case 1:
					mask = 26;
					break;
				case 2:
					mask = 92;
					break;
				case 3:
					mask = 116;
					break;
				case 4:
					mask = 108;
					break;
				case 5:
					mask = 74;
					break;
				default:
					mask = 44;
					break;
				}
				tempCharArr[k] = (char) (tempCharArr[k] ^ (key ^ mask));
				k++;
			} while (k < tempCharArr.length);
			result[v++] = new String(tempCharArr).intern();
			h += i;
			if (h < length) {
				i = sb.charAt(h);
				continue;
			}
			if (secondPart)
				break;
			// zweiter Teil der verschlüsselten Zeichenketten
			sb = "";
			length = sb.length();
			i = '\u001a';
			h = -1;
			key = 26;
			secondPart = true;
		}
		strings = result;
	}
	
	ReportTabs3(ReportContext context, Composite composite, String[] labels) {
		this.context = context;
		super(composite, labels);
	}
	
	@Override
	protected void initTable() {
		enableEditing();
		enableSearch();
		getTable().setData(strings[48], Boolean.TRUE);
	}
	
	/**
	 * Prüft, ob alle dem Datensatz zugeordneten Einträge im Kontext vorhanden sind.
	 */
	private boolean matchesAll(TObject o) {
		TResult entries = new TResult();
		entries.splitIntoRows(o.get(strings[47]), new String[] {strings[33]});
		for (TObject v: entries) {
			if (!context.entries.containsValue(strings[33], v.get(strings[33])))
				return false;
		}
		return true;
	}
	
	/**
	 * Lädt alle Berichtsprofile, ergänzt den Namen des verknüpften Profils
	 * und entfernt Profile, deren Einträge nicht alle im Kontext vorhanden sind.
	 * @return Objekt result
	 */
	@Override
	protected TResult getResult() {
		TResult mailProfiles = Bootstrap.config.getMailProfiles();
		TResult result = Bootstrap.config.getReportProfiles();
		for (TObject r: result) {
			TObject mailProfile = mailProfiles.searchObj(strings[54], r.get(strings[53]));
			r.put(strings[35], mailProfile.isEmpty() ? "" : mailProfile.get(strings[7]));
		}
		result.removeIf(r -> !matchesAll(r));
		return result;
	}
	
	/**
	 * Aufrufen der ReportLoader Klasse
	 */
	@Override
	protected void execute() {
		ReportLoader rl = new ReportLoader(this);
		rl.start();
	}
	
	/**
	 * Aktualisiert die Zeile anhand der beiden Schlüsselspalten.
	 */
	@Override
	protected boolean update(TObject r) {
		return updateByKeys(r, new String[] {strings[7], strings[43]});
	}
	
	/**
	 * Legt über einen Dialog einen neuen Eintrag an und wählt ihn aus.
	 */
	@Override
	public void create() {
		ReportCheck dialog = new ReportCheck();
		if (dialog.open())
			selectRow(strings[7], dialog.getValues().get(strings[7]));
	}
	
	/**
	 * Öffnet den Dialog für den übergebenen Eintrag und wählt das Ergebnis aus.
	 */
	@Override
	public void edit(TObject profile) {
		ObjectCheck dialog = new ObjectCheck(profile);
		if (dialog.open())
			selectRow(strings[19], dialog.getValues().get(strings[7]));
	}
	
	/**
	 * Löscht das Berichtsprofil nach Rückfrage.
	 * argument: Objekt row der Profilliste
	 */
	@Override
	public void delete(TObject row) {
		if (AppSession.getInstance().isSpAdmin())
			return;
		String label = row.getText(strings[7]);
		DialogPage confirm = new DialogPage(strings[41] + label);
		if (confirm.confirm())
			afterDelete(Bootstrap.config.deleteById(AppConstants.REPORTPROFILE, Integer.valueOf(row.getInt(strings[33]))));
	}
	
	/**
	 * Formatiert die Spaltenwerte für die Anzeige.
	 * arguments:  Objekt row for current row
	 * 			   Spaltenname des zuformatierenden Objekts
	 * @return the requested value
	 */
	@Override
	protected String formatValue(TObject r, String spName) {
		if (spName.equalsIgnoreCase(strings[3]))
			return formatBool(r.getBool(spName));
		if (spName.equalsIgnoreCase(strings[8]))
			return r.get(spName).equals("") ? strings[42] : r.get(spName); // assigns a default value when entry is not available
		if (spName.equalsIgnoreCase(strings[11]))
			return DateFormats.format(r.get(spName));
		if (spName.equalsIgnoreCase(strings[32]))
			return MyShop.subString(r.get(spName), 5);
		if (spName.equalsIgnoreCase(strings[22]))
			return r.getInt(spName) == 1 ? strings[56] : strings[10];
		if (spName.equalsIgnoreCase(strings[0]))
			return formatBool(r.getBool(spName));
		if (spName.equalsIgnoreCase(strings[20]))
			return r.get(spName).toUpperCase();
		if (spName.equalsIgnoreCase(strings[21]))
			return ValueFormatter.format(r.get(spName));
		return r.getStripped(spName);
	}
	
	/**
	 * Liefert die Farbe für boolesche Statusspalten.
	 */
	@Override
	protected Color getColor(TObject r, String spName) {
        if (spName.equalsIgnoreCase(strings[12]))
            return boolColor(r.getBool(spName));
        if (spName.equalsIgnoreCase(strings[4]))
            return boolColor(r.getBool(spName));
		return null;
	}
	
	// Wandelt die Schlüsselliste in die zugehörigen Namen aus der Parametertabelle um
	private String resolveNames(String csvList) {
		List<String> nameList = new ArrayList<String>();
		for (String owner: MyShop.splitCsv(csvList)) {
			TObject param = Bootstrap.parameterTable.searchObj(strings[33], owner);
			if (!param.isEmpty())
				nameList.add(param.get(strings[29]));
		}
		return String.join("", nameList);
	}
	
	private Composite buildGeneralTab(Composite parent, TObject profile) {
		Composite cp = createFormPage(parent, 1);
		Composite grid = Widgets.createGrid(cp, 2);
		{
			new TextField(grid, strings[18], profile.get(strings[7]));
			new TextField(grid, strings[27], profile.get(strings[43]));
			new TextField(grid, strings[13], profile.getBool(strings[4]) ? strings[34] : strings[16]);
			new TextField(grid, strings[40], Boolean.valueOf(profile.getBool(strings[4])));
			new TextField(grid, strings[9], profile.get(strings[26]));
			new TextField(grid, strings[15], profile.get(strings[51]).equals("") ? strings[30] : profile.get(strings[51]));
			
			String owners = MyShop.splitCsv(profile.get(strings[45])).size() == 7 ? strings[30] : resolveNames(profile.get(strings[45]));
			new TextField(grid, strings[6], owners);
			new TextField(grid, strings[24], profile.get(strings[28]));
			new TextField(grid, strings[25], Boolean.valueOf(profile.getBool(strings[49])));
			new TextField(grid, strings[39], Boolean.valueOf(profile.getBool(strings[14])));
			new TextField(grid, strings[23], profile.get(strings[37]));
			new TextField(grid, strings[5], profile.get(strings[17]));
			new TextField(grid, AppSession.translate(strings[1]), profile.get(strings[2]));
		}
		return cp;
	}
	
	private Composite buildSubTab(Composite parent, TObject profile) {
		Composite cp = createSashPage(parent, 2);
		new ReportTable(this, cp, new String[] { strings[31]}, EnumSet.of(HashAlgorithm.NO_HEADER, HashAlgorithm.NO_DETAILS), profile);
		new ResultTab(this, cp, new String[] {strings[38], strings[55]}, EnumSet.of(HashAlgorithm.NO_HEADER, HashAlgorithm.NO_DETAILS), profile);
		return cp;
	}
	
	private Composite buildDetailTab(Composite parent, TObject profile) {
		Composite cp = Widgets.createFillComposite(parent, 1);
		context.detailTab = new ItemDetailTab(this, cp, new String[] {strings[50], strings[52]}, profile);
		return cp;
	}
	
	@Override
	protected void createDetails(Composite parent, TObject profile) {
		TabFolder tf = Widgets.createTabFolder(parent);
		{
			TabItem tab1 = new TabItem(tf, SWT.NONE);
			tab1.setText(AppSession.translate(strings[46]));
			tab1.setControl(buildGeneralTab(tf, profile));
			
			TabItem tab2 = new TabItem(tf, SWT.NONE);
			tab2.setText(strings[44]);
			tab2.setControl(buildSubTab(tf, profile));
			
			TabItem tab3 = new TabItem(tf, SWT.NONE);
			tab3.setText(strings[36]);
			tab3.setControl(buildDetailTab(tf, profile));
			Widgets.configureTab(tab3, context.detailMode);
		}
	}
	
}
