package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

import shop.BaseTagPanel;
import shop.ComboField;
import shop.LayoutHelper;
import shop.TextField2;
import tobject.TObject;

public class EntryEditorPanel
extends BaseTagPanel {
    private final TObject entry;
    private final ArrayList<String> names;
    private final ArrayList<String> options;
    private final ArrayList<String> modes;
    private final ArrayList<String> flags;
    private TextField2 nameField;
    private TextField2 noteField;
    private ComboField typeList;
    private ComboField groupList;
    private ComboField scopeList;
    private ComboField ruleList;
    private static final String[] strings;

    public EntryEditorPanel(Session2 session, TObject entry) throws DataException {
        super(session);
        this.names = new ArrayList(List.of(""));
        this.options = new ArrayList<String>(Arrays.asList(strings[2], strings[5], strings[23]));
        this.modes = new ArrayList<String>(Arrays.asList(strings[25], strings[13]));
        this.flags = new ArrayList<String>(Arrays.asList(strings[9], strings[19]));
        this.entry = entry;
        this.loadNames();
        this.setTitle(strings[20]);
        this.setHint(strings[8]);
    }

    private void loadNames() throws DataException {
        int[] sharedFlags = BackupContext.getFlags();
        for (TObject member : ConfigParser.listMembers(this.entry.get(strings[14]))) {
            if (!member.get(strings[6]).equalsIgnoreCase(strings[11])) {
                this.names.add(member.get(strings[28]));
            }
            if (sharedFlags == null) continue;
            return;
        }
    }

    @Override
    public void populateArea(Composite composite) {
        Composite grid = LayoutHelper.createGrid(composite, 2);
        this.nameField = new TextField2(grid, strings[15], this.entry.get(strings[12]));
        this.noteField = new TextField2(grid, strings[27], "", 512);
        this.typeList = new ComboField(grid, strings[1], this.names, "");
        this.groupList = new ComboField(grid, strings[16], this.options, strings[21]);
        this.scopeList = new ComboField(grid, strings[7], this.modes, strings[17]);
        this.ruleList = new ComboField(grid, strings[18], this.flags, strings[24]);
    }

    @Override
    protected boolean process(TObject target) {
        target.put(strings[26], this.nameField.getText());
        target.put(strings[3], this.noteField.getText());
        target.put(strings[4], this.typeList.getValue());
        target.put(strings[0], this.groupList.getValue());
        target.put(strings[10], this.scopeList.getValue());
        if (this.isActive(this.ruleList)) {
            target.put(strings[22], this.ruleList.getValue());
        }
        return true;
    }

    @Override
    protected boolean validate() {
        if (!this.process(this.currentObject)) {
            return false;
        }
        try {
            ConfigParser.update(this.currentObject);
            return true;
        }
        catch (DataException e) {
            LayoutHelper.showError(e.getMessage());
            return false;
        }
    }

    static {
        // Decodes the XOR-masked string table, read in length-prefixed parts.
        String[] decoded = new String[29];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char partLength = '\u0003';
        int position = -1;
        int key = 7;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + partLength).toCharArray();
            int charIndex = 0;
            do {
                int mask;
                switch (charIndex % 7) {
                    case 0:
                        mask = 125;
                        break;
                    case 1:
                        mask = 123;
                        break;
                    case 2:
                        mask = 12;
                        break;
                    case 3:
                        mask = 13;
                        break;
                    case 4:
                        mask = 86;
                        break;
                    case 5:
                        mask = 26;
                        break;
                    default:
                        mask = 32;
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
            partLength = '\u0010';
            position = -1;
            key = 97;
            secondPart = true;
        }
    }
}
