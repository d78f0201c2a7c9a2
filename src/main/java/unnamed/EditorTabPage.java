/*
 * Builds an editor page with two tabs, a scrollable form and a list table, and on validation
 * writes the collected settings through the context. populateArea creates the tab folder and has
 * createGeneralTab and createListTab fill it. Those methods assign the widget fields that the
 * listeners, checkInput and validate read later. Some fields are built only when context.hasOption
 * reports an option, so they stay null otherwise. validate fills the shared settings record, then
 * runs a fixed chain of context and AuthService calls and shows any DataException as an error.
 * Labels and keys come from the strings table built in the static initializer.
 */
package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import app.Bootstrap;

import shop.CheckBoxField;
import shop.ComboBox;
import shop.ComboField2;
import shop.Gui;
import shop.HashAlgorithm;
import shop.NumberField;
import shop.ShapeSet;
import shop.SpinnerField;
import shop.TextField2;

import tobject.TObject;

/**
 * TabPage: Editor tab with general and list sub-tabs.
 */
public class EditorTabPage extends AbstractRecordBuilder {

    public EditorTabPage(Session2 session, String recordId) throws DataException {
        super(recordId, session);
        // settings must be taken from the session here, because checkInput and validate both use
        // this same record.
        settings = session.getSettings(strings[90]);
        addEntry(strings[38]);
        setHeading(strings[64]);
    }

    @Override
    protected void populateArea(Composite area) {
        TabFolder folder = Gui.createTabFolder(area);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        // The fixed height hint keeps the folder from growing to the full form height, so the
        // general tab scrolls inside it instead.
        gd.heightHint = 480;
        folder.setLayoutData(gd);
        TabItem generalTab = new TabItem(folder, SWT.NONE);
        generalTab.setText(strings[88]);
        generalTab.setControl(createGeneralTab(folder));
        TabItem listTab = new TabItem(folder, SWT.NONE);
        listTab.setText(strings[68]);
        listTab.setControl(createListTab(folder));
    }

    /** Build form tab. */
    private Composite createGeneralTab(Composite parent) {
        // Only whether this snapshot is null matters below: it decides whether extraCombo is built
        // when levels are enabled.
        int[] flags = BackupContext.state();

        // Expanding both ways together with the setMinSize call at the end makes the scroll bar
        // appear only when the area is shorter than the form's preferred size.
        ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.V_SCROLL);
        scrollComp.setExpandHorizontal(true);
        scrollComp.setExpandVertical(true);
        Composite content = Gui.createGrid(scrollComp, 2);
        scrollComp.setContent(content);

        nameCombo = new ComboField2(content, strings[87], filteredItems, searchText);
        nameCombo.setWidth(200);

        // The intersection cast makes the lambda serializable. Each selection copies the combo
        // text into the list filter and refreshes listView.
        nameCombo.addListener(SWT.Selection, (Listener & Serializable) e -> {
            searchText = nameCombo.getText();
            listView.refresh(true);
        });

        // Seeds the filter with the initial text so the list matches the combo before any
        // selection.
        searchText = nameCombo.getText();

        hostField = new TextField2(content, strings[96], "", 64).markRequired();
        typeCombo = new ComboBox(content, strings[43], "", 64).disableAutoProcess();

        descriptionField = new ComboField2(content, settings.label(strings[82]),
                optionValues, "").setWidth(200);
        creationField = new ComboField2(content, settings.label(strings[10]),
                ownerNames, "").setWidth(200);
        parentRefField = new ComboField2(content, settings.label(strings[85]),
                numberFields, strings[46]);

        boolean levelsEnabled = context.hasOption(strings[20]);
        if (levelsEnabled) {
            levelCombo = new ComboField2(content, settings.label(strings[4]),
                    flagFields, strings[23]);
        }

        // skipped only when levels are enabled and no flags are present
        if (!levelsEnabled || flags != null) {
            extraCombo = new ComboField2(content, settings.label(strings[3]),
                    nameFields, strings[63]);
        }

        tertiaryFlag = new CheckBoxField(content, strings[94], false);
        retryCountField = new NumberField(content, settings.label(strings[32]), "",
                strings[19], "", 1, 9999);
        // mode2 must hold a decimal integer, or parseInt throws NumberFormatException out of
        // createGeneralTab.
        retryCountField.setValue(Integer.parseInt(mode2));
        approvedFlag = new CheckBoxField(content, strings[18], false);

