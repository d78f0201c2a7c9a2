package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.CheckBoxField;
import shop.Combo;
import shop.DateTimePicker;
import shop.NumberField;
import shop.SpinnerField;
import shop.Text;
import shop.func.MyShop;

import tobject.TObject;

public class ConfigurableFilterPanel extends FilterBase {
    private static final String[] PANEL_STRINGS;

    // Decodes the packed string table used by this class.
    static {
        String[] decoded = new String[50];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\t';
        int offset = -1;
        outer: while (true) {
            int key = 12;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int end = charCount;
                char[] buffer = chars;
                int keyValue = key;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int endSnapshot = end;
                        char[] bufferSnapshot = buffer;
                        int keySnapshot = keyValue;
                        end = endSnapshot;
                        if (endSnapshot <= pos) {
                            String value = new String(buffer).intern();
                            int endValue = end;
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    PANEL_STRINGS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0005';
                                    offset = -1;
                                    break;
                            }
                            key = 90;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int keyCopy = keyValue;
                    char[] bufferCopy = buffer;
                    int index = pos;
                    while (true) {
                        char[] target = bufferCopy;
                        int targetIndex = index;
                        int mixKey = keyCopy;
                        char current = bufferCopy[index];
                        int salt;
                        switch (pos % 7) {
                            case 0:
                                salt = 19;
                                break;
                            case 1:
                                salt = 39;
                                break;
                            case 2:
                                salt = 32;
                                break;
                            case 3:
                                salt = 59;
                                break;
                            case 4:
                                salt = 113;
                                break;
                            case 5:
                                salt = 59;
                                break;
                            default:
                                salt = 4;
                                break;
                        }
                        target[targetIndex] = (char) (current ^ (mixKey ^ salt));
                        pos++;
                        if (keyValue != 0) {
                            pending = 1;
                            break;
                        }
                        keyCopy = keyValue;
                        bufferCopy = buffer;
                        index = keyValue;
                    }
                }
            }
        }
    }

    public ConfigurableFilterPanel(Session2 context, TObject template) throws DataException {
        super(context);
        this.record = template;
        setHeading(PANEL_STRINGS[40]);
        String label = this.record.get(PANEL_STRINGS[39]);
        setSubtitle(PANEL_STRINGS[41] + label);
    }

    private void addCommonFields(Composite parent) {
        this.folderChooser = new DateTimePicker(parent, this.record.label(PANEL_STRINGS[1]), MyShop.toDate(this.record.get(PANEL_STRINGS[0])));
        this.comment = new Text(parent, this.record.label(PANEL_STRINGS[44]), this.record.get(PANEL_STRINGS[16]), 255);
    }

    private void buildTextPanel(Composite parent) {
        new Text(parent, this.record.label(PANEL_STRINGS[3]), this.record.get(PANEL_STRINGS[25]));
        this.keyword = new Text(parent, this.record.label(PANEL_STRINGS[47]), this.record.get(PANEL_STRINGS[39]));
        this.enabledBox = new CheckBoxField(parent, this.record.label(PANEL_STRINGS[43]), this.record.getBool(PANEL_STRINGS[23]));
        this.count2 = new SpinnerField(parent, this.record.label(PANEL_STRINGS[19]), this.record.getInt(PANEL_STRINGS[5]), 1, 99);
        String sched = this.record.get(PANEL_STRINGS[26]).equalsIgnoreCase(PANEL_STRINGS[36]) ? PANEL_STRINGS[37] : this.record.get(PANEL_STRINGS[33]);
        this.schedule = new NumberField(parent, this.record.label(PANEL_STRINGS[33]), sched, PANEL_STRINGS[7], PANEL_STRINGS[34], 60, 1440, PANEL_STRINGS[38]);
        addCommonFields(parent);
    }

    private void buildCountPanel(Composite parent) {
        new Text(parent, this.record.label(PANEL_STRINGS[25]), this.record.get(PANEL_STRINGS[25]));
        this.keyword = new Text(parent, this.record.label(PANEL_STRINGS[39]), this.record.get(PANEL_STRINGS[39]));
        this.enabledBox = new CheckBoxField(parent, this.record.label(PANEL_STRINGS[23]), this.record.getBool(PANEL_STRINGS[23]));
        this.retries = new SpinnerField(parent, this.record.label(PANEL_STRINGS[8]), this.record.getInt(PANEL_STRINGS[42]), 1, 99);
        String sched = this.record.get(PANEL_STRINGS[33]).equalsIgnoreCase(PANEL_STRINGS[21]) ? PANEL_STRINGS[34] : this.record.get(PANEL_STRINGS[33]);
        this.schedule = new NumberField(parent, this.record.label(PANEL_STRINGS[33]), sched, PANEL_STRINGS[27], PANEL_STRINGS[34], 60, 1440, PANEL_STRINGS[14]);
        addCommonFields(parent);
    }

    private void buildRangePanel(Composite parent) {
        new Text(parent, this.record.label(PANEL_STRINGS[25]), this.record.get(PANEL_STRINGS[25]));
        this.keyword = new Text(parent, this.record.label(PANEL_STRINGS[39]), this.record.get(PANEL_STRINGS[39]));
        this.enabledBox = new CheckBoxField(parent, this.record.label(PANEL_STRINGS[23]), this.record.getBool(PANEL_STRINGS[23]));
        this.priority = new SpinnerField(parent, this.record.label(PANEL_STRINGS[2]), this.record.getInt(PANEL_STRINGS[20]), 1, 5);
        this.maxRows = new SpinnerField(parent, this.record.label(PANEL_STRINGS[48]), this.record.getInt(PANEL_STRINGS[48]), 1, 9999, PANEL_STRINGS[11]);
        addCommonFields(parent);
    }

    private void buildLimitPanel(Composite parent) {
        new Text(parent, this.record.label(PANEL_STRINGS[25]), this.record.get(PANEL_STRINGS[25]));
        this.keyword = new Text(parent, this.record.label(PANEL_STRINGS[39]), this.record.get(PANEL_STRINGS[39]));
        this.enabledBox = new CheckBoxField(parent, this.record.label(PANEL_STRINGS[23]), this.record.getBool(PANEL_STRINGS[23]));
        this.count2 = new SpinnerField(parent, this.record.label(PANEL_STRINGS[5]), this.record.getInt(PANEL_STRINGS[5]), 1, 99);
        this.maxRows = new SpinnerField(parent, this.record.label(PANEL_STRINGS[12]), this.record.getInt(PANEL_STRINGS[48]), 1, 9999, PANEL_STRINGS[9]);
        addCommonFields(parent);
    }

    private void buildOptionPanel(Composite parent) {
        new Text(parent, this.record.label(PANEL_STRINGS[25]), this.record.get(PANEL_STRINGS[25]));
        this.keyword = new Text(parent, this.record.label(PANEL_STRINGS[39]), this.record.get(PANEL_STRINGS[39]));
        this.enabledBox = new CheckBoxField(parent, this.record.label(PANEL_STRINGS[23]), this.record.getBool(PANEL_STRINGS[23]));
        this.quantity = new SpinnerField(parent, this.record.label(PANEL_STRINGS[46]), this.record.getInt(PANEL_STRINGS[28]), 1, 99, "");
        addCommonFields(parent);
    }

    private void buildListPanel(Composite parent) {
        new Text(parent, this.record.label(PANEL_STRINGS[25]), this.record.get(PANEL_STRINGS[25]));
        this.keyword = new Text(parent, this.record.label(PANEL_STRINGS[39]), this.record.get(PANEL_STRINGS[39]));
        this.tagCombo = new Combo(parent, this.record.label(PANEL_STRINGS[6]), this.tagItems, "");
        this.enabledBox = new CheckBoxField(parent, this.record.label(PANEL_STRINGS[23]), this.record.getBool(PANEL_STRINGS[23]));
        this.count2 = new SpinnerField(parent, this.record.label(PANEL_STRINGS[5]), this.record.getInt(PANEL_STRINGS[5]), 1, 99);
        String sched = this.record.get(PANEL_STRINGS[33]).equalsIgnoreCase(PANEL_STRINGS[21]) ? PANEL_STRINGS[34] : this.record.get(PANEL_STRINGS[33]);
        this.schedule = new NumberField(parent, this.record.label(PANEL_STRINGS[33]), sched, PANEL_STRINGS[27], PANEL_STRINGS[34], 60, 1440, PANEL_STRINGS[14]);
        addCommonFields(parent);
    }

    private void buildComboPanel(Composite parent) {
        new Text(parent, this.record.label(PANEL_STRINGS[25]), this.record.get(PANEL_STRINGS[25]));
        this.keyword = new Text(parent, this.record.label(PANEL_STRINGS[39]), this.record.get(PANEL_STRINGS[39]));
        this.tagCombo = new Combo(parent, this.record.label(PANEL_STRINGS[30]), this.tagItems, this.record.get(PANEL_STRINGS[30]));
        this.enabledBox = new CheckBoxField(parent, this.record.label(PANEL_STRINGS[23]), this.record.getBool(PANEL_STRINGS[23]));
        this.count2 = new SpinnerField(parent, this.record.label(PANEL_STRINGS[5]), this.record.getInt(PANEL_STRINGS[5]), 1, 99);
        String sched = this.record.get(PANEL_STRINGS[33]).equalsIgnoreCase(PANEL_STRINGS[21]) ? PANEL_STRINGS[34] : this.record.get(PANEL_STRINGS[33]);
        this.schedule = new NumberField(parent, this.record.label(PANEL_STRINGS[33]), sched, PANEL_STRINGS[27], PANEL_STRINGS[34], 60, 1440, PANEL_STRINGS[14]);
        addCommonFields(parent);
    }

    @Override
    public void buildContents(Composite parent) {
        Composite body = shop.Gui.createGrid(parent, 2);
        String tab = this.record.get(PANEL_STRINGS[25]);
        if (tab.equalsIgnoreCase(PANEL_STRINGS[13])) {
            buildTextPanel(body);
        }
        if (tab.equalsIgnoreCase(PANEL_STRINGS[49])) {
            buildRangePanel(body);
        }
        if (tab.equalsIgnoreCase(PANEL_STRINGS[31])) {
            buildLimitPanel(body);
        }
        if (tab.equalsIgnoreCase(PANEL_STRINGS[15])) {
            buildOptionPanel(body);
        }
        if (tab.equalsIgnoreCase(PANEL_STRINGS[45])) {
            buildListPanel(body);
        }
        if (tab.equalsIgnoreCase(PANEL_STRINGS[32])) {
            buildComboPanel(body);
        }
        if (tab.equalsIgnoreCase(PANEL_STRINGS[29])) {
            buildCountPanel(body);
        }
    }

    @Override
    protected boolean commit() {
        try {
            if (!saveRecord(this.record)) {
                return false;
            }
            String tab = this.record.get(PANEL_STRINGS[25]);
            if (tab.equalsIgnoreCase(PANEL_STRINGS[22])) {
                execute(ConfigParser.tableUpdate(this.session));
            }
            if (tab.equalsIgnoreCase(PANEL_STRINGS[10])) {
                execute(ConfigParser.listUpdate(this.session));
            }
            if (tab.equalsIgnoreCase(PANEL_STRINGS[24])) {
                execute(ConfigParser.indexUpdate(this.session));
            }
            if (tab.toLowerCase().contains(PANEL_STRINGS[17])) {
                execute(ConfigParser.cacheUpdate(this.session));
            }
            if (tab.equalsIgnoreCase(PANEL_STRINGS[35])) {
                execute(ConfigParser.scheduleUpdate(this.session));
            }
            if (tab.equalsIgnoreCase(PANEL_STRINGS[4])) {
                execute(ConfigParser.entryUpdate(this.session));
            }
            if (tab.equalsIgnoreCase(PANEL_STRINGS[18])) {
                execute(ConfigParser.defaultUpdate(this.session));
            }
            return true;
        } catch (DataException e) {
            shop.Gui.showError(e.getMessage());
            return false;
        }
    }
}
