package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.CheckBoxField;
import shop.ComboField;
import shop.NumberField;
import shop.ResultDialog;
import shop.SpinnerField;
import shop.TextField2;
import shop.UiUtil;
import shop.func.Formatter;

import tobject.TObject;
import tobject.TResult;

public class FieldPanel extends EditPanel {

    private static final String[] strings18;
    private static boolean active;

    public FieldPanel(Session2 context, TObject object) throws DataException {
        super(context);
        this.values = context.loadObject(object.get(strings18[57]));
        setTitle(strings18[35]);
        setMessage(strings18[53]);
    }

    @Override
    public void populateArea(Composite panel) {
        boolean wasActive = isActive();
        String type = this.values.get(strings18[50]);

        Composite panel2 = UiUtil.createGrid(panel, 2);

        if (type.equalsIgnoreCase(strings18[59])) buildStandardGroup(panel2);
        if (type.equalsIgnoreCase(strings18[20])) buildExtendedGroup(panel2);
        if (type.equalsIgnoreCase(strings18[23])) buildSimpleGroup(panel2);
        if (type.equalsIgnoreCase(strings18[51])) buildVariantGroup(panel2);
        if (type.equalsIgnoreCase(strings18[17])) buildTooltipGroup(panel2);
        if (type.equalsIgnoreCase(strings18[19])) buildAltGroup(panel2);
        if (type.equalsIgnoreCase(strings18[46])) buildAttachmentGroup(panel2);
        if (type.equalsIgnoreCase(strings18[40])) buildCompactGroup(panel2);
        if (type.equalsIgnoreCase(strings18[43])) buildNumericGroup(panel2);
        if (type.equalsIgnoreCase(strings18[33])) buildMinimalGroup(panel2);
        if (type.equalsIgnoreCase(strings18[30])) buildLinkedGroup(panel2);
        if (type.equalsIgnoreCase(strings18[67])) buildSeparatedGroup(panel2);
        if (type.equalsIgnoreCase(strings18[55])) buildReducedGroup(panel2);
        if (type.equalsIgnoreCase(strings18[49])) buildRangeGroup(panel2);
        if (type.equalsIgnoreCase(strings18[65])) buildSpecialGroup(panel2);

        if (ResultDialog.getMode() != 0) setActive(!wasActive);
    }

    private TextField2 createDescriptionField(Composite panel) {
        TextField2 f = new TextField2(panel, strings18[34],
                (this.values.isEmptyValue(strings18[27]) ? "" : this.values.get(strings18[42]) + ""), 15);
        f.setToolTip(Formatter.format(this.values.get(strings18[42]), Formatter.MB));
        f.setHint(strings18[4]);
        return f;
    }

    private void addSpinners(Composite panel) {
        this.firstSpinner = new SpinnerField(panel, this.values.getDescription(strings18[26]),
                this.values.getInt(strings18[26]), 0, 9999, strings18[10]);
        this.secondSpinner = new SpinnerField(panel, this.values.getDescription(strings18[29]),
                this.values.getInt(strings18[47]), 0, 9999, strings18[10]);
    }

    private void addTextArea(Composite panel) {
        this.numberField = new NumberField(panel, this.values.getDescription(strings18[25]),
                this.values.get(strings18[9]), strings18[5], strings18[45], 0, 4096);
    }

    private void addBaseFields(Composite panel) {
        new TextField2(panel, this.values.getDescription(strings18[2]), this.values.get(strings18[2]));
        this.keyField = new TextField2(panel, this.values.getDescription(strings18[57]), this.values.get(strings18[57]));
        this.baseCombo = new ComboField(panel, this.values.getDescription(strings18[36]), this.baseOptions, this.values.get(strings18[6]));
    }

    private void buildStandardGroup(Composite panel) {
        addBaseFields(panel);
        this.mainCombo = new ComboField(panel, this.values.getDescription(strings18[32]), this.standardOptions, this.values.get(strings18[32]));
        this.descriptionField = createDescriptionField(panel);
        this.shortField = new TextField2(panel, this.values.getDescription(strings18[54]), this.values.get(strings18[54]), 8);
        addSpinners(panel);
        addTextArea(panel);
    }

    private void buildExtendedGroup(Composite panel) {
        addBaseFields(panel);
        this.extraCombo = new ComboField(panel, this.values.getDescription(strings18[16]), this.extraOptions, strings18[39]);
        this.mainCombo = new ComboField(panel, this.values.getDescription(strings18[32]), this.extendedOptions, this.values.get(strings18[32]));
        this.descriptionField = createDescriptionField(panel);
        this.shortField = new TextField2(panel, this.values.getDescription(strings18[54]), this.values.get(strings18[54]), 8);
        addSpinners(panel);
        addTextArea(panel);
        this.trailingCombo = new ComboField(panel, this.values.getDescription(strings18[48]), this.trailingOptions, this.values.get(strings18[38]));
    }

