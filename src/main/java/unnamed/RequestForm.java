package unnamed;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang3.SystemUtils;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import shop.BaseTagPanel;
import shop.BasePanel;
import shop.CheckBoxField;
import shop.ComboField;
import shop.DateFormats;
import shop.DateTimePicker;
import shop.Layouts;
import shop.ListPage;
import shop.NumberField;
import shop.ResultDialog;
import shop.ResultPanel;
import shop.SpinnerField;
import shop.TabLabels;
import shop.TextField2;

import tobject.TObject;
import tobject.TResult;

/**
 * 入力欄の値を TObject にまとめるフォームパネルの基底クラス。
 */
abstract class RequestForm extends BaseTagPanel {

    final ArrayList<String> primaryKeys = new ArrayList<>(Arrays.asList(strings20[9], strings20[90], strings20[45], strings20[13], strings20[54],  strings20[3], strings20[25],  strings20[60], strings20[77], strings20[49], strings20[79]));

    final ArrayList<String> secondaryKeys = new ArrayList<>(Arrays.asList(strings20[23], strings20[1], strings20[6], strings20[0]));

    final ArrayList<String> tertiaryKeys = new ArrayList<>(Arrays.asList(strings20[5],  strings20[78]));

    final ArrayList<String> flagKeys = new ArrayList<>(Arrays.asList(strings20[21], strings20[7], strings20[14], strings20[61], strings20[2], strings20[43]));

    final ArrayList<String> dateKeys = new ArrayList<>(Arrays.asList(strings20[59], strings20[80], strings20[4], strings20[46], strings20[57], strings20[64], strings20[83], strings20[85], strings20[20], strings20[62]));

    final ArrayList<String> tableKeys = new ArrayList<>(Arrays.asList(strings20[59], strings20[16], strings20[52], strings20[76], strings20[30], strings20[37], strings20[36], strings20[28], strings20[38], strings20[68], strings20[81], strings20[15], strings20[82]));

    final ArrayList<String> summaryKeys = new ArrayList<>(Arrays.asList(strings20[59], strings20[65], strings20[40], strings20[84], strings20[66], strings20[91]));

    /** 先頭要素は空文字 */
    final ArrayList<String> optionalKeys = new ArrayList<>(Arrays.asList("", strings20[72], strings20[41], strings20[29], strings20[55]));

    /** 先頭要素は空文字 */
    final ArrayList<String> extraKeys = new ArrayList<>(Arrays.asList("", strings20[71]));

    NumberField selector;

    TextField2 keyField;

    ComboField primaryField;

    TextField2 secondaryField;

    TextField2 comboField;

    Text searchText;

    SpinnerField statusField;

    DateTimePicker startDate;

    DateTimePicker endDate;

    SpinnerField ownerField;

    ComboField typeField;

    Label titleLabel;

    ComboField codeFilter;

    ComboField fromField;

    ComboField toField;

    DateTimePicker effectiveDate;

    CheckBoxField shopConfig;

    SpinnerField noteField;

    ComboField regionField;

    ComboField channelField;

    ResultPanel multiSelectA;

    ResultPanel multiSelectB;

    ResultPanel multiSelectC;

    BasePanel tableView;

    TextField2 amountField;

    SpinnerField remarkField;

    TabItem tabItem;

    Button submitButton;

    /** The object the form describes; its labels caption the fields. */
    TObject master;

    RequestForm(Session2 session) {
        super(session);

        String[] names = Layouts.layoutNames();
        setResizable(true);
        setWidth(920);
        if (names == null) {
            int mode = ResultDialog.getMode();
            mode++;
            ResultDialog.setMode(mode);
        }
    }

    /**
     * 空白を含む値は OS に応じた文字で囲み、含まない値は先頭に空白を付けて返す。
     */
    private String quotePath(String text) {
        String cleaned = text.trim().replace("", "");

        if (cleaned.contains(" ")) {
            return SystemUtils.IS_OS_WINDOWS ?
                strings20[89] + cleaned + strings20[74] :
                strings20[19] + cleaned + "";
        } else {
            return " " + cleaned;
        }
    }

    /** Windows Server 2003 の場合だけ別の置換を行う */
    private String normalizeLegacyWindows(String path) {
        return SystemUtils.IS_OS_WINDOWS_2003 ? path.replace("", strings20[47]) : path.replace("", "");
    }

    /**
     * タブに結果の件数を表示する。
     */
    void fillTabItem(TResult tresult, TabItem tabItem) {
        TabLabels.setCount(tabItem, tresult.size());
    }

