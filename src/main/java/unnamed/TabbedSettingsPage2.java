/*
 * Builds a settings page whose content is a four-tab folder of form fields, lists and tables, and
 * stores the page's record on save. Every caption and lookup key comes from the static strings
 * array, which is filled once when the class loads by running each packed segment through decode.
 * buildContent adds the tabs in the order connection, list, schedule, template, and each tab's
 * create method builds its widgets and assigns them to fields. Listeners tie some widgets
 * together, so that one control's state enables another or resizes a panel. save checks the
 * session, validates record, stores it, then attaches the selected settings row to the stored
 * entry.
 */
package unnamed;

import java.io.Serializable;
import java.time.LocalTime;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import app.Bootstrap;
import app.results.AppSession;
import shop.CheckBoxField;
import shop.ComboField2;
import shop.DateTimePicker;
import shop.ShapeSet;

import tobject.TObject;
import tobject.TResult;

public class TabbedSettingsPage2 extends SettingsPage {
    /**
     * Indexed by decode order across both tables, so each strings[n] in this class depends on
     * where its segment sits in the packed text.
     */
    private static final String[] strings;

    static {
        // Two packed tables of length-prefixed segments, each decoded with its own key
        String[] decoded = new String[53];
        int count = 0;
        String packed = "";
        int segmentLength = 4;
        int position = -1;
        while (true) {
            // position starts at -1, so the first increment lands on 0; after that the increment
            // steps past the length char read at the end of the previous pass.
            position++;
            decoded[count++] = decode(packed.substring(position, position + segmentLength), 67);
            position += segmentLength;
            if (position >= packed.length()) {
                break;
            }
            // Only the first segment has a fixed length; each later length is the numeric value of
            // the char right after the previous segment.
            segmentLength = packed.charAt(position);
        }
        packed = "";
        // The second table starts with a segment length of 10 and uses key 37, and count is not
        // reset, so its strings follow the first table's in the array.
        segmentLength = 10;
        position = -1;
        while (true) {
            position++;
            decoded[count++] = decode(packed.substring(position, position + segmentLength), 37);
            position += segmentLength;
            if (position >= packed.length()) {
                break;
            }
            segmentLength = packed.charAt(position);
        }
        strings = decoded;
    }

