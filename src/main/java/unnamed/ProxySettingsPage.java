/*
 * Shows proxy settings as a BasePanel page whose two buttons run a ConnectionTest on the shared
 * owner's connection and refresh this page and its sibling pages from the outcome. On activation
 * the page selects the PROXYNODE action. Loading builds a fresh query on owner.query, and
 * startLoad hands the work to TsmpntClientFactory. A row counts as valid only if it has the key at
 * strings[14]. Building the details copies that key into owner.selectedKey and refreshes
 * mirrorPage. Add, edit and delete do nothing.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.UiUtil;
import tobject.TObject;
import tobject.TResult;

class ProxySettingsPage extends BasePanel { private static final String[] strings;

	/**
	 * Shared context holding the connection, query, selected key and sibling pages that this page
	 * reads and refreshes.
	 */
	final ViewContext owner;
	
    ProxySettingsPage(ViewContext owner, Composite parent, String[] labels) {
		// The owner is set before the superclass constructor runs, so it is already there if that
		// constructor calls overridden methods.
		this.owner = owner;
		super( parent, labels );
	}

	@Override
	protected void init() 
	{
		// Runs before the lookups below, which fetch the buttons by label and attach listeners to
		// them.
		createButtons();

		// The first button tests with an empty second argument and refreshes only this page and
		// existingFilePage when the test passes. A false result changes nothing, and a
		// DataException appears as an error dialog.
		getWidget(strings[1]).addListener(SWT.Selection, (Listener & Serializable) event -> {
            try {
                ConnectionTest connectionTest = new ConnectionTest(owner.connection, "");

                if(connectionTest.run()) {
                    refresh(true);
					owner.existingFilePage.refresh(true);
                }
            } catch (DataException e) {
                UiUtil.showError(e.getMessage());
            }
        });

		getWidget(strings[9]).addListener(SWT.Selection, (Listener & Serializable) event -> {
            try {
                // Unlike the first button, this test uses the current value under strings[3] from
                // the page's fields.
                ConnectionTest connectionTest = new ConnectionTest(owner.connection, getValues().get(strings[3]));
                boolean test_result = connectionTest.run();
                // Both branches refresh the same four pages, passing the test result, so a failed
                // test still triggers refresh(false) on each.
                if (test_result) {
                    owner.treesPage.refresh(true);
					owner.existingFilePage.refresh(true);
					owner.mirrorPage.refresh(true);
					owner.treesFilterPage.refresh(true);
                } else {
                    owner.treesPage.refresh(false);
					owner.existingFilePage.refresh(false);
					owner.mirrorPage.refresh(false);
					owner.treesFilterPage.refresh(false);
                }

            } catch (DataException e) {
                UiUtil.showError(e.getMessage());
            }
        });
	}

	@Override
	protected void onActivate() {
        owner.connection.select(ActionCodes.PROXYNODE);
	}

	@Override
	protected TResult load() {
		// Each load replaces owner.query, so any other code reading owner.query sees the query
		// from the latest load.
		owner.query = owner.connection.createQuery();
		return owner.query.execute(strings[14]);
	}

	@Override
	protected void startLoad() {
		TsmpntClientFactory clientFactory = new TsmpntClientFactory(this, owner.connection);
		clientFactory.start();
	}

	@Override
	protected boolean isValid(TObject obj) {
		String[] rowNodeKeys = new String[]{strings[14]
		};
		if(!hasRequired(obj, rowNodeKeys))
			return false;

		return true;

	}

	@Override
	public void edit(TObject theObj) {
	}

	@Override
	public void delete(TObject obj) {

	}

	@Override
	public void add() {

	}

    @Override
    protected void createDetails(Composite parent, TObject clone) {
        try {
            // owner.selectedKey is updated only when values are present. The catch clauses rethrow
            // the same exception, so an IllegalArgumentException still reaches the caller.
            if (!getValues().isEmpty()) {
                owner.selectedKey = getValues().get(strings[14]);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            // The mirror refresh is skipped while owner.mirrorPage is null.
            if (owner.mirrorPage != null) {
                owner.mirrorPage.refresh(true);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

	// Decodes the string table
	static {
		String[] decoded = new String[15];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char segmentLength = '"';
		int position = -1;
		int key = 123;
		boolean lastPart = false;
		while (true) {
			position++;
			// The next segment's length comes from the character after the previous segment. Each
			// character is XORed with key ^ mask, where the mask cycles through seven values by
			// index.
			char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 42;
						break;
					case 1:
						mask = 120;
						break;
					case 2:
						mask = 44;
						break;
					case 3:
						mask = 114;
						break;
					case 4:
						mask = 48;
						break;
					case 5:
						mask = 72;
						break;
					default:
						mask = 89;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < dataLength) {
				segmentLength = data.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			// The second pass restarts the cursor and uses key 91 instead of 123. Its entries
			// follow the first pass's entries in the same 15-slot array.
			lastPart = true;
			data = "";
			dataLength = "".length();
			segmentLength = ' ';
			position = -1;
			key = 91;
		}
		strings = decoded;
	}
}
