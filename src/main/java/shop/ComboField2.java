/*
 * Wraps an SWT Combo filled from the rows of a ResultBuilder, with a caption label only when the
 * builder's prefix is not empty. reloadItems copies the rows into the combo and records, for each
 * shown text, the row's key column as widget data, so getValue can turn the displayed text back
 * into that key. setItems replaces the rows, stores the current value as the builder's suffix and
 * reloads, so the earlier choice stays shown when a row with that key still exists.
 * setValue(Object) goes the other way: it finds a row by a column value and shows that row's
 * display column.
 */
package shop;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import tobject.TResult;

public class ComboField2 implements FormField {
    public ComboField2(Composite parent, String title, TResult results, String suffixName) {
        this(parent, new ResultBuilder(results).setPrefix(title).setSuffix(suffixName));
    }

    public ComboField2(Composite parent, String title, ArrayList<String> values, String suffixName) {
        this(parent, new ResultBuilder(values).setPrefix(title).setSuffix(suffixName));
    }

    /**
     * The builder's height is passed as the Combo style bits and its limit as the visible item
     * count. When the prefix is empty no label is made and getLabel returns null.
     */
    public ComboField2(Composite parent, final ResultBuilder options) {
        this.options = options;
        if (!this.options.prefix.isEmpty()) label = FormField.createLabel(parent, FormField.formatCaption(this.options.prefix));
        combo = new Combo(parent, this.options.height);
        combo.setVisibleItemCount(this.options.limit);
        reloadItems();
        FormField.applyWidth(combo, this.options.width);
    }

    final ResultBuilder options;
    Label label;
    final Combo combo;

    static private final String[] strings;
    // Decodes the XOR-encrypted string table
    static {
        int[] masks = { 119, 32, 110, 3, 106, 13, 33 };

        String[] string_table = new String[7];
        int string_index = 0;

        String input = "";
        int buflen = input.length();
        int length = 5;
        int mask = 105;
        int offset = -1;
        boolean lastPart = false;

        while (true) {
            offset++;
            char[] buff = input.substring(offset, offset + length).toCharArray();
            int index = 0;
            do {
                // Chunks are XORed with the current mask combined with masks[index % 7]. When the
                // first input runs out, the loop switches once to a second input with its own
                // first length and mask, and it stops after that one.
                buff[index] = (char) (buff[index] ^ (mask ^ masks[index % 7]));
            } while (++index < buff.length);
            string_table[string_index ++] = new String(buff).intern();
            if ((offset += length) < buflen) {
                length = input.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            input = "";
            buflen = input.length();
            length = 3;
            mask = 92;
            offset = -1;
        }
        strings = string_table;
    }

    @Override
    public ComboField2 setWidth(int pixels) {
        FormField.applyWidth(combo, pixels);
        return this;
    }

    public ComboField2 setHorizontalSpan(int span) {
        FormField.applySpan(getLabel(), span);
        FormField.applySpan(getControl(), span);
        return this;
    }

    public void select(int num) {
        if (isActive()) combo.select(num);
    }

    @Override public String getText() { return combo.getText(); }

    /**
     * value is cast to String, so any other type throws ClassCastException. Rows are searched in
     * order and only the first row whose strings[6] column matches is shown. With no match the
     * combo text is left as it was.
     */
    @Override public void setValue(final Object value) {
        // All items
        for (var item : options.results) {
             if (item.equalsAny(strings[6],
                 new String [] { (String) value })
             ) {
                 combo.setText(item.get(strings[0]));
                 return;  // Take first occurrence and break
             }
        }
    }

    /** Enables the combo or disables it. */
    public void setValue(boolean enabled) {
        setEnabled(enabled);
    }

    public void addItemFirst(final String value) {
        combo.add(value, 0);
    }

    @Override public Combo getControl() { return combo; } // Widget

    /** Tells the selection listeners, as a choice by the user would. */
    public void fireSelection() {
        combo.notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
    }

    @Override public Control getLabel() { return label; }

    public boolean isBlank2() { return combo.getText().isBlank(); }

    public Combo getCombo() { return combo; }

    public boolean hasSelection() { return combo.getSelectionIndex() >= 0; }

    public boolean isEmpty() { return getValue().isEmpty(); }

    public void refresh() { reloadItems(); }

    @Override public String getValue() {
        // Looks up the data that reloadItems stored under the shown text and falls back to the
        // text itself. Text typed by hand, or set with setText without a matching item, comes back
        // unchanged. A missing combo or empty text gives an empty string.
        if (combo == null) return "";
        String text = combo.getText();
        if (text == null || text.isEmpty()) return "";
        String data = (String) combo.getData(text);
        return data == null ? text : data;
    }

    public Integer getIntValue() {
        try {
            // Any value that is not a whole number gives -1 through the caught
            // NumberFormatException. That includes the empty string returned for a blank combo.
            return combo == null ? -1 : Integer.valueOf(getValue());
        } catch (NumberFormatException e) {
            return -1;
        }
    }


    /**
     * Compares the mapped value, not the shown text, with the table entry at index 5.
     */
    public boolean isPlaceholder() { return getValue().equals(strings[5]); }

    public String getTextOr(String def) {
        return isPlaceholder() ? def : combo.getText();
    }

    public int getSelectionIndex() {
        return combo.getSelectionIndex();
    }

    public void setText(String text) {
        combo.setText(text);
    }


    private void reloadItems() {
       if (combo != null && !combo.isDisposed()) {
            // The rows are cloned so the title change below affects only the copy and not
            // options.results.
            var results = options.results.clone();
            combo.removeAll();
            // When titled and the first row's strings[2] column is not strings[3], replaceWithPair
            // is called on the copy with strings[3] and the title. An empty title falls back to
            // strings[3].
            if (options.titled && !results.first().equalsAny(strings[2],
                new String[] { strings[3] })) {
                results.replaceWithPair(
                    strings[3],
                    options.title.isEmpty() ? strings[3] : options.title
                );
            }

            boolean defined = false;
            // Fill items
            for (var item: results) {
                 // Each row adds its strings[4] column as the item text and maps that text to the
                 // row's strings[2] column for getValue. A clone of the whole row is stored under
                 // strings[1] plus the text. Rows with the same text share one data key, so the
                 // later row's data wins.
                 combo.add(item.get(strings[4]));
                 combo.setData(item.get(strings[4]), item.get(strings[2]));
                 combo.setData(strings[1] + item.get(strings[4]), item.clone());

                 // A row whose strings[2] column equals options.suffix becomes the shown text. If
                 // several rows match, the last one stays shown.
                 if (item.equalsAny(strings[2], new String[] { options.suffix })) {
                     combo.setText(item.get(strings[4]));
                     defined = true;
                 }
             }

            // Select first of results
            if (!results.isEmpty2() && !defined)
                combo.select(0);
            // In compact mode with no matching row, the suffix itself is shown as free text and
            // replaces the first-item selection made just above.
            if (options.compact && !defined)
                combo.setText(options.suffix);
          }
    }

    public void setItems(TResult items) {
        // getValue is read here, before reloadItems clears the combo, because afterwards the old
        // text would be gone.
        options.setResults(items).setSuffix(this.getValue());
        reloadItems();
    }

    public void setItems(ArrayList<String> values) {
        options.fillFromList(values).setSuffix(this.getValue());
        reloadItems();
    }
}
