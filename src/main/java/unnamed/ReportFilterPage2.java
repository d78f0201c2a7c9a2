package unnamed;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.Answer;

import shop.BasePanel;
import shop.BaseTagPanel;
import shop.CheckBoxField;
import shop.ComboField;
import shop.DateFormats;
import shop.DateTimePicker;
import shop.ResultPanel;
import shop.TextField2;
import shop.Widgets;

import tobject.TObject;

public class ReportFilterPage2 extends BaseTagPanel {
    private static final String[] strings = decodeStrings();
    private final ArrayList<String> typeItems = new ArrayList(Arrays.asList(strings[81], strings[89]));
    private final ArrayList<String> codes;
    private final ArrayList<String> names;
    private final ArrayList<String> statusItems = new ArrayList(Arrays.asList(strings[94], strings[98], strings[54], strings[88], strings[57], strings[83], strings[39]));
    private final ArrayList<String> selectedNames;
    private final ArrayList<String> sortItems = new ArrayList(Arrays.asList(strings[71], strings[20]));
    private final ArrayList<String> lookupItems;
    private final BasePanel context;
    private ComboField typeCombo;
    private CheckBoxField groupCheck;
    private ResultPanel groupList;
    private ComboField sourceCombo;
    private CheckBoxField filterCheck;
    private CheckBoxField flagCheck;
    private CheckBoxField activeCheck;
    private ComboField groupCombo;
    private ResultPanel columnList;
    private ComboField sortCombo;
    private CheckBoxField enabledCheck;
    private TextField2 titleText;
    private TextField2 nameText;
    private TextField2 noteText;
    private CheckBoxField dateRangeCheck;
    private DateTimePicker fromDate;
    private DateTimePicker fromTime;
    private DateTimePicker toDate;
    private DateTimePicker toTime;
    private ComboField statusCombo;
    private CheckBoxField includeCheck;
    private CheckBoxField archivedCheck;
    private CheckBoxField deletedCheck;
    private TextField2 codeText;

    public ReportFilterPage2(Session2 session, BasePanel context) throws DataException {
        super(session);
        this.codes = new ArrayList(List.of(""));
        this.names = new ArrayList(List.of(""));
        this.selectedNames = new ArrayList();
        this.lookupItems = new ArrayList(List.of(""));
        this.context = context;
        this.lookupItems.addAll(session.getSettings().getList(strings[68]));
        this.loadChoices();
        this.setTitle(strings[55]);
        this.setMessage(strings[53]);
        this.initialize(true);
    }

    private void loadChoices() throws DataException {
        Iterator iterator = ConfigParser.listAll().iterator();

        while(iterator.hasNext()) {
            TObject record = (TObject)iterator.next();
            String parentId = record.get(strings[79]);
            String metricName = record.get(strings[66]);
            if (!parentId.equalsIgnoreCase(strings[93]) && !metricName.equalsIgnoreCase(strings[4]) && !metricName.equalsIgnoreCase(strings[97])) {
                this.codes.add(parentId);
                this.names.add(record.get(strings[78]));
            }
        }

    }

    private void refreshNames() throws DataException {
        String typeKey = this.names.get(this.sourceCombo.getSelectionIndex());
        this.selectedNames.clear();
        ConfigParser.find(typeKey).stream().filter((item) -> {
            return item.get(strings[36]).equalsIgnoreCase(strings[48]) && !this.filterCheck.isChecked() ? false : true;
        }).forEach((item) -> {
            this.selectedNames.add(item.get(strings[3]));
        });
    }

