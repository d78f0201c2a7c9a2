package unnamed;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Composite;

import app.Answer;

import shop.CheckBoxField;
import shop.Combo;
import shop.DateTimePicker;
import shop.Text;

import tobject.TObject;
import tobject.TResult;

abstract class FilterBase extends shop.BaseTagPanel {
    Text keyword;
    Combo filter;
    Combo extra;
    Combo tagCombo;
    final ArrayList<String> tagItems = new ArrayList<>();
    final ArrayList<String> categories = new ArrayList<>();
    final ArrayList<String> filtered = new ArrayList<>();
    final ArrayList<String> allItems = new ArrayList<>();
    Combo limit;
    final TResult results = new TResult();
    shop.SpinnerField maxRows;
    shop.SpinnerField count2;
    shop.SpinnerField retries;
    shop.NumberField schedule;
    DateTimePicker folderChooser;
    CheckBoxField enabledBox;
    Text comment;
    shop.SpinnerField quantity;
    shop.SpinnerField priority;
    /** The session the filter belongs to. */
    final Session2 session = this.shell;
    private String subtitle;
    private static final String[] FILTER_STRINGS;

    // Decodes the packed string table used by this class.
    static {
        String[] decoded = new String[37];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u000b';
        int offset = -1;
        outer: while (true) {
            int key = 29;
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
                                    FILTER_STRINGS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0010';
                                    offset = -1;
                                    break;
                            }
                            key = 126;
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
                                salt = 53;
                                break;
                            case 1:
                                salt = 65;
                                break;
                            case 2:
                                salt = 18;
                                break;
                            case 3:
                                salt = 85;
                                break;
                            case 4:
                                salt = 26;
                                break;
                            case 5:
                                salt = 30;
                                break;
                            default:
                                salt = 27;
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

    FilterBase(Session2 context) throws DataException {
        super(context);
        boolean flag = StateFlag.isSet();
        setFlag(true);
        this.results.add(new TObject().putString(FILTER_STRINGS[2], FILTER_STRINGS[32]));
        this.results.add(new TObject().putString(FILTER_STRINGS[29], FILTER_STRINGS[8]));
        this.results.add(new TObject().putString(FILTER_STRINGS[14], FILTER_STRINGS[35]));
        this.results.add(new TObject().putString(FILTER_STRINGS[31], FILTER_STRINGS[0]));
        this.results.add(new TObject().putString(FILTER_STRINGS[10], FILTER_STRINGS[22]));
        this.results.add(new TObject().putString(FILTER_STRINGS[25], FILTER_STRINGS[17]));
        this.results.add(new TObject().putString(FILTER_STRINGS[18], FILTER_STRINGS[19]));
        this.results.add(new TObject().putString(FILTER_STRINGS[4], FILTER_STRINGS[26]));
        this.tagItems.addAll(context.select(FILTER_STRINGS[20]).columnValues(FILTER_STRINGS[16]));
        this.categories.addAll(context.select(FILTER_STRINGS[13]).columnValues(FILTER_STRINGS[23]));
        this.allItems.addAll(context.selectAll().columnValues(FILTER_STRINGS[36]));
        TResult visible = context.selectResults(true);
        visible.filter(item -> !item.get(FILTER_STRINGS[1]).equalsIgnoreCase(FILTER_STRINGS[7]));
        this.filtered.addAll(visible.columnValues(FILTER_STRINGS[23]));
        if (shop.StateCounter.value() != 0) {
            return;
        }
        StateFlag.set(!flag);
    }

    void setFlag(boolean flag) {
        StateFlag.set(flag);
    }

    /** Shows the text below the title of the dialog. */
    void setSubtitle(String text) {
        this.subtitle = text;
        showMessage(text);
    }

    @Override
    protected void populateArea(Composite area) {
        if (subtitle != null) {
            setMessage(subtitle);
        }
        buildContents(area);
    }

    /** Builds the fields of the filter. */
    public void buildContents(Composite parent) {
    }

    @Override
    protected boolean validate() {
        return commit();
    }

    /** Saves the filter; false keeps the dialog open. */
    protected boolean commit() {
        try {
            return saveRecord(this.record);
        } catch (DataException e) {
            shop.Gui.showError(e.getMessage());
            return false;
        }
    }

    /** Runs the server command that brings the server in line with the saved filter. */
    void execute(String command) throws DataException {
        if (!command.isEmpty()) {
            this.session.select(command);
        }
    }

    /** Takes the fields into the record and stores it through the session. */
    boolean saveRecord(TObject object) throws DataException {
        if (!process(object)) {
            return false;
        }
        this.session.saveObject(object);
        return true;
    }

    @Override
    protected boolean process(TObject object) {
        if (!isValid(this.keyword)) {
            return false;
        }
        object.put(FILTER_STRINGS[9], this.keyword.getText());
        if (hasValue(this.filter)) {
            object.put(FILTER_STRINGS[34], this.filter.getText());
        }
        if (hasValue(this.extra)) {
            object.put(FILTER_STRINGS[5], this.extra.getText());
        }
        if (hasValue(this.limit)) {
            object.put(FILTER_STRINGS[27], this.limit.getValue());
        }
        object.put(FILTER_STRINGS[11], this.enabledBox.describe(Answer.YES_NO));
        if (hasValue(this.tagCombo)) {
            object.put(FILTER_STRINGS[6], this.tagCombo.getText());
        }
        if (isValid(this.maxRows)) {
            object.put(FILTER_STRINGS[30], this.maxRows.getValue());
        }
        if (isValid(this.count2)) {
            object.put(FILTER_STRINGS[28], this.count2.getValue());
        }
        if (isValid(this.retries)) {
            object.put(FILTER_STRINGS[21], this.retries.getValue());
        }
        if (this.schedule != null && isValid(this.schedule)) {
            object.put(FILTER_STRINGS[15], this.schedule.getValue());
        }
        if (hasValue(this.folderChooser)) {
            object.put(FILTER_STRINGS[33], DateTimePicker.formatDate(this.folderChooser));
        }
        if (isValid(this.quantity)) {
            object.put(FILTER_STRINGS[3], this.quantity.getValue());
        }
        if (isValid(this.priority)) {
            object.put(FILTER_STRINGS[24], this.priority.getValue());
        }
        if (hasValue(this.comment)) {
            object.put(FILTER_STRINGS[12], this.comment.getText());
        }
        return true;
    }
}
