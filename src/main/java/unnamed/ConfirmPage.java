/*
 * Shows every record returned by the context client's queryAll call, with no row filtering, and
 * opens a confirmation dialog as its viewer; the loading, painting, accept, reject and dispose
 * hooks do nothing.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

import tobject.TObject;
import tobject.TResult;

class ConfirmPage
extends shop.BasePanel {

	final PanelContext2 context;
	
	ConfirmPage(PanelContext2 context, Composite parent, String[] columns) {
		this.context = context;
		super(parent, columns);
	}
	
	@Override
	protected void openViewer() {
		new ConfirmDialog(this, context.client).open();
	}

	@Override
	protected boolean accepts(TObject datum) {
		return true;
	}

	/**
	 * Synchronized, so concurrent fetches on the same page run one at a time; a failed query comes
	 * back as null instead of being thrown.
	 */
	@Override
	protected synchronized TResult fetchResult() {
		try {
			return context.client.queryAll(true);
		} catch (DataException ex) {
			return null;
		}
	}

	@Override
	protected void finishLoad() {}
	
	@Override
	protected void paint(Composite target, TObject datum) {
	}

	@Override
	public void onAccept(TObject datum) {
	}

	@Override
	public void onReject(TObject datum) {
	}

	@Override
	public void dispose() {
	}

}
