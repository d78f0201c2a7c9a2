/*
 * Shows one object, loaded by namespace and name, as a read-only page of text fields plus a list
 * of tokens. The constructor loads the object and sets the heading. populateArea creates the
 * content area and calls fillContent, which reads every value from the object. For administrators,
 * button 0 opens the LanguageSupport editor; once it is confirmed, the object is reloaded and the
 * page is cleared and filled again. Every key and label comes from the strings38 table, which the
 * static block builds.
 */
package unnamed;

import java.util.ArrayList;

import app.results.AppSession;

import org.eclipse.swt.widgets.Composite;

import shop.BaseTagPanel;
import shop.ItemListGroup;
import shop.TextField;
import shop.UiKit;
import tobject.TObject;

/**
 * Details page for an object loaded by namespace and name; administrators get a
 * button that opens the editor and reloads the page afterwards.
 */
public class AccountEditPage extends BaseTagPanel {

	/**
	 * Replaced on each reload; fillContent always reads the current value, so the reload must
	 * assign it before refilling.
	 */
	private TObject account;
	/**
	 * Set by populateArea; fillContent and the reload in buttonPressed use it, so they need
	 * populateArea to have run first.
	 */
	private Composite contentArea;


	public AccountEditPage(Session2 shell, String ns, String name) throws DataException {
		super(shell);

		// A DataException from the load leaves the constructor, so no page is built.
		account = shell.loadByName(ns, name);
		
		setPreferredWidth(1024);

		String n = account.getText(strings38[0]);
		setHeading(strings38[9] + n);
	}

	private void fillContent() {
		Composite composite = UiKit.createGridArea(contentArea, 3);

		Composite leftPadArea = UiKit.createPadArea(composite, 2);
		Composite rightPadArea = UiKit.createPadArea(composite, 2);
		Composite bottomPadArea = UiKit.createPadArea(composite, 2);

		// Labels come from getDescription and values from get; the label key and the value key are
		// separate table entries and need not match.
		new TextField(leftPadArea, account.getDescription(strings38[17]), account.get(strings38[23]));
		new TextField(leftPadArea, account.getDescription(strings38[8]), account.get(strings38[8]));
		new TextField(leftPadArea, account.getDescription(strings38[31]), account.get(strings38[1]));
		new TextField(leftPadArea, account.getDescription(strings38[5]), account.get(strings38[19]));
		new TextField(leftPadArea, account.getDescription(strings38[2]), account.get(strings38[20]));

		// The first label here is a table entry used directly, not a description; each value on
		// this side joins two fields with one space.
		new TextField(rightPadArea, strings38[6], account.get(strings38[11]) + " " + account.get(strings38[32]));
		new TextField(rightPadArea, account.getDescription(strings38[22]), account.get(strings38[13]) + " " + account.get(strings38[38]));
		new TextField(rightPadArea, account.getDescription(strings38[46]), account.get(strings38[39]) + " " + account.get(strings38[36]));
		new TextField(rightPadArea, account.getDescription(strings38[45]), account.get(strings38[27]));
		new TextField(rightPadArea, account.getDescription(strings38[41]), account.get(strings38[40]));

		new TextField(bottomPadArea, account.getDescription(strings38[18]), account.get(strings38[30]));
		new TextField(bottomPadArea, account.getDescription(strings38[29]), account.get(strings38[26]));
		new TextField(bottomPadArea, account.getDescription(strings38[44]), account.get(strings38[33]));
		new TextField(bottomPadArea, account.getDescription(strings38[28]), account.get(strings38[10]));

		// text of the last field: a mapped value, or the raw one if nothing matched
		String state = "";
		// Both checks run, so if both match, the second one sets the text to strings38[12].
		if ( account.get(strings38[24]).equalsIgnoreCase( strings38[21] ) )
			state = strings38[35];
		if ( account.get( strings38[42]).equalsIgnoreCase( strings38[3] ) )
			state = strings38[12];

		// If neither check matched, the raw value of the second key is shown.
		if ( state.isEmpty() )
			state = account.get(strings38[42]);

		new TextField(bottomPadArea, account.getDescription( strings38[42]), state );

		Composite notesArea = UiKit.createPadArea(contentArea, 2);

		new TextField(notesArea, account.getDescription(strings38[4]), account.get(strings38[16]));
		new TextField(notesArea, account.getDescription(strings38[14]), account.get(strings38[43]));

		new ItemListGroup(notesArea, strings38[37], splitTokens( account.get(strings38[15]) ), 10).setSpan(2);
	}

	@Override
	public void populateArea(Composite parentArea) {

		// The one-column grid is what the reload clears and refills, so the parent never has to be
		// rebuilt.
		contentArea = UiKit.createGridArea(parentArea, 1);
		fillContent();
	}

