package shop;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

import tobject.Fonts;
import tobject.TObject;
import tobject.TResult;

/**
 * A captioned read-only drop-down list. Each item has a text that is shown and a value
 * that is returned; items made from plain strings use the string as both.
 */
public class ComboField implements FormField {

	/** Width of the list when none is set. */
	public static int defaultWidth = 200;
	/** Width of the caption; SWT.DEFAULT for its natural width. */
	public static int labelWidth = SWT.DEFAULT;

	/**
	 * Null when the field was made with an empty title.
	 */
	Label label;
	final Combo combo;
	/**
	 * Runs parallel to the combo's items: values.get(i) is the value of item i. Every change to
	 * the items must change this list too.
	 */
	private final List<String> values = new ArrayList<>();

	public ComboField(Composite parent, String title, List<?> items, String selected) {
		this(parent, title);
		setItems(items);
		select(selected);
	}

	public ComboField(Composite parent, String title, List<?> items) {
		this(parent, title, items, "");
	}

	public ComboField(Composite parent, String title, String[] items, String selected) {
		this(parent, title, List.of(items), selected);
	}

	public ComboField(Composite parent, String title, TResult items, String selected) {
		this(parent, title);
		setItems(items);
		select(selected);
	}

	public ComboField(Composite parent, String title, TResult items) {
		this(parent, title, items, "");
	}

	public ComboField(Composite parent, TResult items, String selected) {
		this(parent, "", items, selected);
	}

	public ComboField(Composite parent, List<?> items, String selected) {
		this(parent, "", items, selected);
	}

	/**
	 * An empty title makes no caption, so getLabel then returns null.
	 */
	private ComboField(Composite parent, String title) {
		if (!title.isEmpty()) {
			label = new Label(parent, SWT.NONE);
			label.setText(title);
			GridData data = new GridData();
			data.widthHint = labelWidth;
			label.setLayoutData(data);
		}
		combo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		combo.setVisibleItemCount(20);
		setWidth(defaultWidth);
	}

	/** Replaces the items by the given strings, keeping the selected value where it is still there. */
	public void setItems(List<?> items) {
		// Read before the items are cleared, so the choice can be restored afterwards. If that
		// value is gone, the first item is selected.
		String current = getValue();
		combo.removeAll();
		values.clear();
		for (Object item : items) {
			// String.valueOf turns a null item into the text "null".
			String text = String.valueOf(item);
			combo.add(text);
			values.add(text);
		}
		select(current);
	}

	public void setItems(String[] items) {
		setItems(List.of(items));
	}

	/** Replaces the items by the rows: the first column is the text, the second (if any) the value. */
	public void setItems(TResult items) {
		String current = getValue();
		combo.removeAll();
		values.clear();
		for (TObject row : items) {
			String text = null, value = null;
			for (Map.Entry<String, Fonts> entry : row) {
				if (text == null) text = entry.getValue().value;
				else if (value == null) value = entry.getValue().value;
			}
			// A row with no entries is skipped, which keeps values aligned with the items.
			if (text == null) continue;
			combo.add(text);
			// A one-column row uses its text as its value. Columns after the second are ignored.
			values.add(value == null ? text : value);
		}
		select(current);
	}

	/** Selects the item of the given value or text; the first item when there is none. */
	public void select(String valueOrText) {
		// Values are tried first and shown texts second. A null argument is looked up as "" among
		// the texts.
		int index = values.indexOf(valueOrText);
		if (index < 0) index = combo.indexOf(valueOrText == null ? "" : valueOrText);
		// Falls back to the first item, so after this call a list with items always has a
		// selection.
		if (index < 0 && combo.getItemCount() > 0) index = 0;
		if (index >= 0) combo.select(index);
	}

	/** Selects the item of the given value or text. */
	@Override
	public void setValue(Object value) {
		// null becomes "null", which selects the first item unless some item has that value or
		// text.
		select(String.valueOf(value));
	}

	public void select(int index) {
		// Unlike select(String), this has no fallback to the first item.
		combo.select(index);
	}

	@Override
	public ComboField setWidth(int width) {
		GridData data = new GridData();
		data.widthHint = width;
		combo.setLayoutData(data);
		return this;
	}

	public ComboField withWidth(int width) {
		return setWidth(width);
	}

	public ComboField width(int width) {
		return setWidth(width);
	}

	public ComboField setWidthHint(int width) {
		return setWidth(width);
	}

	public void setComboWidth(int width) {
		setWidth(width);
	}

	public void setVisibleLimit(int count) {
		combo.setVisibleItemCount(count);
	}

	@Override
	public void addListener(int eventType, Listener listener) {
		combo.addListener(eventType, listener);
	}

	public ComboField addComboListener(int eventType, Listener listener) {
		addListener(eventType, listener);
		return this;
	}

	public ComboField onEvent(int eventType, Listener listener) {
		addListener(eventType, listener);
		return this;
	}

	/** Runs the selection listeners as if the user had chosen the current item. */
	public void fireSelection() {
		// The Event is empty and carries no item or index, so listeners must read the current
		// selection themselves.
		combo.notifyListeners(SWT.Selection, new Event());
	}

	/** Builds what depends on the choice for the current item, as a selection would. */
	public void populate() {
		fireSelection();
	}

	public Combo getCombo() {
		return combo;
	}

	@Override
	public Combo getControl() {
		return combo;
	}

	@Override
	public Label getLabel() {
		return label;
	}

	public int getSelectionIndex() {
		return combo.getSelectionIndex();
	}

	public Integer getSelectedIndex() {
		return getSelectionIndex();
	}

	/** The position of the chosen item; -1 when none is chosen. */
	public int getChoice() {
		return getSelectionIndex();
	}

	public boolean hasSelection() {
		return combo.getSelectionIndex() >= 0;
	}

	/** Selects the first item when none is selected, and tells the listeners as a choice would. */
	public void selectDefault() {
		// Listeners are notified even when there are no items and nothing is selected.
		if (combo.getSelectionIndex() < 0 && combo.getItemCount() > 0)
			combo.select(0);
		combo.notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
	}

	public boolean isEmpty() {
		// An item whose value is "" also counts as empty.
		return !hasSelection() || getValue().isEmpty();
	}

	/** The text of the selected item. */
	@Override
	public String getText() {
		return combo.getText();
	}

	public String getSelectedText() {
		return getText();
	}

	/** The value of the selected item; "" when none is selected. */
	@Override
	public String getValue() {
		int index = combo.getSelectionIndex();
		// The size check covers items added straight through getCombo, which have no entry in
		// values.
		return index < 0 || index >= values.size() ? "" : values.get(index);
	}

	public String getSelectedValue() {
		return getValue();
	}

	public String getSelection() {
		return getValue();
	}

	/** The selected value as a number; -1 when it is none. */
	public int getIntValue() {
		try {
			// Surrounding spaces are ignored. "" and any non-number give -1, so a value of "-1"
			// cannot be told apart from none.
			return Integer.parseInt(getValue().trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
