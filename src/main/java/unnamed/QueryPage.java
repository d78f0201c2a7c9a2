/*
 * Provides a minimal panel for a FontAction owner that shows the result loaded from the owner's
 * context and accepts every row. Its only action is onFilter, which opens a LabelledMenu with the
 * context's options and a label built once in the static initializer. The selection, apply, clear
 * and view hooks do nothing.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.LabelledMenu;
import shop.Logger;

import tobject.TObject;
import tobject.TResult;

class QueryPage extends BasePanel {
	final FontAction owner;

	QueryPage(FontAction owner, Composite form, String[] cols) {
		this.owner = owner;
		super(form, cols);
	}

	@Override
	protected void initControls() {
	}

	@Override
	protected TResult fetchResult() {
		try {
			return owner.context.loadResult();
		} catch (DataException x) {
			// A DataException is logged and null is returned instead of propagating.
			Logger.error(x.getMessage());
			return null;
		}
	}

	@Override
	public void onClear() {
		// do nothing
	}

	@Override
	public void onSelect(TObject actor) {
		// do nothing
	}

	@Override
	protected boolean accept(TObject actor) {
		// No row is ever filtered out.
		return true;
	}

	@Override
	public void onApply(TObject actor) {
		// do nothing
	}

	@Override
	protected void fillView(Composite form, TObject actor) {
		// do nothing
	}

	private static final String LABEL;
	static {
		char[] chars = "".toCharArray();
		int i = 0;
		// each character is xor-ed with 110 and a mask that cycles every 7 positions
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 58;
				break;
			case 1:
				mask = 4;
				break;
			case 2:
				mask = 31;
				break;
			case 3:
				mask = 83;
				break;
			case 4:
				mask = 34;
				break;
			case 5:
				mask = 89;
				break;
			default:
				mask = 23;
				break;
			}
			// Each character is xor-ed with 110 combined with the current position's mask.
			chars[i] = (char) (chars[i] ^ (110 ^ mask));
			i++;
		} while (i < chars.length);
		LABEL = new String(chars).intern();
	}

	@Override
	protected void onFilter() {
		new LabelledMenu(this, LABEL, owner.context.getOptions()).open();
	}

}
