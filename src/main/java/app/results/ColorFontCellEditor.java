/*
 * Shows the host dialog's result objects as rows, with three checkboxes that hide rows by status
 * and per-column text, colour and font choices. The checkbox fields live on the host, not on this
 * panel: createControls creates them and points them at the host's refresh, and canSave reads them
 * back. So createControls must run before canSave is called. Labels and column keys come from the
 * strings table, read by fixed index.
 */
package app.results;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.CaptionedLabel;
import shop.CheckBoxField;
import shop.DateFormats;
import shop.LabelledMenu;
import shop.Palette;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

import unnamed.ObjectRegistry;

class ColorFontCellEditor extends BasePanel {
	/**
	 * Filled once when the class loads by the static block below; all keys and labels in this
	 * class are read from it by position.
	 */
	private static final String[] strings;

	static {
		String[] decoded = new String[28];
		int string_index = 0;
		String inlined_string = "";
		int inlined_string_length = inlined_string.length();
		int default_block_size = 6;
		int block_start_index = -1;

		outer: while (true) {
			int key_seed = 3;
			block_start_index++;
			String raw_block = inlined_string.substring(block_start_index,
					block_start_index + default_block_size);
			int counter = -1;

			while (true) {
				char[] decoded_chars = raw_block.toCharArray();
				int block_length = decoded_chars.length;
				int array_index = 0;

				// each char is xor-ed with the seed and a rotating seven-entry table
				do {
					char decoded_char = decoded_chars[array_index];
					int key = switch (array_index % 7) {
					case 0 -> 26;

					case 1 -> 93;

					case 2 -> 29;

					case 3 -> 59;

					case 4 -> 30;

					case 5 -> 7;

					default -> 88;
					};
					decoded_chars[array_index] = (char) (decoded_char ^ (key_seed ^ key));
					array_index++;
				} while (array_index < block_length);

				String decoded_string = new String(decoded_chars).intern();

				switch (counter) {
				case 0 -> {
					decoded[string_index++] = decoded_string;
					block_start_index += default_block_size;
					if (block_start_index < inlined_string_length) {
						default_block_size = inlined_string.charAt(block_start_index);
					} else {
						strings = decoded;
						break outer;
					}
				}

				default -> {
					decoded[string_index++] = decoded_string;

					block_start_index += default_block_size;

					if (block_start_index < inlined_string_length) {
						default_block_size = inlined_string.charAt(block_start_index);
						continue outer;
					}

					inlined_string = "";
					inlined_string_length = inlined_string.length();
					default_block_size = 22;
					block_start_index = -1;
				}
				}

				// Blocks from the second source string use a different seed, and counter 0 routes
				// them to the branch that ends the loop once the string runs out.
				key_seed = 36;
				block_start_index++;
				raw_block = inlined_string.substring(block_start_index,
						block_start_index + default_block_size);
				counter = 0;
			}
		}

	}

	final EventListDialog host;

	ColorFontCellEditor(EventListDialog dialog, Composite parent, String[] options) {
		// assigned before the superclass constructor runs
		host = dialog;
		super(parent, options);
	}

	@Override
	protected void createControls() {
		initLayout();
		// The three boxes start from the host's initial flags, and any toggle calls host.refresh
		// so rows are filtered again.
		host.failedBox = new CheckBoxField(AppContext3.root, strings[11], host.initialFailed);
		host.failedBox.addListener(SWT.Selection, (Listener & java.io.Serializable) evt -> host.refresh());
		host.missedBox = new CheckBoxField(AppContext3.root, strings[15], host.initialMissed);
		host.missedBox.addListener(SWT.Selection, (Listener & java.io.Serializable) evt -> host.refresh());
		host.completedBox = new CheckBoxField(AppContext3.root, strings[21], host.initialCompleted);
		host.completedBox.addListener(SWT.Selection, (Listener & java.io.Serializable) evt -> host.refresh());
	}

	@Override
	protected TResult getResult() {
		return host.source.result;
	}

	@Override
	protected TObject getDefaultValue() {
		return ObjectRegistry.find(strings[3]);
	}

	@Override
	protected void openDialog() {
		new LabelledMenu(this, strings[13]).show();
	}

	@Override
	public String formatValue(TObject target, String key) {
		// Only two columns get special formatting; every other key returns the stored value
		// unchanged.
		if (key.equalsIgnoreCase(strings[22])) {
			return ValueFormatter.format(target.get(key));
		}
		if (key.equalsIgnoreCase(strings[8])) {
			return DateFormats.bindValue(target.get(key));
		}
		return target.get(key);
	}

	@Override
	protected boolean canSave(TObject target) {
		// The status is upper-cased before comparing, so a lower-case stored status still matches.
		// This throws if the object has no value for that key.
		String status = target.get(strings[1]).toUpperCase();
		// An unchecked box hides rows with its status. For example, with the missed box unchecked
		// and a status equal to strings[25], the row is rejected before checkFields runs.
		if ((!host.missedBox.isChecked()) && (status.equals(strings[25]))) {
			return false;
		}
		if ((!host.failedBox.isChecked()) && (status.equals(strings[24]))) {
			return false;
		}
		if ((!host.completedBox.isChecked()) && (status.equals(strings[5]))) {
			return false;
		}
		// Rows that pass all three status filters still need the three named fields to pass
		// checkFields.
		return checkFields(target, strings[7], strings[18], strings[23]);
	}

	@Override
	public void onClose() {
	}

	@Override
	public void onLoad(TObject target) {
	}

	@Override
	public void onRefresh(TObject target) {
	}

	@Override
	protected Color getForeground(TObject target, String key) {
		// Only the status column, the same key canSave filters on, gets a status-based colour;
		// every other key returns null.
		if (key.equalsIgnoreCase(strings[1])) {
			return DateFormats.getColor(target.get(key));
		}
		return null;
	}

	@Override
	protected Color getBackground(TObject target, String key) {
		if (key.equalsIgnoreCase(strings[1])) {
			return Palette.WHITE.getColor();
		}
		return null;
	}

	@Override
	protected Font getFont(TObject target, String key) {
		// Only one column uses the panel's font.
		if (key.equalsIgnoreCase(strings[9])) {
			return font;
		}
		return null;
	}

	@Override
	protected void addContent(Composite parent, TObject target) {
		// The caption comes from the object's description for one key, and the value is the same
		// date-bound field that formatValue formats for strings[8].
		new CaptionedLabel(contentParent(), target.getDescription(strings[0]),
				DateFormats.bindValue(target.get(strings[8])));
	}
}