    private void buildSimpleGroup(Composite panel) {
        addBaseFields(panel);
        this.mainCombo = new ComboField(panel, this.values.getDescription(strings18[32]), this.simpleOptions, this.values.get(strings18[32]));
        this.descriptionField = createDescriptionField(panel);
        this.shortField = new TextField2(panel, this.values.getDescription(strings18[54]), this.values.get(strings18[54]), 8);
        addSpinners(panel);
        addTextArea(panel);
    }

    private void buildVariantGroup(Composite panel) {
        addBaseFields(panel);
        this.mainCombo = new ComboField(panel, this.values.getDescription(strings18[32]), this.variantOptions, this.values.get(strings18[32]));
        this.descriptionField = createDescriptionField(panel);
        this.shortField = new TextField2(panel, this.values.getDescription(strings18[54]), this.values.get(strings18[54]), 8);
        addSpinners(panel);
        addTextArea(panel);
    }

    private void buildTooltipGroup(Composite panel) {
        this.keyField = new TextField2(panel, this.values.getDescription(strings18[57]), this.values.get(strings18[57]));
        this.longTextField = new TextField2(panel, this.values.getDescription(strings18[37]), this.values.get(strings18[7]), 255);
        this.tooltipField = new TextField2(panel, strings18[62], (this.values.isEmptyValue(strings18[21]) ? "" : this.values.get(strings18[22]) + ""), 15);
        this.tooltipField.getLabel().setToolTipText(Formatter.format(this.values.get(strings18[22]), Formatter.MB));
        addTextArea(panel);
    }

    private void buildAltGroup(Composite panel) {
        addBaseFields(panel);
        this.mainCombo = new ComboField(panel, this.values.getDescription(strings18[18]), this.altOptions, this.values.get(strings18[32]));
        this.descriptionField = createDescriptionField(panel);
        this.shortField = new TextField2(panel, this.values.getDescription(strings18[3]), this.values.get(strings18[54]), 8);
        addSpinners(panel);
        addTextArea(panel);
    }

    private void buildAttachmentGroup(Composite panel) {
        this.keyField = new TextField2(panel, this.values.getDescription(strings18[57]), this.values.get(strings18[57]));
        try {
            TResult choiceResult = ConfigParser.loadChoices();
            this.choiceCombo = new ComboField(panel, this.values.getDescription(strings18[56]),
                    choiceResult.columnValues(strings18[1]), this.values.get(strings18[58]));
        } catch (DataException e) {
            // Choice field is skipped when the choices cannot be loaded
        }
        if (this.values.hasKey(strings18[11])) {
            this.attachmentCombo = new ComboField(panel, this.values.getDescription(strings18[66]),
                    this.attachmentOptions, this.values.get(strings18[66]));
        }
    }

    private void buildNumericGroup(Composite panel) {
        this.keyField = new TextField2(panel, this.values.getDescription(strings18[57]), this.values.get(strings18[57]));
        this.countSpinner = new SpinnerField(panel, this.values.getDescription(strings18[9]),
                this.values.getInt(strings18[9]), 1, 4096);
        this.secondDescriptionField = createDescriptionField(panel);
        this.mediumTextField = new TextField2(panel, this.values.getDescription(strings18[61]), this.values.get(strings18[44]), 200);
        this.checkBox = new CheckBoxField(panel, this.values.getDescription(strings18[8]), this.values.getBool(strings18[15]));
    }

    private void buildMinimalGroup(Composite panel) {
        addBaseFields(panel);
        this.descriptionField = createDescriptionField(panel);
        addSpinners(panel);
        addTextArea(panel);
    }

    private void buildLinkedGroup(Composite panel) {
        addBaseFields(panel);
        this.mainCombo = new ComboField(panel, this.values.getDescription(strings18[32]), this.linkedOptions, this.values.get(strings18[32]));
        this.linkedCombo = new ComboField(panel, this.values.getDescription(strings18[12]), this.linkedExtraOptions, this.values.get(strings18[60]));
        this.descriptionField = createDescriptionField(panel);
        this.shortField = new TextField2(panel, this.values.getDescription(strings18[54]), this.values.get(strings18[54]), 8);
        addSpinners(panel);
        addTextArea(panel);
        this.trailingCombo = new ComboField(panel, this.values.getDescription(strings18[38]), this.trailingOptions, this.values.get(strings18[38]));
    }

