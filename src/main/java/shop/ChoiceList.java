/*
 * Shows values in a single-selection, scrollable SWT list and copies the chosen item into two
 * public fields. Both constructors fill the list and then select the first item. Each selection
 * event and each call to select refresh those fields through update.
 */
package shop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;

import tobject.Fonts;
import tobject.TObject;
import tobject.TResult;

/**
 * A list of choices of which one is selected.
 */
public class ChoiceList {

	final List list;
	public String selection = "";
	public int selectedIndex = -1;

	public ChoiceList(Composite parent, ArrayList<String> values) {
		list = createList(parent);
		values.forEach(list::add);
		select(0);
	}

	public ChoiceList(Composite parent, TResult values) {
		list = createList(parent);
		for (TObject row : values) {
			list.add(firstValue(row));
		}
		select(0);
	}

	private List createList(Composite parent) {
		List created = new List(parent, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
		created.setLayoutData(new GridData(GridData.FILL_BOTH));
		created.addListener(SWT.Selection, (Listener & Serializable) event -> update());
		return created;
	}

	/**
	 * Returns the value of the row's first entry only; a row with no entries gives an empty
	 * string.
	 */
	private static String firstValue(TObject row) {
		for (Map.Entry<String, Fonts> entry : row) {
			return entry.getValue().value;
		}
		return "";
	}

	private void update() {
		selectedIndex = list.getSelectionIndex();
		selection = selectedIndex < 0 ? "" : list.getItem(selectedIndex);
	}

	public void select(int index) {
		// Out-of-range indexes are ignored, so an empty list leaves selectedIndex at -1 and
		// selection empty.
		if (index < 0 || index >= list.getItemCount()) return;
		list.select(index);
		update();
	}

	public List getControl() {
		return list;
	}
}