    private void buildDateRow(Composite parent) {
        Composite dateGroup = Widgets.createGroup(parent, "", 2);
        GridLayout cbLayout = new GridLayout();
        cbLayout.numColumns = 2;
        Composite cbRow = new Composite(dateGroup, SWT.NONE);
        cbRow.setLayout(cbLayout);
        this.dateRangeCheck = new CheckBoxField(cbRow, strings[10], false);
        this.dateRangeCheck.addListener(SWT.Selection, (Listener & Serializable)(event) -> {
            boolean enabled = this.dateRangeCheck.isChecked();
            this.fromDate.setValue(enabled);
            this.fromTime.setValue(enabled);
            this.toDate.setValue(enabled);
            this.toTime.setValue(enabled);
        });
        Composite dgRow = Widgets.createPanel(dateGroup, 4);
        dgRow.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        this.fromDate = new DateTimePicker(dgRow, strings[21], LocalDate.from(LocalDateTime.now().minusDays(365L)));
        this.fromTime = new DateTimePicker(dgRow, strings[5], LocalTime.of(0, 0, 0));
        LocalDateTime nowDt = LocalDateTime.now();
        this.toDate = new DateTimePicker(dgRow, strings[41], LocalDate.from(nowDt));
        this.toTime = new DateTimePicker(dgRow, strings[38], LocalTime.from(nowDt));
        this.fromDate.setValue(false);
        this.fromTime.setValue(false);
        this.toDate.setValue(false);
        this.toTime.setValue(false);
    }

    private void buildControls(Composite parent, int type) {
        if (type == 0) {
            this.selectedNames.clear();
            this.buildFullForm(parent);
            this.updateColumnList();
        } else {
            this.buildCompactForm(parent);
        }

    }

    @Override
    public void populateArea(Composite parent) {
        Composite typeGroup = Widgets.createColumn(parent, 2);
        typeGroup.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
        this.typeCombo = (new ComboField(typeGroup, strings[29], this.typeItems, strings[92])).withWidth(250);
        Composite panel = Widgets.createPanel(parent, 1);
        this.typeCombo.addListener(SWT.Selection, (Listener & Serializable)((event) -> {
            Widgets.clear(panel);
            this.buildControls(panel, this.typeCombo.getSelectionIndex());
            panel.layout(true);
            this.initializeBounds();
        }));
        this.buildControls(panel, 0);
    }

    private void updateColumnList() {
        this.columnList.setEnabled(!this.filterCheck.isChecked() && !this.flagCheck.isChecked());
    }

    private void buildFullForm(Composite parent) {
        Composite left = Widgets.createPanel(parent, 2);
        this.groupCheck = new CheckBoxField(left, strings[9], false);
        this.groupCheck.addListener(SWT.Selection, (Listener & Serializable)((event) -> {
            this.groupList.setEnabled(!this.groupCheck.isChecked());
        }));
        Composite listRow = Widgets.createRow(left, 2);
        GridData listLayout = new GridData(GridData.FILL_HORIZONTAL);
        listLayout.horizontalSpan = 2;
        listRow.setLayoutData(listLayout);
        ArrayList groups = this.context.getSettings().getList(strings[46]);
        this.groupList = new ResultPanel(listRow, groups, strings[61], 6);
        if (groups.isEmpty()) {
            this.groupCheck.setSelection(Boolean.valueOf(true));
            this.groupList.setEnabled(false);
        }

        this.columnList = new ResultPanel(listRow, this.selectedNames, strings[74], 6);
        Composite fullRow = Widgets.createGroup(parent, "", 1);
        Composite mid = Widgets.createSplit(fullRow, 2);
        Composite leftCol = Widgets.createColumn(mid, 2);
        Composite rightCol = Widgets.createColumn(mid, 2);
        this.sourceCombo = new ComboField(leftCol, strings[37], this.codes, "");
        this.sourceCombo.addListener(SWT.Selection, (Listener & Serializable)((event) -> {
            try {
                this.refreshNames();
                this.columnList.setResult(this.selectedNames);
                this.updateColumnList();
                listRow.layout(true);
            } catch (DataException e) {
                Widgets.showError(e.getMessage());
            }

        }));
        this.filterCheck = new CheckBoxField(rightCol, strings[1], true);
        this.filterCheck.addListener(SWT.Selection, (Listener & Serializable)((event) -> {
            this.updateColumnList();
        }));
        this.sortCombo = new ComboField(leftCol, strings[62], this.statusItems, strings[95]);
        this.sortCombo.addListener(SWT.Selection, (Listener & Serializable)((event) -> {
            this.nameText.setEnabled(!this.sortCombo.getText().equalsIgnoreCase(strings[52]));
            this.noteText.setEnabled(!this.sortCombo.getText().equalsIgnoreCase(strings[35]));
        }));
        this.flagCheck = new CheckBoxField(rightCol, strings[6], false);
        this.flagCheck.addListener(SWT.Selection, (Listener & Serializable)((event) -> {
            this.sourceCombo.setEnabled(!this.flagCheck.isChecked());
            this.updateColumnList();
        }));
        this.groupCombo = new ComboField(leftCol, strings[23], this.sortItems, strings[24]);
        this.activeCheck = new CheckBoxField(rightCol, strings[43], false);
        Composite searchRow = Widgets.createGroup(parent, "", 2);
        this.titleText = new TextField2(searchRow, strings[51], "", 250);
        this.nameText = new TextField2(searchRow, strings[14], "", 512);
        this.noteText = new TextField2(searchRow, strings[40], "", 512);
        this.nameText.setEnabled(false);
        this.noteText.setEnabled(false);
        this.buildDateRow(parent);
    }

