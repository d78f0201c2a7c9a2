package unnamed;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

import app.Bootstrap;

import shop.BasePanel;
import shop.ComboField2;
import shop.DateTimePicker;
import shop.ResultBuilder;
import shop.TextField;
import shop.Ui;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

@SuppressWarnings({"unchecked", "rawtypes"})
class ObjectEditPage extends BasePanel {

    final PageModel model;
    private static final String[] STRINGS;

    // Расшифровка строковых констант: две части, каждая разбита на куски с длиной в начале
    static {
        String[] strings = new String[49];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u000b';
        int pos = -1;
        int seed = 113;
        boolean secondPart = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 11;
                        break;
                    case 1:
                        mask = 88;
                        break;
                    case 2:
                        mask = 82;
                        break;
                    case 3:
                        mask = 29;
                        break;
                    case 4:
                        mask = 127;
                        break;
                    case 5:
                        mask = 71;
                        break;
                    default:
                        mask = 46;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\u0010';
            pos = -1;
            seed = 26;
            secondPart = true;
        }
        STRINGS = strings;
    }

    ObjectEditPage(PageModel model, Composite parent, String[] headers, EnumSet presets) {
        // модель нужна уже во время работы конструктора базового класса
        this.model = model;
        super(parent, headers, presets);
    }

    @Override public void onDispose() {
    }

    /** Инициализировать поля фильтра */
    @Override protected void init() {
        prepareFilters();
        model.pageField = new ComboField2(filterBar.left,
            new ResultBuilder(model.source).setTitle(STRINGS[36])
        );
        model.pageField.addListener(SWT.Selection, (Listener & Serializable) (e) -> refresh());
        var beginDate = new DateTimePicker(filterBar.right,
            STRINGS[28], LocalDate.from(model.beginDate));
        beginDate.addListener(SWT.Selection, (Listener & Serializable) (e) -> {
            model.beginDate = beginDate.startOfDay();
        });
        var endDate = new DateTimePicker(filterBar.right,
            STRINGS[37], LocalDate.from(model.endDate));
        endDate.addListener(SWT.Selection, (Listener & Serializable) (e) -> {
            model.endDate = endDate.endOfDay();
        });
        Ui.button(filterBar.right).addListener(SWT.Selection, (Listener & Serializable) (e) -> {
            reload(true);
        });
    }
    
    /** Загрузка результатов поиска */
    @Override protected TResult search() {
        try {
            return model.repository.find("",
                model.beginDate.format(Bootstrap.DATE_FORMAT), model.endDate.format(Bootstrap.DATE_FORMAT));
        } catch (DataException ex) {
            Ui.showError(ex.getMessage()); return null;
        }
    }
    /** Создать новый объект */
    @Override protected TObject createObject() {
        return model.repository.create(STRINGS[14]);
    }
    /** Открыть диалог */
    @Override protected void openDialog() {
        new EditDialog2(this, model.repository).open();
    }
    /** Получить значение для формы */
    @Override public String formatValue(TObject item, String field) {
        if (field.equalsIgnoreCase(STRINGS[18]))
             return ValueFormatter.format(item.get(field));
        else return item.get(field);
    }
    /** Установить результаты поиска */
    @Override public void setResult(TObject result) { }

    @Override public void load(TObject obj) {
        setResult(new ObjectQuery(model.repository, obj).execute());
    }

    /** Может ли пользователь редактировать поля */
    @Override protected boolean isEditable(TObject item) {
        if (model.pageField.isPlaceholder() || item.equalsAny(STRINGS[25], new String[]{model.pageField.getText()})) {
            return matchesAny(item, new String[]{STRINGS[42], STRINGS[15], STRINGS[23]});
        }
        return false;
    }

    /** Создать поле ввода */
    @Override protected void buildFields(Composite parent, TObject obj) {
        Composite inputGroupR, inputGroupL;
        
        Composite body = detailsArea();
        inputGroupL = Ui.columns(body, 2);
        inputGroupR = Ui.columns(body, 2);
// inputGroupL
        new TextField(inputGroupL, obj.caption(STRINGS[19]),
            ValueFormatter.format(obj.get(STRINGS[18]))
        );
        new TextField(inputGroupL, obj.caption(STRINGS[23]),
            obj.get(STRINGS[23])
        );
        new TextField(inputGroupL, obj.caption(STRINGS[16]),
            obj.get(STRINGS[16])
        );
        new TextField(inputGroupL, obj.caption(STRINGS[43]),
            obj.get(STRINGS[44])
        );
        new TextField(inputGroupL, obj.caption(STRINGS[47]),
            obj.get(STRINGS[46])
        );
        new TextField(inputGroupL, obj.caption(STRINGS[1]),
            obj.get(STRINGS[24])
        );
// inputGroupR
        new TextField(inputGroupR, obj.caption(STRINGS[41]),
            obj.get(STRINGS[34])
        );
        new TextField(inputGroupR, obj.caption(STRINGS[32]),
            obj.get(STRINGS[10])
        );
        new TextField(inputGroupR, obj.caption(STRINGS[6]),
            obj.get(STRINGS[35])
        );
        new TextField(inputGroupR, obj.caption(STRINGS[39]),
            obj.get(STRINGS[48])
        );
        if (obj.has(STRINGS[31]))
            new TextField(inputGroupR, obj.caption(STRINGS[40]),
                obj.get(STRINGS[40])
            );
        if (obj.has(STRINGS[45]))
            new TextField(inputGroupR, obj.caption(STRINGS[30]),
                obj.get(STRINGS[30])
            );
        new TextField(inputGroupR, obj.caption(STRINGS[4]),
            obj.get(STRINGS[29])
        );
// Нижняя часть
        Composite bottom = Ui.section(body, 2);
        Ui.span((Control) bottom, 2);
        new TextField(bottom, obj.caption(STRINGS[11]),
            obj.get(STRINGS[9])
        );
        new TextField(bottom, obj.caption(STRINGS[12]),
            obj.get(STRINGS[12])
        );
    }
}
