package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BaseTagPanel;
import shop.BasePanel;
import shop.ComboField;
import shop.LayoutHelper;
import shop.ResultPanel;
import shop.SpinnerField;
import tobject.TObject;

public class ProfileFilterPanel
extends BaseTagPanel {
    private ResultPanel sourcePanel;
    private final ArrayList<String> names = new ArrayList();
    private final ArrayList<String> choices = new ArrayList<String>(List.of(""));
    private final ArrayList<String> excludedNames = new ArrayList<String>(List.of(""));
    private final ArrayList<String> defaultValues;
    private final ArrayList<String> extraValues;
    private ComboField firstList;
    private ComboField valueList;
    private ComboField includeList;
    private ComboField excludeList;
    private ComboField altList;
    private SpinnerField spinner;
    private final ArrayList<String> sourceList;
    final int maxWidth = 200;
    private static final String[] strings;

    public ProfileFilterPanel(Session2 session, BasePanel basePanel) throws DataException {
        super(session);
        this.defaultValues = new ArrayList<String>(Arrays.asList(strings[4], strings[24], strings[10]));
        this.extraValues = new ArrayList<String>(Arrays.asList("", strings[23], strings[34]));
        this.sourceList = basePanel.getSettings().getList(strings[8]);
        this.loadNames();
        this.setTitle(strings[32]);
        this.setAllowEmpty(true);
        this.setHint(!this.sourceList.isEmpty() ? strings[9] : strings[21]);
    }

    private void loadNames() throws DataException {
        int[] flags = BackupContext.getFlags();
        for (TObject tObject : ConfigParser.listObjects(true)) {
            String type = tObject.get(strings[15]);
            String name = tObject.get(strings[38]);
            String string3 = ConfigParser.getObject(name).get(strings[29]);
            if (type.equalsIgnoreCase(strings[20]) || type.equalsIgnoreCase(strings[37])) {
                this.excludedNames.add(name);
            }
            if (!string3.equalsIgnoreCase(strings[13]) && (type.equalsIgnoreCase(strings[33]) || type.equalsIgnoreCase(strings[5]))) {
                this.names.add(name);
            }
            if (flags != null) break;
        }
        this.choices.addAll(ConfigParser.getSettings().getList(strings[16]));
    }

    @Override
    public void populateArea(Composite composite) {
        Composite grid = LayoutHelper.createGrid(composite, 2);
        this.sourcePanel = new ResultPanel(grid, this.sourceList, strings[6], 8);
        this.sourcePanel.setHorizontalSpan(2);
        this.sourcePanel.reload();
        this.firstList = new ComboField(grid, strings[26], this.choices, "").setWidth(200);
        this.firstList.addListener(SWT.Selection, (Listener & Serializable) event -> this.sourcePanel.setEnabled(this.firstList.hasSelection()));
        this.includeList = new ComboField(grid, strings[2], this.names, "").setWidth(200);
        this.excludeList = new ComboField(grid, strings[31], this.excludedNames, "").setWidth(200);
        this.valueList = new ComboField(grid, strings[35], this.defaultValues, strings[17]).setWidth(200);
        this.spinner = new SpinnerField(grid, strings[18], 1, 1, 999);
        this.altList = new ComboField(grid, strings[11], this.extraValues, "").setWidth(200);
    }

    @Override
    protected boolean process(TObject tObject) {
        if (this.isActive(this.sourcePanel)) {
            tObject.put(strings[19], this.sourcePanel.getText());
        }
        tObject.put(strings[28], this.firstList.getValue());
        if (!this.validateField(this.includeList)) {
            return false;
        }
        tObject.put(strings[30], this.includeList.getValue());
        tObject.put(strings[14], this.excludeList.getValue());
        tObject.put(strings[22], this.spinner.getValue());
        tObject.put(strings[0], this.valueList.getValue());
        tObject.put(strings[3], this.altList.getValue());
        return true;
    }

    @Override
    protected boolean validate() {
        if (!this.process(this.currentObject)) {
            return false;
        }
        try {
            this.process(ConfigParser.create(this.currentObject));
            return true;
        }
        catch (DataException dataException) {
            LayoutHelper.showError(dataException.getMessage());
            return false;
        }
    }

    static {
        // Decodes the XOR-masked string table, read in length-prefixed parts.
        String[] decoded = new String[40];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char partLength = '\u0004';
        int position = -1;
        int key = 30;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + partLength).toCharArray();
            int charIndex = 0;
            do {
                int mask;
                switch (charIndex % 7) {
                    case 0:
                        mask = 34;
                        break;
                    case 1:
                        mask = 25;
                        break;
                    case 2:
                        mask = 13;
                        break;
                    case 3:
                        mask = 22;
                        break;
                    case 4:
                        mask = 30;
                        break;
                    case 5:
                        mask = 45;
                        break;
                    default:
                        mask = 90;
                        break;
                }
                chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
                charIndex++;
            } while (charIndex < chars.length);
            decoded[count++] = new String(chars).intern();
            position += partLength;
            if (position < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            if (secondPart) {
                strings = decoded;
                break;
            }
            data = "";
            dataLength = "".length();
            partLength = '\f';
            position = -1;
            key = 44;
            secondPart = true;
        }
    }
}
