/*
 * Builds an SWT form panel on BasePanel that shares its state through the owning SettingsTabPage.
 * buildControls creates two combo fields stored on the wizard and a third local one. Its button
 * copies the third combo's value into wizard.statusLabel, writes it to Bootstrap.config under the
 * source record's long id, then calls next(true). finish reads the two stored combos' choices and
 * that label to start the wizard task, so it depends on buildControls having run first. The other
 * overrides style one table column by key and lay out a detail body.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import app.Bootstrap;
import shop.BasePanel;
import shop.ComboField;
import shop.Controls;
import shop.DateFormats;
import shop.Palette;
import shop.ShapeSet;
import shop.TextField;
import shop.func.ValueFormatter;
import tobject.TObject;
import tobject.TResult;

/**
 * Formular mit Auswahlfeldern und einer Detailansicht für einen Datensatz
 */
class PageEditor extends BasePanel {

	/**
	 * Datensatz, dessen ID beim Speichern der Auswahl verwendet wird
	 */
	final TObject source;

	/**
	 * Daten, die beim Abschluss an den Assistenten übergeben werden
	 */
	final TObject settings;

	/**
	 * Owning page whose progressSink, eventSink, statusLabel, choicePairs, labelPairs, tabRows and
	 * sortedRows this panel reads or writes.
	 */
	final SettingsTabPage wizard;

	/**
	 * Konstruktor
	 * 
	 * @param wizard
	 *            zugehörige Seite
	 * @param parent
	 *            Parent
	 * @param shapeSet
	 *            an die Basisklasse übergebene Einstellungen
	 * @param source
	 *            Datensatz
	 * @param settings
	 *            Daten für den Abschluss
	 */
	PageEditor(SettingsTabPage wizard, Composite parent, ShapeSet shapeSet, TObject source, TObject settings) {
		this.wizard = wizard;
		this.source = source;
		this.settings = settings;
		// The fields are assigned before the BasePanel constructor is invoked, so they already
		// hold their values while that constructor runs.
		super(parent, shapeSet);
	}

	@Override
	protected void buildControls() {
		initFields();
		initData();
		wizard.progressSink = new ComboField(mainWindow.content, strings[17], wizard.choicePairs, "").setWidthHint(100);
		wizard.eventSink = new ComboField(mainWindow.content, strings[15], wizard.labelPairs, strings[6]).setWidthHint(100);
		ComboField typeCombo = new ComboField(mainWindow.content, strings[8], Bootstrap.fileNames, wizard.statusLabel).setWidthHint(100);
		Button addButton = Controls.createButton(mainWindow.content);
		TObject data = source;
		// The intersection cast makes the lambda Serializable as well as a Listener.
		addButton.addListener(SWT.Selection, (Listener & Serializable) event -> {
			wizard.statusLabel = typeCombo.getValue();
			// The config entry is keyed by the long value the record holds under strings[2], so
			// the selection is saved for that record.
			Bootstrap.config.update(data.getLong(strings[2]), wizard.statusLabel);
			next(true);
		});
	}

	@Override
	protected TResult finish() {
		// Reads both combos through the wizard, so they must have been created by buildControls;
		// the result is whatever sortedRows holds once runTask returns.
		wizard.runTask(settings.get(strings[4]), wizard.eventSink.getChoice(), wizard.progressSink.getChoice(), wizard.statusLabel);
		return wizard.sortedRows;
	}

	@Override
	public String getText(TObject dbo, String key) {
		// Only the key matching strings[3], compared without regard to case, passes through
		// ValueFormatter; every other key returns the raw value.
		if (key.equalsIgnoreCase(strings[3])) {
			return ValueFormatter.format(dbo.get(key));
		} else {
			return dbo.get(key);
		}
	}

	@Override
	protected Color getForeground(TObject dbo, String key) {
		if (key.equalsIgnoreCase(strings[16])) {
			return Palette.WHITE.toColor();
		} else {
			return null;
		}
	}

	@Override
	protected Font getFont(TObject dbo, String key) {
		if (key.equalsIgnoreCase(strings[16])) {
			return font;
		} else {
			return null;
		}
	}

	@Override
	protected Color getBackground(TObject dbo, String key) {
		// Only the strings[16] column is coloured: the red test runs first, so a record matching
		// both tests is red; yellow comes next, and black otherwise.
		if (key.equalsIgnoreCase(strings[16])) {
			if (dbo.equalsAny(strings[7], "", "", "")) {
				return Palette.RED.toColor();
			} else if (dbo.equalsAny(strings[18], new String[] { "" })) {
				return Palette.YELLOW2.toColor();
			} else {
				return Palette.BLACK.toColor();
			}
		}
		return null;
	}

	@Override
	protected void openDialog() {
		new ActionRunner(this, wizard.tabRows).run();
	}

	@Override
	protected boolean isValid(TObject dbo) {
		// Every record is accepted, whatever its content.
		return true;
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow(TObject data) {
	}

	@Override
	public void onLoad(TObject dbo) {
	}

	@Override
	protected void buildBody(Composite parent, TObject data) {
		// Two-column grid inside parentComposite(1) that holds all body fields.
		Composite mainPanel = Controls.createGrid(parentComposite(1), 2);
		new TextField(mainPanel, strings[13], ValueFormatter.format(data.get(strings[0]))).applyLayout();
		DateFormats.addField(wizard.tabRows, mainPanel, data.get(strings[14]));
		Controls.addLabel(mainPanel, strings[20]);
		// Multi-line wrapping text box stretched to the row width and fixed at height 40 by
		// Controls.setHeight.
		Text notes = new Text(mainPanel, SWT.BORDER | SWT.MULTI | SWT.WRAP);
		notes.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		notes.setText(data.get(strings[21]));
		Controls.setHeight(notes, 40);
	}

	private static final String[] strings;
	/*
	 * Entschlüsselt die Konstanten: zwei Blöcke mit je eigenem Schlüssel, jeder Abschnitt
	 * nach dem ersten ist durch ein vorangestelltes Längenzeichen markiert.
	 */
	static {
		// Each part is cut into chunks: the first chunk's length comes from firstLengths, and each
		// later length is read from the character just before that chunk. Every character is XORed
		// with the part's key XORed with one of seven masks picked by position modulo 7, and the
		// interned results fill the table in order.
		String[] cryptedConstants = new String[22];
		int count = 0;
		String[] encryptedLists = { "", "" };
		int[] firstLengths = { 9, 8 };
		int[] keys = { 79, 98 };
		for (int part = 0; part < encryptedLists.length; part++) {
			String encryptedList = encryptedLists[part];
			int listLength = encryptedList.length();
			int chunkLength = firstLengths[part];
			int key = keys[part];
			int index = 0;
			while (true) {
				char[] chars = encryptedList.substring(index, index + chunkLength).toCharArray();
				int i = 0;
				do {
					int mask;
					switch (i % 7) {
					case 0:
						mask = 94;
						break;
					case 1:
						mask = 78;
						break;
					case 2:
						mask = 95;
						break;
					case 3:
						mask = 49;
						break;
					case 4:
						mask = 61;
						break;
					case 5:
						mask = 106;
						break;
					default:
						mask = 80;
						break;
					}
					chars[i] = (char) (chars[i] ^ (key ^ mask));
					i++;
				} while (i < chars.length);
				cryptedConstants[count++] = new String(chars).intern();
				index += chunkLength;
				// Stops when the index reaches the end of the part, so no length character is read
				// past it.
				if (index >= listLength) {
					break;
				}
				chunkLength = encryptedList.charAt(index);
				index++;
			}
		}
		strings = cryptedConstants;
	}

}