    /**
     * 入力欄の値を dat に格納する。必須の入力が不正なら false を返す。
     */
    @Override
    protected boolean process(TObject dat) {
        if (isShown(primaryField)) {
            if (!isValid(primaryField)) return false;

            dat.put(strings20[31], primaryField.getValue());
        }

        if (isShown(keyField)) dat.put(strings20[18], keyField.getValue());

        if (!isValid(secondaryField)) {
            return false;
        }

        dat.put(strings20[53], secondaryField.getValue());

        dat.put(strings20[11], comboField.getValue());

        dat.put(strings20[33], typeField.getValue());

        dat.put(strings20[17], searchText.getText());

        // 種別が特定の値なら単一欄の値を、それ以外は表の各行の値を連結して格納する
        if (typeField.getValue().equalsIgnoreCase(strings20[92]) || typeField.getValue().equalsIgnoreCase(strings20[10])) {

            dat.put(strings20[39], normalizeLegacyWindows(amountField.getValue()));

        } else {

            TableItem[] rows = tableView.getTable().getItems();
            StringBuilder path = new StringBuilder();

            for (TableItem row : rows) {
                path.append(quotePath(((TObject) (row.getData())).get(strings20[67]).trim()));
            }

            dat.put(strings20[34], path.toString());
        }

        if (isShown(codeFilter)) dat.put(strings20[8], codeFilter.getValue());

        dat.put(strings20[32], statusField.getValue());

        final LocalDateTime when = DateTimePicker.combineDateTime(startDate, endDate);
        dat.put(strings20[48], when.format(DateFormats.DATE));

        dat.put(strings20[69], when.format(DateFormats.TIME));

        if (isValid(ownerField)) {
            dat.put(strings20[56], ownerField.getValue());
        }

        dat.put(strings20[35], fromField.getValue());

        dat.put(strings20[70], toField.getValue());

        if (isValid(noteField)) {
            dat.put(strings20[24], noteField.getValue());
        }

        if (isShown(regionField)) dat.put(strings20[42], regionField.getValue());

        if (selector != null && isValid(selector))
            dat.put(strings20[22], selector.getValue());

        if (isShown(channelField)) dat.put(strings20[51], channelField.getValue());

        if (isShown(multiSelectA)) {
            dat.put(strings20[44], multiSelectA.isAllSelected() ? strings20[12] : String.join("", multiSelectA.getSelection()));
        }

        if (isShown(multiSelectB)) {
            dat.put(strings20[87], multiSelectB.isAllSelected() ? strings20[59] : String.join("", multiSelectB.getSelection()));
        }

        if (isShown(multiSelectC)) {
            dat.put(strings20[26], multiSelectC.isAllSelected() ? strings20[59] : String.join("", multiSelectC.getSelection()));
        }

        if (isShown(effectiveDate)) {
            dat.put(strings20[63], effectiveDate.getEndDateTime().format(DateFormats.DATE));
        } else dat.put(strings20[88], strings20[73]);

        if (isValid(remarkField)) {
            dat.put(strings20[75], remarkField.getValue());
        }

        return true;
    }

    /**
     * 最初のダイアログが確定されたら選択ダイアログを開き、選択に応じて検索テキストの編集か別のダイアログを開く。
     */
    protected void onExport() {
        SourceDialog sourceDialog = new SourceDialog(Shells.current());
        if (!sourceDialog.open()) return;

        Integer selection = searchText.getText().toUpperCase().contains(strings20[27]) ? 2 : null;
        ListPage dialog = new ListPage(strings20[58], new TResult().add(new TObject().putString("", strings20[50])).add(new TObject().putString("", strings20[86])), selection);
        dialog.setWidth(480);
        if (dialog.open() != org.eclipse.jface.window.Window.OK) return;

        if (dialog.isDone() == 1) {

            TextEditDialog editDialog = new TextEditDialog(sourceDialog.source, searchText.getText());
            if (editDialog.open()) searchText.setText(editDialog.getText());

        } else {
            new BrowseDialog(sourceDialog.source).open();
        }
    }

    private static final String[ ] strings20;

    static {

        String[] table = new String[93];

        int count = 0;

        // 2 つのデータを順に XOR で復号する (先頭以外の各チャンクの前には長さの文字が入る)
        String data = "";

        int length = data.length();

        char size = '\n';

        int key = 21;

        int pos = -1;

        while (true) {

            pos++;

            char[] cs = data.substring(pos, pos + size).toCharArray();

            int x = 0;

            do {
                int mask;

                switch (x % 7) {
                    case 0:
                        mask = 73;
                        break;
                    case 1:
                        mask = 53;
                        break;
                    case 2:
                        mask = 78;
                        break;
                    case 3:
                        mask = 62;
                        break;
                    case 4:
                        mask = 117;
                        break;
                    case 5:
                        mask = 18;
                        break;
                    default:
                        mask = 75;
                        break;
                }

                cs[x] = (char) (cs[x] ^ (key ^ mask));

                x++;
            } while (x < cs.length);

            table[count++] = new String(cs).intern();

            pos += size;

            if (pos < length) {
                size = data.charAt(pos);
                continue;
            }

            if (key == 113) {
                break;
            }

            data = "";

            length = data.length();

            size = '\u0004';

            pos = -1;

            key = 113;
        }

        strings20 = table;
    }

}