        modeSelector = new ComboField2(content, settings.label(strings[86]), modeOptions, strings[33]);
        // The listener touches widgets created further down. It runs only on selection events, so
        // they exist by then. archivedFlag is null-checked because it is built only under option
        // strings[74].
        modeSelector.addListener(SWT.Selection, (Listener & Serializable) e -> {
            boolean isOnline = modeSelector.getText().equalsIgnoreCase(strings[66]);
            boolean isOther = modeSelector.getText().equalsIgnoreCase(strings[47]);

            primaryCombo.setEnabled(isOnline);
            labelField.setEnabled(isOnline);
            endField.setEnabled(isOnline);
            limitField.setEnabled(isOnline);
            activeFlag.setEnabled(!isOther);
            if (archivedFlag != null) archivedFlag.setEnabled(!isOther);
        });

        confirmFlag = new CheckBoxField(content, settings.label(strings[1]), false);
        limitField = new NumberField(content, settings.label(strings[37]), "",
                strings[65], "", 1, 999);
        primaryCombo = new ComboField2(content, settings.label(strings[2]),
                secondaryField, strings[66]);
        labelField = new ComboField2(content, settings.label(strings[57]),
                labelOptions, strings[80]);

        if (context.hasOption(strings[83])) {
            addSeparator(content);
            levelField = new ComboField2(content, strings[22],
                    extraField, strings[71]);

            levelField.addListener(SWT.Selection, (Listener & Serializable) e -> {
                boolean isManual = levelField.getText().equalsIgnoreCase(strings[76]);
                spinnerField.setEnabled(isManual);
            });

            // The spinner starts disabled and is enabled only while levelField reads strings[76],
            // ignoring case.
            spinnerField = new SpinnerField(content, strings[97], 6, 6, 8808, strings[55]);
            spinnerField.setEnabled(false);
            addSeparator(content);
        }

        lookupCombo = new ComboField2(content, settings.label(strings[89]), lookupOptions, strings[58]);
        groupCombo = new ComboField2(content, settings.label(strings[81]), lookupOptions, strings[103]);
        enabledBox = new CheckBoxField(content, settings.label(strings[100]), false);
        primaryFlag = new CheckBoxField(content, settings.label(strings[48]), true);
        noteField = new ComboField2(content, strings[16], sizeOptions, strings[79]);
        activeFlag = new CheckBoxField(content, settings.label(strings[8]), false);

        // commentField exists only when option strings[28] is absent, so it may be null.
        if (!context.hasOption(strings[28])) {
            commentField = new ComboField2(content, settings.label(strings[30]),
                    regionOptions, strings[69]);
        }

        rankField = new ComboField2(content, settings.label(strings[95]),
                keyFields, strings[11]);
        endField = new ComboField2(content, settings.label(strings[42]),
                endOptions, strings[6]);
        rangeField = new NumberField(content, strings[70], "",
                strings[98], "", 1, 65000);

        ownerField = new ComboField2(content, settings.label(strings[99]),
                groupNames, strings[62]);
        sequenceField = new ComboField2(content, settings.label(strings[91]),
                sourceFields, strings[60]);

        // The range fields are editable only for the custom sequence choice.
        sequenceField.addListener(SWT.Selection, (Listener & Serializable) e -> {
            boolean custom = sequenceField.getText().equalsIgnoreCase(strings[101]);
            rangeStart.setEnabled(custom);
            rangeEnd.setEnabled(custom);
        });

        rangeStart = new TextField2(content, strings[26], "", 255);
        // Limited to five characters and marked numeric.
        rangeEnd = new TextField2(content, strings[49], strings[84], 5);
        rangeEnd.setNumeric();

        if (context.hasOption(strings[74])) {
            archivedFlag = new CheckBoxField(content, settings.label(strings[44]), true);
            publishedFlag = new CheckBoxField(content, settings.label(strings[75]), true);
        }

        parentField = new TextField2(content, settings.label(strings[56]), "", 255);
        ratingField = new TextField2(content, strings[73], "", 255);
        codeField = new TextField2(content, settings.label(strings[5]), "", 255);

        if (context.hasOption(strings[74])) {
            countField = new TextField2(content, settings.label(strings[12]), "", 200);
        }

