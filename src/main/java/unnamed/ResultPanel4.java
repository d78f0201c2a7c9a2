/*
 * Lists objects that the state's source found within a chosen number of days, with an exclude
 * check box and a day combo placed in the main window's filter bar. Changing the combo stores the
 * new day count in the shared state and calls reload(true). Toggling the box only calls refresh.
 * Rows are colored from an upper-cased status field, and loading is started by a LoadTask on the
 * same source.
 */
package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.CheckBoxField;
import shop.ComboField;
import shop.Palette;
import shop.UiUtil;

import tobject.TObject;
import tobject.TResult;

class ResultPanel4 extends BasePanel {

	final SearchState state;

	/**
	 * Decoded once at class load and read by fixed index throughout the panel, so entry order
	 * matters.
	 */
	private static final String[] strings;
	static {
		// Decodes the panel's strings, stored as length-prefixed chunks in two segments
		String[] decoded = new String[18];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = 11;
		int key = 96;
		boolean lastSegment = false;
		int i = -1;
		// Uses the same chunked decoding as the detail panel: a position-based XOR mask, and a
		// next-length character after each chunk. Here the second segment starts with a
		// 30-character chunk and a different key.
		for (;;) {
			i = i + 1;
			char[] v = data.substring(i, i + chunkLength).toCharArray();
			int j = 0;
			do {
				v[j] = (char) (v[j] ^ (key ^ (j % 7 == 0 ? 108
						: j % 7 == 1 ? 47
								: j % 7 == 2 ? 54 : j % 7 == 3 ? 38
										: j % 7 == 4 ? 3
												: j % 7 == 5 ? 1
														: 95)));
			} while (++j < v.length);
			decoded[count++] = new String(v).intern();
			if ((i = i + chunkLength) < dataLength) {
				chunkLength = data.charAt(i);
				continue;
			}
			if (lastSegment)
				break;
			data = "";
			dataLength = data.length();
			chunkLength = 30;
			key = 33;
			lastSegment = true;
			i = -1;
		}
		strings = decoded;
	}

	/**
	 * Constructs the panel.
	 * 
	 * @param state
	 *            the owning search state
	 * @param parent
	 *            the parent composite
	 * @param src
	 *            the strings passed to the base panel
	 * @param args
	 *            the options passed to the base panel
	 */
	ResultPanel4(SearchState state, Composite parent, String[] src, EnumSet args) {
		this.state = state;
		super(parent, src, args);
	}

	@Override
	protected void init() {
		initFilterLayout();

		// The box is kept on the shared model so that accepts can read whether it is checked each
		// time it runs.
		state.model.excludeBox = new CheckBoxField(MainWindow.filterBar, strings[3], true);
		state.model.excludeBox.onEvent(SWT.Selection, (Listener & Serializable) e -> {
			refresh();
		});
		ComboField combo = new ComboField(MainWindow.filterBar, strings[13], state.model.dayOptions,
				String.valueOf(state.days)).width(50);
		// The chosen integer becomes state.days, and query multiplies it by 24 to get hours. For
		// example, 7 days becomes findSince(168).
		combo.onEvent(SWT.Selection, (Listener & Serializable) o -> {
			state.days = combo.getIntValue();
			reload(true);
		});
	}

	@Override
	protected TResult query() {
		// On a DataException the message is shown to the user and TResult.EMPTY is returned, so
		// the panel gets a result instead of an exception.
		try {
			return state.model.source.findSince(state.days * 24);
		} catch (DataException e) {
			UiUtil.showError(e.getMessage());
			return TResult.EMPTY;
		}
	}

	@Override
	protected void startLoad() {
		new LoadTask(this, state.model.source).start();
	}

	@Override
	protected Color colorFor(TObject o, String c) {
		// The status is upper-cased before both tests, so the object's casing does not matter. A
		// status that fits neither case returns null.
		String status = o.get(strings[17]).toUpperCase();
		if (status.equals("")) {
			return UiUtil.getColor(8);
		}
		else if (status.matches(strings[10])) {
			return Palette.REALRED.getColor();
		}
		return null;
	}

	/**
	 * Both branches require the matchesAny test. A checked box adds the requirement that the
	 * checked field equals one of the listed values.
	 */
	@Override
	protected boolean accepts(TObject t) {
		// With the box checked, only objects matching the first check are considered
		return (state.model.excludeBox.isChecked()) ? t.equalsAny(strings[1],
				new String[] { "" })
				&& matchesAny(t, new String[] { strings[9] })
				: matchesAny(t, new String[] { strings[9] });

	}

	/**
	 * The reset, selection and detail hooks are all empty, so this panel only lists, filters and
	 * colors results.
	 */
	@Override
	public void reset() {
		// Do nothing
	}

	@Override
	public void onSelect(TObject t) {
		// Do nothing
	}

	@Override
	public void onDeselect(TObject t) {
		// Do nothing
	}

	@Override
	protected void fillDetails(Composite parent, TObject t) {
		// Do nothing
	}

}
