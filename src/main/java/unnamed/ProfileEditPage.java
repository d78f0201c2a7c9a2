package unnamed;

import app.results.AppSession;

import org.eclipse.swt.widgets.Composite;

import shop.BaseTagPanel;
import shop.TextField;
import shop.UiKit;
import tobject.TObject;

/**
 * Details page for an object loaded by tag; administrators get a button that
 * opens the editor and reloads the page afterwards.
 */
public class ProfileEditPage extends BaseTagPanel {

	private TObject profile;
	private Composite contentArea;


	public ProfileEditPage(Session2 session, String tag) throws DataException {
		super(session);

		profile = session.loadByTag(tag);
		
		setPreferredWidth(800);

		String n = profile.getText(strings37[30]);
		setHeading(strings37[24] + n);
	}
	
	private void fillFields() {
		Composite composite = UiKit.createFillArea(contentArea, 3);

		Composite leftPadArea = UiKit.createPadArea(composite, 2);
		Composite rightPadArea = UiKit.createPadArea(composite, 2);
		Composite bottomPadArea = UiKit.createPadArea(composite, 2);

		new TextField(leftPadArea, profile.getDescription(strings37[30]), profile.get(strings37[30]));
		new TextField(leftPadArea, profile.getDescription(strings37[13]), profile.get(strings37[36]));
		new TextField(leftPadArea, profile.getDescription(strings37[3]), profile.get(strings37[14]));

		new TextField(rightPadArea, strings37[16], profile.get(strings37[27]) + " " + profile.get(strings37[17]));
		new TextField(rightPadArea, profile.getDescription(strings37[1]), profile.get(strings37[15]) + " " + profile.get(strings37[33]));
		new TextField(rightPadArea, profile.getDescription(strings37[25]), profile.get(strings37[18]) + " " + profile.get(strings37[4]));
		new TextField(rightPadArea, profile.getDescription(strings37[31]), profile.get(strings37[7]));
		new TextField(rightPadArea, profile.getDescription(strings37[26]), profile.get(strings37[34]));

		new TextField(bottomPadArea, profile.getDescription(strings37[8]), profile.get(strings37[35]));
		new TextField(bottomPadArea, profile.getDescription(strings37[20]), profile.get(strings37[21]));
		new TextField(bottomPadArea, profile.getDescription(strings37[2]), profile.get(strings37[19]));
		new TextField(bottomPadArea, profile.getDescription(strings37[39]), profile.get(strings37[37]));

		// text of the last field: a mapped value, or the raw one if nothing matched
		String state = "";
		if ( profile.get(strings37[9]).equalsIgnoreCase( strings37[0] ) )
			state = strings37[10];
		if ( profile.get( strings37[38]).equalsIgnoreCase( strings37[28] ) )
			state = strings37[22];

		if ( state.isEmpty() )
			state = profile.get(strings37[38]);

		new TextField(bottomPadArea, profile.getDescription( strings37[38]), state);

		Composite notesArea = UiKit.createPadArea(contentArea, 2);

		new TextField(notesArea, profile.getDescription(strings37[29]), profile.get(strings37[32]));
		new TextField(notesArea, profile.getDescription(strings37[11]), profile.get(strings37[12]));
	}

	@Override
	public void populateArea(Composite parentArea) {

		contentArea = UiKit.createGridArea(parentArea, 1);
		fillFields();
	}

	@Override
	protected boolean validate() {
		return true;
	}

	@Override
	protected void addActionButtons(Composite parent) {

		if ( AppSession.getInstance().isAdmin() )
			createButton(parent, 0, strings37[6], false);

		createButton(parent, 1, strings37[23], false);
	}

	@Override
	protected void buttonPressed(int buttonId) {

		setMessage("", 0);

		if ( buttonId == 0 ) {

			try {
				SettingsPage3 dlg = new SettingsPage3(shell, profile);
				if ( dlg.openConfirmed() ) {

					try {
						profile = shell.loadByTag( profile.get(strings37[5]) );

						UiKit.clearArea(contentArea);
						fillFields();
						
						contentArea.layout(true);

					} catch (DataException e) {
						// reload failed: the previous data stays on the page
					}
				}

			} catch (DataException x) {
				throw rethrow(x);
			}

			return;
		}

		super.buttonPressed(buttonId);
	}

	@Override
	protected boolean process(TObject profile) {
		return false;
	}

	// passes a checked exception on unchanged from a method that cannot declare it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private static final String[] strings37;
	// decodes the string table from two packed parts, each with its own key
	static {
		String[] strings37_ = new String[40];
		int strings37_i = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0002';
		int pos = -1;
		int key = 53;
		boolean lastPart = false;
		while (true) {
			pos++;
			char[] word = packed.substring(pos, pos + chunkLength).toCharArray();
			int counter = 0;
			do {
				int mask;
				switch (counter % 7) {
				case 0:
					mask = 113;
					break;
				case 1:
					mask = 15;
					break;
				case 2:
					mask = 30;
					break;
				case 3:
					mask = 76;
					break;
				case 4:
					mask = 26;
					break;
				case 5:
					mask = 33;
					break;
				default:
					mask = 107;
					break;
				}
				word[counter] = (char) (word[counter] ^ (key ^ mask));
				counter++;
			} while (counter < word.length);
			strings37_[strings37_i++] = new String(word).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastPart)
				break;
			packed = "";
			packedLength = "".length();
			chunkLength = '\t';
			pos = -1;
			key = 106;
			lastPart = true;
		}
		strings37 = strings37_;
	}
}