        // Firing after rangeStart and rangeEnd exist sets their initial enabled state from the
        // default choice. Firing any earlier would reach null fields.
        sequenceField.fireSelection();
        // The minimum size must be measured after every child is added, or the later rows would
        // fall outside the scroll range.
        scrollComp.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        return scrollComp;
    }

    /** List tab. */
    private Composite createListTab(Composite parent) {
        Composite area = Gui.createPanel(parent, 1);

        // Eight column headers from the table, with the no-refresh-icon type.
        ShapeSet config = ShapeSet.create(ColumnSpecs.DEFAULT, new String[] {
                strings[13], strings[52],
                strings[51], strings[9], strings[34], strings[7],
                strings[27], strings[77] })
            .setTypes(EnumSet.of(HashAlgorithm.T_NOREFRESHICON));

        // listView is shared with the name combo listener and with validate's group loop.
        listView = new ListView(this, area, config);
        return area;
    }

    /** The check boxes go under the keys their labels are read from. */
    @Override
    protected boolean checkInput(TObject record) {
        // Thanks to the short-circuit, the flags are written only if the base check passes. Each
        // box pairs by position with the key its label is read from.
        return super.checkInput(record) && putFlags(record,
                new String[] { strings[48], strings[8], strings[44], strings[75] },
                primaryFlag, activeFlag, archivedFlag, publishedFlag);
    }

    @Override
    protected boolean validate() {
        // When this snapshot is non-null, the group loop below stops after its first group.
        int[] flags = BackupContext.state();
        try {
            if (!checkInput(settings)) return false;

            context.create(settings);

            // Makes the default change only when the strings[53] value equals strings[0], ignoring
            // case. That value must not be null here.
            if (settings.get(strings[53]).equalsIgnoreCase(strings[0])) {
                context.setDefault(settings.get(strings[15]));
            }

            // The assignment is skipped when the strings[54] entry is empty.
            if (!settings.isEmpty(strings[54])) {
                addEntry(context.assign(settings.get(strings[54]),
                        settings.get(strings[78])));
            }

            // Each value in column strings[36] of the list table becomes a group call, and the
            // result of each is appended through addEntry.
            for (String group : listView.getTable().columnValues(strings[36])) {
                addEntry(context.addToGroup(settings.get(strings[17]),
                        settings.get(strings[78]), group));
                if (flags != null) break;
            }

            // The record is looked up after create and the group calls, so register sees the
            // stored fields. Invalidate runs before register for the same key.
            TObject result = context.find(settings.get(strings[78]));
            Bootstrap.AuthService.invalidate(context.connection,
                    settings.get(strings[78]));
            Bootstrap.AuthService.register(context.host, context.connection,
                    result.get(strings[40]), settings.get(strings[78]),
                    result.getInt(strings[50]));

            // Stores 0 unless the spinner is enabled, which happens only when levelField selected
            // the manual choice.
            context.store(
                    settings.get(strings[78]), settings.get(strings[67]),
                    Integer.valueOf(isEnabled(spinnerField) ? inputValues.getInt(strings[102]) : 0));

            showInfo(strings[72] + settings.get(strings[78]) + strings[21]);
            return true;
        } catch (DataException e) {
            // A DataException from any step skips all the later steps, and validate returns
            // whatever Gui.showError returns.
            return Gui.showError(e.getMessage());
        }
    }

    /**
     * Filled once by the static initializer and indexed from 0 to 103.
     */
    private static final String[] strings;

    // Decodes the string table: two encoded parts, each a run of length-prefixed chunks.
    static {
        // One slot for each entry read from the two parts.
        String[] decoded = new String[104];
        int decodedIdx = 0;
        String encoded = "";
        int encodedLen = encoded.length();
        char step = 3;
        int key = 5;
        boolean lastPart = false;
        int index = -1;
        // Each pass reads a chunk of step characters, starting just after the previous length
        // character.
        while (true) {
            index++;
            char[] arr = encoded.substring(index, index + step).toCharArray();
            int i = 0;
            do {
                int mask;
                // The mask cycles through seven values by position. Each character is XORed with
                // key^mask. For example, at i = 8, i % 7 is 1, so the mask is 105, and with key 5
                // the XOR value is 5^105 = 108.
                switch (i % 7) {
                case 0:
                    mask = 115;
                    break;
                case 1:
                    mask = 105;
                    break;
                case 2:
                    mask = 96;
                    break;
                case 3:
                    mask = 76;
                    break;
                case 4:
                    mask = 112;
                    break;
                case 5:
                    mask = 116;
                    break;
                default:
                    mask = 76;
                    break;
                }
                arr[i] = (char) (arr[i] ^ (key ^ mask));
                i++;
            } while (i < arr.length);
            // Interning lets equal entries share a single instance.
            decoded[decodedIdx++] = new String(arr).intern();
            index += step;
            // While characters remain, the one at index gives the length of the next chunk.
            if (index < encodedLen) {
                step = encoded.charAt(index);
                continue;
            }
            // Ends once the second part is exhausted.
            if (lastPart) {
                break;
            }
            // Switches to the second part with its own first length and key. index is reset to -1
            // so the increment starts reading at 0.
            lastPart = true;
            encoded = "";
            encodedLen = encoded.length();
            step = 15;
            key = 51;
            index = -1;
        }
        // Published only after every entry is decoded.
        strings = decoded;
    }
}