	/**
	 * Splits the value into tokens; a token opened by a quote is joined with the
	 * following ones up to the token that closes the quote.
	 */
	private ArrayList<String> splitTokens(String tokens) {

		String[] flags = LanguageSupport.getFlags();
		
		// The input must not be null; blank or whitespace-only text gives an empty list.
		if ( tokens.trim().isEmpty() )
			return new ArrayList<String>();

		ArrayList<String> list = new ArrayList<String>();
		String[] parts = tokens.split(strings38[34]);

		StringBuilder quoted = new StringBuilder();
		boolean inQuote = false;

		for ( String token : parts ) {

			// Adjacent separators produce empty parts, and those are skipped.
			if ( token.isEmpty() )
				continue;

			final char first = token.charAt(0);
			final char last = token.charAt( token.length() - 1 );
			// A token that both starts and ends with a quote is complete. For example, "a" is
			// added as it is, while "a opens a run that b" closes.
			final boolean opensQuote = ( first == '\"' && last != '\"' );

			if ( opensQuote || inQuote ) {

				inQuote = true;
				// Each piece gets a leading space, which the trim removes once the run closes.
				quoted.append(" " ).append(token);

				if ( last == '\"' )
					inQuote = false;
			}

			// Reached by plain tokens and by the token that closes a quote; nothing is added while
			// a quote is still open.
			if ( !inQuote ) {

				if ( !quoted.isEmpty() ) {

					String joined = quoted.toString();
					token = joined.replaceAll("" , " ").trim();

				} 
				list.add(token);
				quoted = new StringBuilder();
			}

			if ( flags == null )
				break;
		}
		return list;
	}

	@Override
	protected boolean validate() {
		// Nothing is entered on this page, so there is nothing to check.
		return true;
	}

	@Override
	protected void addActionButtons(Composite parent) {

		// Button 0 exists only for administrators, while button 1 is always added; buttonPressed
		// acts on these ids.
		if ( AppSession.getInstance().isAdmin() )
			createButton(parent, 0, strings38[25], false);

		createButton(parent, 1, strings38[7], false);
	}

	@Override
	protected void buttonPressed(int buttonId) {

		setMessage("", 0);

		if ( buttonId == 0 ) {

			try {
				LanguageSupport dlg = new LanguageSupport(shell, account);
				if ( dlg.openConfirmed() ) {

					try {
						// The reload reads the same two keys that the first two left-hand fields
						// display.
						account  = shell.loadByName( account.get(strings38[23]), account.get( strings38[8]) );

						// The area is cleared before refilling so the fields are not duplicated,
						// and layout(true) recomputes the sizes of the new children.
						UiKit.clearArea(contentArea);
						fillContent();
						
						contentArea.layout(true);
					} catch (DataException e) {
						// reload failed: the previous data stays on the page
					}
				}

			} catch (DataException x) {
				// Failures from the editor are passed on unchecked, because this override cannot
				// declare DataException.
				throw rethrow(x);
			}

			// Returning here keeps button 0 away from the base handling.
			return;
		}

		super.buttonPressed(buttonId);
	}

	@Override
	protected boolean process(TObject account) {
		return false;
	}

	// passes a checked exception on unchanged from a method that cannot declare it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Generics are erased, so the cast does nothing at runtime and the original checked
		// exception is thrown unchanged.
		throw (T) thrown;
	}

	private static final String[] strings38;
	// decodes the string table from two packed parts, each with its own key
	static {
		String[] strings38_ = new String[47];
		int strings38__ = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\r';
		int pos = -1;
		int key = 55;
		boolean lastPart = false;
		while (true) {
			pos++;
			// Each chunk's length is the character just before it; the first length is given in
			// advance.
			char[] word = packed.substring(pos, pos + chunkLength).toCharArray();
			int counter = 0;
			do {
				int mask;
				switch (counter % 7) {
				case 0:
					mask = 18;
					break;
				case 1:
					mask = 38;
					break;
				case 2:
					mask = 119;
					break;
				case 3:
					mask = 110;
					break;
				case 4:
					mask = 95;
					break;
				case 5:
					mask = 8;
					break;
				default:
					mask = 115;
					break;
				}
				// Each character is XORed with key ^ mask, where mask cycles through seven values
				// by position.
				word[counter] = (char) (word[counter] ^ (key ^ mask));
				counter++;
			} while (counter < word.length);
			strings38_[strings38__++] = new String(word).intern();
			// If more text follows, the character at pos is the next chunk's length, and the pos++
			// at the top of the loop steps past it.
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			// After the second part, the loop ends; after the first, it switches to the second
			// part with its own first length and key.
			if (lastPart)
				break;
			packed = "";
			packedLength = "".length();
			chunkLength = '\n';
			pos = -1;
			key = 56;
			lastPart = true;
		}
		strings38 = strings38_;
	}
}
