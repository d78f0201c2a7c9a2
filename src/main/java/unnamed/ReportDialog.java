package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import app.Bootstrap;
import app.results.AppSession;

import shop.BasePanel;
import shop.ComboField2;
import shop.DateFormats;
import shop.ResultBuilder;
import shop.ResultDialog;
import shop.TextField;
import shop.Widgets;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

class ReportDialog extends BasePanel {
    final ReportPage controller;
    private static final String[] stringTable;

    // Decodes the encoded string table: chunks of the first source use key 65, chunks of the second key 54.
    static {
        String[] strings = new String[26];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLength = '\u0007';
        int position = -1;
        int key = 65;
        boolean lastSource = false;
        while (true) {
            position++;
            char[] chars = source.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 60;
                        break;
                    case 1:
                        mask = 92;
                        break;
                    case 2:
                        mask = 75;
                        break;
                    case 3:
                        mask = 31;
                        break;
                    case 4:
                        mask = 11;
                        break;
                    case 5:
                        mask = 76;
                        break;
                    default:
                        mask = 124;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < sourceLength) {
                chunkLength = source.charAt(position);
                continue;
            }
            if (lastSource) {
                break;
            }
            source = "";
            sourceLength = "".length();
            chunkLength = '\u0004';
            position = -1;
            key = 54;
            lastSource = true;
        }
        stringTable = strings;
    }

    ReportDialog(ReportPage controller, Composite parent, String[] outputFields, EnumSet flags) {
        this.controller = controller;
        super(parent, outputFields, flags);
    }

    @Override
    protected void setUp() {
        beginToolbar();
        ResultBuilder resultBuilder = new ResultBuilder(controller.recordList.entries);
        ResultBuilder resultBuilder2 = resultBuilder.setTitle(stringTable[13]);
        controller.filterField = new ComboField2(MainWindow.toolbar, resultBuilder2);
        controller.filterField.addListener(SWT.Selection, (Listener & Serializable) event -> refresh(true));
        endToolbar();
        configureTable(stringTable[8], 20000);
    }

    @Override
    protected TResult loadResult() {
        try {
            if (controller.filterField == null || controller.filterField.isEmpty()) {
                return Bootstrap.config.loadAll(AppSession.getInstance().getJoinedValues());
            }
            return Bootstrap.config.loadById(controller.filterField.getIntValue().intValue());
        } catch (IllegalArgumentException e) {
            throw rethrow(e);
        }
    }

    @Override
    public String formatValue(TObject tObject, String outputField) {
        try {
            if (outputField.equalsIgnoreCase(stringTable[1])) {
                return ValueFormatter.format(tObject.get(outputField));
            }
        } catch (IllegalArgumentException illegalArgumentException) {
            throw rethrow(illegalArgumentException);
        }
        try {
            if (outputField.equalsIgnoreCase(stringTable[17])) {
                return tObject.get(outputField).toUpperCase();
            }
        } catch (IllegalArgumentException illegalArgumentException) {
            throw rethrow(illegalArgumentException);
        }
        return tObject.get(outputField);
    }

    @Override
    protected Color colorFor(TObject tObject, String outputField) {
        block6: {
            try {
                if (!outputField.equalsIgnoreCase(stringTable[11])) break block6;
                return Fonts.highlight;
            } catch (IllegalArgumentException illegalArgumentException) {
                throw rethrow(illegalArgumentException);
            }
        }
        return null;
    }

    @Override
    protected void openDialog() {
        new ReportItemDialog(this).open();
    }

    @Override
    protected boolean isComplete(TObject tObject) {
        String[] requiredFields = new String[4];
        requiredFields[0] = stringTable[19];
        requiredFields[1] = stringTable[24];
        requiredFields[2] = stringTable[9];
        requiredFields[3] = stringTable[25];
        return this.hasValues(tObject, requiredFields);
    }

    @Override
    public void onDispose() {
    }

    @Override
    public void bindData(TObject tObject) {
    }

    @Override
    public void onSave(TObject tObject) {
        try {
            if (!Widgets.confirm(stringTable[3])) {
                return;
            }
        } catch (IllegalArgumentException illegalArgumentException) {
            throw rethrow(illegalArgumentException);
        }
        this.showResults();
        this.refresh(true);
    }

    private void showResults() {
        TResult tResult = getCurrentResult();
        new ResultView(this, "", stringTable[12], tResult).show();
    }

    @Override
    protected void buildForm(Composite parent, TObject tObject) {
        Composite composite = this.getDetailComposite();
        Widgets.span(DateFormats.bindValue(composite, tObject, stringTable[20]), 2);
        new TextField(composite, stringTable[21], ValueFormatter.format(tObject.get(stringTable[1])));
        new TextField(composite, stringTable[7], tObject.get(stringTable[0]));
        new TextField(composite, stringTable[23], tObject.get(stringTable[4]));
        Widgets.addLabel(composite, stringTable[18]);
        Text text = new Text(composite, SWT.MULTI | SWT.WRAP | SWT.BORDER);
        text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        text.setText(tObject.get(stringTable[5]));
        String[] stringArray = PageHost2.getKeys();
        Widgets.setHeight(text, 40);
        try {
            if (ResultDialog.getLayoutFlag() == 0) {
                PageHost2.setKeys(new String[5]);
            }
        } catch (IllegalArgumentException illegalArgumentException) {
            throw rethrow(illegalArgumentException);
        }
    }

    private static IllegalArgumentException rethrow(IllegalArgumentException cause) {
        return cause;
    }
}
