package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.Bootstrap;

import shop.CheckBoxField;
import shop.ComboField2;
import shop.DialogPage;
import shop.Widgets;
import shop.SpinnerField;
import shop.TextField2;

import tobject.TObject;

public class SettingsPanel2 extends BaseSettingsPanel {

    private static final String[] STRINGS;

    // builds the string table from its encoded chunks
    static {
        String[] decoded = new String[64];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '\u0002';
        int position = -1;
        int key = 124;
        boolean lastBlob = false;
        while (true) {
            position++;
            String chunk = blob.substring(position, position + chunkLength);
            decoded[count++] = decode(chunk, key);
            if ((position += chunkLength) < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            if (lastBlob)
                break;
            blob = "";
            blobLength = "".length();
            chunkLength = ' ';
            position = -1;
            key = 50;
            lastBlob = true;
        }
        STRINGS = decoded;
    }

    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 60;
                    break;
                case 1:
                    mask = 92;
                    break;
                case 2:
                    mask = 113;
                    break;
                case 3:
                    mask = 70;
                    break;
                case 4:
                    mask = 124;
                    break;
                case 5:
                    mask = 24;
                    break;
                default:
                    mask = 1;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public SettingsPanel2(Session2 session, TObject settings) throws DataException {
        super(settings.get(STRINGS[15]), session);

        this.settings = session.loadObject(settings.get(STRINGS[28]));

        setDescription(STRINGS[44]);
        setLabel(STRINGS[51]);
    }

    @Override
    public void createControls(Composite container) {
        Composite grid = Widgets.createGrid(container, 2);

        nameField = new TextField2(grid, STRINGS[29], settings.get(STRINGS[28]));
        typeCombo = new ComboField2(grid, STRINGS[32], typeItems, settings.get(STRINGS[2]));

        typeCombo.addListener(SWT.Selection, (Listener & Serializable) e ->
                typeValue = typeCombo.getText());

        pathCombo = new ComboField2(grid, settings.getCaption(STRINGS[36]),
                pathItems, settings.get(STRINGS[36]));

        flagCheck = new CheckBoxField(grid, STRINGS[10],
                settings.getBool(STRINGS[18]));

        addSpacer(grid);

        String modeValue = computeValue(settings);

        modeCombo = new ComboField2(grid, STRINGS[34], modeItems, modeValue);

        modeCombo.addListener(SWT.Selection, (Listener & Serializable) e ->
                countSpinner.setValue(
                        modeCombo.getText().equalsIgnoreCase(STRINGS[11])));

        int countValue = settings.isEmptyValue(STRINGS[35]) ?
                6 : settings.getInt(STRINGS[35]);

        countSpinner = new SpinnerField(grid, STRINGS[40],
                countValue, 6,
                8808, STRINGS[55]);

        countSpinner.setValue(
                modeValue.equalsIgnoreCase(STRINGS[53]));

        addSpacer(grid);

        reviewCheck = new CheckBoxField(grid, settings.getCaption(STRINGS[22]),
                settings.getBool(STRINGS[47]));
        archiveCheck = new CheckBoxField(grid, settings.getCaption(STRINGS[63]),
                settings.getBool(STRINGS[4]));
        hiddenCheck = new CheckBoxField(grid, settings.getCaption(STRINGS[49]),
                settings.getBool(STRINGS[27]));

        addSpacer(grid);

        enableCheck = new CheckBoxField(grid,
                settings.getCaption(STRINGS[1]),
                settings.get(STRINGS[9]).equalsIgnoreCase(STRINGS[42]));

        enableCheck.addListener(SWT.Selection, (Listener & Serializable) e ->
                levelCombo.setValue(enableCheck.isChecked()));

        String levelValue = settings.get(STRINGS[21]);
        boolean enableValue = levelValue.equalsIgnoreCase(STRINGS[14]);

        if (levelValue.equalsIgnoreCase(STRINGS[60]))
            levelValue = STRINGS[37];

        if (levelValue.equalsIgnoreCase(STRINGS[52]))
            levelValue = STRINGS[33];

        if (levelValue.equalsIgnoreCase(STRINGS[19]))
            levelValue = STRINGS[46];

        levelCombo = new ComboField2(grid, STRINGS[17],
                levelItems, levelValue);

        enableCheck.setValue(enableValue);
        levelCombo.setValue(enableValue);

        debugCheck = new CheckBoxField(grid, STRINGS[7], false);

        addSpacer(grid);

        hostField = new TextField2(grid, settings.getCaption(STRINGS[56]),
                settings.get(STRINGS[5]), 255);
        portField = new TextField2(grid, STRINGS[6],
                settings.get(STRINGS[12]), 255);
    }

    @Override
    protected boolean saveChanges() {
        if (!validate(settings))
            return false;

        String copyText = settings.get(STRINGS[30]);

        if (!new DialogPage(STRINGS[13] + copyText).openDialog())
            return false;

        try {
            ConfigParser.mergeDefaults(settings, defaults);

            if (!settings.get(STRINGS[57]).equalsIgnoreCase(
                    defaults.get(STRINGS[18]))) {
                if (defaults.getBool(STRINGS[18])) {
                    applyRecord(ConfigParser.parseEntry(
                            defaults.get(STRINGS[28])));
                } else {
                    applyRecord(ConfigParser.parseEntryAlt(
                            defaults.get(STRINGS[28])));
                }
            }

            if (!settings.get(STRINGS[31]).equalsIgnoreCase(
                    defaults.get(STRINGS[36]))) {
                if (!settings.isEmptyValue(STRINGS[36]))
                    ConfigParser.saveEntry(
                            settings.get(STRINGS[36]),
                            defaults.get(STRINGS[28]));

                if (!defaults.isEmptyValue(STRINGS[36]))
                    applyRecord(ConfigParser.saveAlt(
                            defaults.get(STRINGS[36]),
                            defaults.get(STRINGS[28])));
            }

            if (hasValue(modeCombo)) {
                int existingCount = isSpinnerEnabled(countSpinner)
                        ? settings.getInt(STRINGS[45]) : 0;

                int newCount = isSpinnerEnabled(countSpinner)
                        ? defaults.getInt(STRINGS[35]) : 0;

                String existingMode = hasValue(modeCombo)
                        ? computeValue(settings) : "";

                String newMode = hasValue(modeCombo)
                        ? modeCombo.getText() : "";

                if (!existingMode.equalsIgnoreCase(newMode) ||
                        existingCount != newCount) {
                    ConfigParser.saveValue(defaults.get(STRINGS[28]),
                            defaults.get(STRINGS[26]), newCount);
                }
            }

            Long metaId = Bootstrap.config.find(
                    ConfigParser.cacheGroup,
                    settings.get(STRINGS[28]));

            if (metaId == null)
                metaId = Bootstrap.config.lookup(
                        ConfigParser.cacheName,
                        ConfigParser.cacheGroup,
                        settings.get(STRINGS[59]),
                        settings.get(STRINGS[28]),
                        settings.getInt(STRINGS[61]));

            Bootstrap.config.store(metaId,
                    ConfigParser.cacheName,
                    defaults.get(STRINGS[28]),
                    defaults.get(STRINGS[16]),
                    defaults.get(STRINGS[58]),
                    defaults.getInt(STRINGS[25]));

            String refreshedName = settings.get(STRINGS[28]);

            setStatus(STRINGS[20]
                    + refreshedName
                    + STRINGS[48]);

            return true;
        } catch (DataException e) {
            Widgets.showMessage(e.getMessage());
            return false;
        }
    }
}