    private void buildCompactForm(Composite parent) {
        Composite top = Widgets.createPanel(parent, 2);
        this.groupCheck = new CheckBoxField(top, strings[91], false);
        this.groupCheck.addListener(SWT.Selection, (Listener & Serializable)((event) -> {
            this.groupList.setEnabled(!this.groupCheck.isChecked());
        }));
        ArrayList groups = this.context.getSettings().getList(strings[46]);
        this.groupList = new ResultPanel(top, groups, strings[11], 5);
        this.groupList.setColumns(2);
        if (groups.isEmpty()) {
            this.groupCheck.setSelection(Boolean.valueOf(true));
            this.groupList.setEnabled(false);
        }

        Composite controlRow = Widgets.createGroup(parent, "", 4);
        this.statusCombo = new ComboField(controlRow, strings[15], this.lookupItems, "");
        this.includeCheck = new CheckBoxField(controlRow, strings[58], false);
        this.sortCombo = new ComboField(controlRow, strings[22], this.statusItems, strings[95]);
        this.sortCombo.addListener(SWT.Selection, (Listener & Serializable)((event) -> {
            this.nameText.setEnabled(!this.sortCombo.getText().equalsIgnoreCase(strings[35]));
            this.noteText.setEnabled(!this.sortCombo.getText().equalsIgnoreCase(strings[35]));
        }));
        this.deletedCheck = new CheckBoxField(controlRow, strings[101], false);
        this.groupCombo = new ComboField(controlRow, strings[80], this.sortItems, strings[24]);
        this.archivedCheck = new CheckBoxField(controlRow, strings[32], false);
        this.enabledCheck = new CheckBoxField(controlRow, strings[13], false);
        this.activeCheck = new CheckBoxField(controlRow, strings[60], false);
        Composite searchRow = Widgets.createPanel(parent, 2);
        this.nameText = new TextField2(searchRow, strings[49], "", 512);
        this.noteText = new TextField2(searchRow, strings[69], "", 512);
        this.nameText.setEnabled(false);
        this.noteText.setEnabled(false);
        this.codeText = new TextField2(searchRow, strings[90], "", 64);
        this.buildDateRow(parent);
    }