    private void buildCompactGroup(Composite panel) {
        addBaseFields(panel);
        this.mainCombo = new ComboField(panel, this.values.getDescription(strings18[32]), this.compactOptions, this.values.get(strings18[32]));
        this.descriptionField = createDescriptionField(panel);
        this.shortField = new TextField2(panel, this.values.getDescription(strings18[54]), this.values.get(strings18[54]), 8);
        addSpinners(panel);
        addTextArea(panel);
    }

    private void buildSeparatedGroup(Composite panel) {
        addBaseFields(panel);
        this.descriptionField = createDescriptionField(panel);
        this.shortField = new TextField2(panel, this.values.getDescription(strings18[54]), this.values.get(strings18[54]), 8);
        addSpinners(panel);
        addTextArea(panel);
    }

    private void buildReducedGroup(Composite panel) {
        addBaseFields(panel);
        this.secondDescriptionField = createDescriptionField(panel);
        addSpinners(panel);
        addTextArea(panel);
    }

    private void buildRangeGroup(Composite panel) {
        this.keyField = new TextField2(panel, this.values.getDescription(strings18[31]), this.values.get(strings18[57]));
        this.rangeCombo = new ComboField(panel, this.values.getDescription(strings18[41]), this.rangeOptions, this.values.get(strings18[13]));
        this.secondDescriptionField = createDescriptionField(panel);
        this.firstRangeSpinner = new SpinnerField(panel, this.values.getDescription(strings18[63]),
                this.values.getInt(strings18[24]), 1, 1000, strings18[64]);
        this.secondRangeSpinner = new SpinnerField(panel, this.values.getDescription(strings18[14]),
                this.values.getInt(strings18[28]), 1, 1000, strings18[0]);
        this.shortField = new TextField2(panel, this.values.getDescription(strings18[54]), this.values.get(strings18[54]), 8);
        this.firstSpinner = new SpinnerField(panel, this.values.getDescription(strings18[52]),
                this.values.getInt(strings18[26]), 0, 9999, strings18[10]);
        this.countSpinner = new SpinnerField(panel, this.values.getDescription(strings18[9]),
                this.values.getInt(strings18[9]), 1, 4096);
    }

    private void buildSpecialGroup(Composite panel) {
        addBaseFields(panel);
        this.mainCombo = new ComboField(panel, this.values.getDescription(strings18[32]), this.specialOptions, this.values.get(strings18[32]));
        this.shortField = new TextField2(panel, this.values.getDescription(strings18[54]), this.values.get(strings18[54]), 8);
        this.descriptionField = createDescriptionField(panel);
        addSpinners(panel);
        addTextArea(panel);
    }

    @Override
    protected boolean validate() {
        if (!checkValues(this.values)) return false;
        try {
            setResult(ConfigParser.submit(this.values, this.target));
            return true;
        } catch (DataException e) {
            return UiUtil.showError(e.getMessage());
        }
    }

    public static void setActive(boolean active) { FieldPanel.active = active; }
    public static boolean isActive() { return active; }

    public static boolean markFinished() {
        return !isActive() ? true : false;
    }

    // Decodes the string table; the second part uses its own key
    static {
        String[] x = new String[68];
        int idx = 0;
        String encoded = "";
        int elen = "".length();
        char t = '\u0003';
        setActive(true);
        int i = -1;
        int key = 85;
        boolean lastPart = false;

        while (true) {
            i++;
            String block = encoded.substring(i, i + t);
            char[] chars = block.toCharArray();
            int clen = 0;
            do {
                int mask;
                switch (clen % 7) {
                    case 0:
                        mask = 120;
                        break;
                    case 1:
                        mask = 59;
                        break;
                    case 2:
                        mask = 12;
                        break;
                    case 3:
                        mask = 101;
                        break;
                    case 4:
                        mask = 75;
                        break;
                    case 5:
                        mask = 23;
                        break;
                    default:
                        mask = 104;
                        break;
                }
                chars[clen] = (char) (chars[clen] ^ (key ^ mask));
                clen++;
            } while (clen < chars.length);
            x[idx++] = new String(chars).intern();
            i += t;
            if (i < elen) {
                t = encoded.charAt(i);
                continue;
            }
            if (lastPart) {
                break;
            }
            encoded = "";
            elen = "".length();
            t = '\u0011';
            i = -1;
            key = 37;
            lastPart = true;
        }

        strings18 = x;
    }
}