    /**
     * XORs each char with key ^ mask, where the mask cycles through seven fixed values by index;
     * for example, index 9 gives 9 % 7 = 2, mask 51, and with key 67 the char is XORed with 67 ^
     * 51 = 112. The result is interned, so equal decoded texts share one instance.
     */
    private static String decode(String segment, int key) {
        char[] chars = segment.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 71;
                    break;
                case 1:
                    mask = 35;
                    break;
                case 2:
                    mask = 51;
                    break;
                case 3:
                    mask = 40;
                    break;
                case 4:
                    mask = 94;
                    break;
                case 5:
                    mask = 61;
                    break;
                default:
                    mask = 88;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public TabbedSettingsPage2() {
        // Title and description are looked up by index, so reordering either packed table would
        // change which text appears here.
        super(strings[8]);
        setDescription(strings[10]);
    }

    @Override
    public void buildContent(Composite parent) {
        TabFolder tabFolder = shop.WidgetFactory.createTabFolder(parent);

        TabItem item = new TabItem(tabFolder, SWT.NONE);
        item.setText(strings[25]);
        item.setControl(createConnectionTab(tabFolder));

        item = new TabItem(tabFolder, SWT.NONE);
        item.setText(strings[6]);
        item.setControl(createListTab(tabFolder));

        item = new TabItem(tabFolder, SWT.NONE);
        item.setText(strings[2]);
        item.setControl(createScheduleTab(tabFolder));

        item = new TabItem(tabFolder, SWT.NONE);
        item.setText(strings[39]);
        item.setControl(createTemplateTab(tabFolder));
    }

    private Composite createConnectionTab(final Composite parent) {
        Composite group = shop.WidgetFactory.createPanel(parent, 1);

        Composite panel = shop.WidgetFactory.createGridPanel(group, 2);
        firstTextField = new shop.TextField2(panel, strings[12], "", 150).focus();
        secondTextField = new shop.TextField2(panel, strings[26], "", 150);

        firstCheckBox = new CheckBoxField(panel, strings[52], true);
        firstCombo = new shop.ComboField(panel, strings[7], firstValues, "");

        secondCombo = new shop.ComboField(panel, strings[27], secondValues, "");
        // The listener runs only on a later selection event, by which time the next line has
        // assigned secondCheckBox; choosing index 1 disables it, and any other index enables it.
        secondCombo.addListener(SWT.Selection, (Listener & Serializable) event -> secondCheckBox.setEnabled(secondCombo.getSelectedIndex() != 1));

        secondCheckBox = new CheckBoxField(panel, strings[19], true);
        thirdCombo = new shop.ComboField(panel, strings[1], Bootstrap.fileNames, Bootstrap.appName);
        thirdCombo.setWidth(100);

        shop.ResultBuilder builder = new shop.ResultBuilder(optionsSource)
                .setPrefix(strings[21])
                .compact()
                .setSuffix(strings[16]);
        comboWithOptions = new ComboField2(panel, builder);
        comboWithOptions.setWidth(100);
        thirdCheckBox = new CheckBoxField(panel, strings[9], false);

        addFiller(panel);
        fourthCheckBox = new CheckBoxField(panel, strings[13], false);
        fourthCheckBox.addListener(SWT.Selection, (Listener & Serializable) (event -> thirdTextField.setEnabled(fourthCheckBox.isSelected())));
        thirdTextField = new shop.TextField2(panel, strings[37], "", 200);
        thirdTextField.setEnabled(false);

        // A second, three-column grid below the first holds the last text field and the link that
        // opens InfoDialog.
        panel = shop.WidgetFactory.createGridPanel(group, 3);
        fourthTextField = new shop.TextField2(panel, AppSession.label(strings[5]), "", 255);
        Link link = new Link(panel, SWT.NONE);
        link.setText(strings[50]);
        link.addListener(SWT.Selection, (Listener & Serializable) event -> new InfoDialog().open());

        return group;
    }

    private Composite createScheduleTab(final Composite parent) {
        Composite panel = shop.WidgetFactory.createGridPanel(parent, 2);
        dateTimePicker = new DateTimePicker(panel, strings[51], LocalTime.now());
        numberField = new shop.NumberField(panel, strings[28], "", strings[11],"",  1, 31);
        numberField.setValue(1);
        // Each spinner change copies its value into resultPanel's horizontal span; resultPanel is
        // assigned on the next line, before any event can fire.
        numberField.getSpinner().addListener(SWT.Selection, (Listener & Serializable) event -> resultPanel.setHorizontalSpan(numberField.getSpinner().getSelection()));
        resultPanel = new shop.ResultPanel(panel,
                Bootstrap.parameterTable.query(strings[31], strings[0]), strings[41], 7);
        resultPanel.setHorizontalSpan(2);
        resultPanel.reload();
        return panel;
    }

    private Composite createTemplateTab(final Composite parent) {
        Composite group = shop.WidgetFactory.createPanel(parent, 1);
        String[] templateNames = { strings[17], strings[46], strings[23]};
        settingsList = new SettingsList(this, group, ShapeSet.getOrCreateSplit(strings[24], templateNames));
        return group;
    }

    private Composite createListTab(final Composite parent) {
        Composite panel = shop.WidgetFactory.createPanel(parent, 2);
        listPanel = new ListPanel(this, panel, result,
                strings[29], 7);
        Group group = new Group(panel, SWT.NONE);
        group.setText(strings[49]);
        group.setLayout(shop.WidgetFactory.gridLayout(1, 2, 2));
        group.setLayoutData(new GridData(GridData.FILL_BOTH));
        final String[] columnNames = {strings[18], strings[42], strings[20], strings[47], strings[48]};
        resultTablePanel = new ResultTablePanel(this, group, columnNames, EnumSet.of(shop.HashAlgorithm.T_NOMENUICON, shop.HashAlgorithm.T_NOBTNCHECKALL));
        // The table is shown but disabled, so it displays rows without accepting input.
        resultTablePanel.getTable().setEnabled(false);
        return panel;
    }

    @Override
    protected boolean save() {
        // In a read-only session the page only shows a message and returns true without storing
        // anything.
        if (AppSession.current().isReadOnly()) {
            showMessage(strings[33]);
            return true;
        }
        // A failed validation returns false before anything is stored.
        if (! validate(record))
            return false;

        Bootstrap.config.store(record);

        // The stored entry is looked up again by a key from record; the attach step runs only when
        // that lookup finds something, and it links the entry's int field to a value from the
        // settings list's selected row.
        TObject stored = Bootstrap.config.find(record.get(strings[32]));
        if (!stored.isEmpty()) {
            Bootstrap.config.attach(stored.getInt(strings[14]),
                    settingsList.getSelectedRow().getString(strings[31]), null);
        }
        return true;
    }
}