    @Override
    protected boolean process(TObject ft) {
        if (this.groupCheck.isChecked()) {
            ft.put(strings[70], "");
        } else {
            ft.put(strings[46], this.groupList.getValue());
        }

        if (this.isActive(this.nameText)) {
            ft.put(strings[0], this.nameText.getText());
        }

        if (this.isActive(this.noteText)) {
            ft.put(strings[16], this.noteText.getText());
        }

        if (this.isActive(this.flagCheck)) {
            ft.put(strings[27], this.flagCheck.describe(Answer.YES_NO));
        }

        if (this.isActive(this.includeCheck)) {
            ft.put(strings[100], this.includeCheck.describe(Answer.YES_NO));
        }

        if (this.isActive(this.sourceCombo)) {
            ft.put(strings[73], this.sourceCombo.getText());
        }

        if (this.isActive(this.filterCheck)) {
            ft.put(strings[33], this.filterCheck.describe(Answer.YES_NO));
        }

        if (this.isActive(this.columnList)) {
            ft.put(strings[45], this.columnList.getValue());
        }

        ft.put(strings[17], this.groupCombo.getText());
        ft.put(strings[86], this.sortCombo.getText());
        if (this.isActive(this.statusCombo)) {
            ft.put(strings[34], this.statusCombo.getText());
        }

        if (this.isActive(this.deletedCheck)) {
            ft.put(strings[8], this.deletedCheck.describe(Answer.YES_NO));
        }

        if (this.isActive(this.activeCheck)) {
            ft.put(strings[26], this.activeCheck.describe(Answer.YES_NO));
        }

        if (this.dateRangeCheck.isChecked()) {
            LocalDateTime from = DateTimePicker.combineDateTime(this.fromDate, this.fromTime);
            ft.put(strings[25], from.format(DateFormats.DATE));
            ft.put(strings[47], from.format(DateFormats.TIME));
            LocalDateTime to = DateTimePicker.combineDateTime(this.toDate, this.toTime);
            ft.put(strings[77], to.format(DateFormats.DATE));
            ft.put(strings[19], to.format(DateFormats.TIME));
        }

        if (this.isActive(this.enabledCheck)) {
            ft.put(strings[30], this.enabledCheck.describe(Answer.YES_NO));
        }

        if (this.isActive(this.archivedCheck)) {
            ft.put(strings[12], this.archivedCheck.describe(Answer.YES_NO));
        }

        if (this.isActive(this.titleText)) {
            ft.put(strings[42], this.titleText.getText());
        }

        if (this.isActive(this.codeText)) {
            ft.put(strings[76], this.codeText.getText());
        }

        return true;
    }

    @Override
    protected boolean validate() {
        if (!this.process(this.record)) {
            return false;
        }

        try {
            ConfigParser.save(this.record);
        } catch (DataException e) {
            Widgets.showError(e.getMessage());
            return false;
        }

        this.showMessage(strings[85]);
        return true;
    }

    // Decodes the string table: two encoded blocks of length-prefixed chunks, each XOR-ed with its own key.
    private static String[] decodeStrings() {
        String[] decoded = new String[102];
        int si = 0;
        String data = "";
        int cs = "".length();
        int ck = 4;
        int op = -1;
        int nk = 19;
        boolean secondBlock = false;

        while(true) {
            ++op;
            char[] c = data.substring(op, op + ck).toCharArray();
            int i = 0;

            do {
                c[i] = (char)(c[i] ^ nk ^ (i % 7 == 0 ? 'f' : (i % 7 == 1 ? 'f' : (i % 7 == 2 ? '|' : (i % 7 == 3 ? 'f' : (i % 7 == 4 ? '\u001f' : (i % 7 == 5 ? 's' : '\u000b')))))));
                ++i;
            } while(i < c.length);

            decoded[si++] = (new String(c)).intern();
            if ((op += ck) < cs) {
                ck = data.charAt(op);
                continue;
            }

            if (secondBlock) {
                return decoded;
            }

            data = "";
            cs = "".length();
            ck = 13;
            op = -1;
            nk = 62;
            secondBlock = true;
        }
    }
}
