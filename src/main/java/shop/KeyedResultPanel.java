/*
 * Panel over a fixed result passed in at construction, which takes its row limit from the
 * comparing panel and matches objects against every key of its field map.
 */
package shop;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import tobject.TObject;
import tobject.TResult;

class KeyedResultPanel extends BasePanel {

	final CompareTablesPanel source;
	final TResult result; 
	
	KeyedResultPanel(CompareTablesPanel source, Composite parent, String[] ids, EnumSet flags, TResult result) {
		// Both fields are set before the super call, so they are already in place if the
		// superclass constructor calls setup or getResult.
		this.source = source;
		this.result =result;
		super( parent, ids, flags );
	}

	@Override
	protected void setup() {
		// The limit must be set before the view is built and laid out.
		setLimit(source.getLimit());
		buildView();
		layoutView();
	}

	@Override
	protected TResult getResult() {
		return this.result;
	}

	@Override
	protected void onRefresh() {}

	@Override
	public void onSelect() {
	}

	@Override
	public void onAdd(TObject obj) {
	}

	@Override

	protected boolean matches(TObject o) {
		return matchesAny(o,fieldMap.keySet().toArray(new String[] {}));
	}

	@Override
	protected void fill(Composite parent, TObject obj) {
	}

	@Override
	public void onRemove(TObject obj) {
	}

}
