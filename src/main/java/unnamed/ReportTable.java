package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.HashAlgorithm;

import tobject.TObject;
import tobject.TResult;

class ReportTable extends BasePanel {

	/**
	 * Referenz auf das Hauptpanel für den Zugriff auf dessen Kontext.
	 */
	final ReportTabs3 parent;

	/**
	 * Datensatz des aktuell in ReportTabs3 selektierten Berichtsprofils.
	 */
	final TObject row;

	private static final String[] strings;
	static {
		String[] result = new String[4];
		int v = 0;
		String sb = "";
		int length = sb.length();
		char i = '\u0007';
		int h = -1;
		int key = 81;
		boolean secondPart = false;
		while (true) {
			h++;
			char[] tempCharArr = sb.substring(h, h + i).toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
				case 0:
					mask = 90;
					break;
				case 1:
					mask = 41;
					break;
				case 2:
					mask = 80;
					break;
				case 3:
					mask = 111;
					break;
				case 4:
					mask = 118;
					break;
				case 5:
					mask = 96;
					break;
				default:
					mask = 101;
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
			i = '\u0002';
			h = -1;
			key = 108;
			secondPart = true;
		}
		strings = result;
	}

	ReportTable(ReportTabs3 parent, Composite composite, String[] labels, EnumSet<HashAlgorithm> flags, TObject row) {
		this.parent = parent;
		this.row    = row;
		super(composite, labels, flags);
	}

	@Override
	protected void initTable() {
		setTableStyle(9);
	}

	@Override
	protected TResult getResult() {
		TResult result = new TResult();
		result.splitIntoRows(row.get(strings[0]), new String[] {strings[1]});
		return result;
	}

	@Override
	protected String formatValue(TObject r, String spName) {
		if (spName.equalsIgnoreCase(strings[2]))
			return parent.context.entries.getValue(strings[1], r.get(strings[1]), strings[3]);
		return r.get(spName);
	}

	@Override
	protected void execute() {}

	// Reports table is read-only - no commits or row selection handling needed

	@Override
	protected boolean update(TObject r) { return true; }

	@Override public void create() {}
	@Override public void edit(TObject r) {}
	@Override public void delete(TObject r) {}
	@Override protected void createDetails(Composite p, TObject r) {}

}
