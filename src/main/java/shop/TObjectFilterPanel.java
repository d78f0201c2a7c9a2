/*
 * Panel over the host view's result that caps its list at ten entries and matches each object
 * against a single field key built by the static initializer. Its refresh, select, add, remove and
 * fill hooks do nothing.
 */
package shop;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import tobject.TObject;
import tobject.TResult;

class TObjectFilterPanel extends BasePanel {
	
	final ViewHost host; 
	
	TObjectFilterPanel( ViewHost host, Composite parent, String[] ids, EnumSet flags) {
		// The host is assigned before super, so getResult already works if the superclass
		// constructor calls it.
		this.host = host;
		super( parent, ids, flags );
	}

	@Override
	protected void setup() {
		setLimit(10);
	}

	@Override
	protected TResult getResult() {
		// host.result is read on every call, so a result the host replaces later is picked up.
		return host.result;
	}

	@Override
	protected void onRefresh() {}

	@Override
	public void onSelect() {}

	@Override
	public void onAdd(TObject obj) {}

	@Override
	public void onRemove(TObject obj) {}

	@Override
	protected boolean matches(TObject o) {
		return matchesAny(o, new String[] {fieldKey});
	}

	private static final String fieldKey;
	static {
		// Each char is XORed with 74 combined with a mask that repeats every seven positions.
		char[] sc = "".toCharArray();
		for ( int p = 0; p < sc.length; p++ ) {
			int mask;
			switch ( p%7 ) {
				case 0: mask = 108; break;
				case 1: mask = 2; break;
				case 2: mask = 55; break;
				case 3: mask = 74; break;
				case 4: mask = 92; break;
				case 5: mask = 87; break;
				default: mask = 12; break;
			}
			sc[ p ] = (char) ( sc[ p ] ^ ( 74 ^ mask ) );
		}
		// intern() lets equal keys share one String instance.
		fieldKey = new String( sc ).intern();
	}

	@Override
	protected void fill(Composite parent, TObject obj) {}

	
}
