package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import app.AppConstants;
import app.Bootstrap;
import app.results.AppSession;
import shop.AppFont;
import shop.BasePanel;
import shop.UiUtils;
import shop.func.ValueFormatter;
import tobject.TObject;
import tobject.TResult;

class ReportPage2 extends BasePanel {
    private static final String[] cachedStrings;
    final ReportContext context;

    static {
        // Decodes the string table: length-prefixed segments, each XORed with a per-part key and a 7-entry mask.
        String[] strings = new String[20];
        int count = 0;
        String source = "";
        int length = source.length();
        char segmentLength = '\u0003';
        int key = 124;
        boolean secondPart = false;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = source.substring(pos, pos + segmentLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                case 0:
                    mask = 63;
                    break;
                case 1:
                    mask = 17;
                    break;
                case 2:
                    mask = 5;
                    break;
                case 3:
                    mask = 28;
                    break;
                case 4:
                    mask = 45;
                    break;
                case 5:
                    mask = 63;
                    break;
                default:
                    mask = 114;
                    break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            strings[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < length) {
                segmentLength = source.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            source = "";
            length = source.length();
            segmentLength = '\u0003';
            key = 57;
            secondPart = true;
            pos = -1;
        }
        cachedStrings = strings;
    }

        ReportPage2(ReportContext reportContext, Composite composite, String[] columns) {
            context = reportContext;
            super(composite, columns);
        }
        @Override
        protected void init() {
            initPanel();
            if (!AppSession.getInstance().isSpAdmin()) {
                getButton(cachedStrings[4]).addListener(SWT.Selection, (Listener & Serializable) (event) -> {
                    TObject selected = getSelected();
                    LinkInfo t = new LinkInfo(selected.get(cachedStrings[10]));
                    if (t.load()) {
                        (new ResultWindow(t.result, getSelected().get(cachedStrings[5]))).open();
                    }
                });
            }
        }
        @Override
        protected TResult getResult() {
            TResult result = Bootstrap.config.getReports();
            result.removeIf((x) -> x.getInt(cachedStrings[0]) == 1);
            return result;
        }
        @Override
        protected void execute() {
            (new ReportLoader(this)).execute();
        }
        @Override
        protected boolean accepts(TObject object) {
            return true;
        }
        @Override
        public void onNew() {
            if (AppSession.getInstance().isSpAdmin()) {
                UiUtils.showWarning(cachedStrings[8]);
            } else {
                ConfigReader r = new ConfigReader();
                if (r.load()) {
                    String value = r.getData().get(cachedStrings[10]);
                    select(cachedStrings[1], value);
                }
            }
        }
        @Override
        public void onEdit(TObject t) {
            if (AppSession.getInstance().isSpAdmin()) {
                UiUtils.showWarning(cachedStrings[19]);
            } else if (!t.getBool(cachedStrings[0])) {
                ItemReader reader = new ItemReader(t);
                if (reader.load()) {
                    String value = reader.getData().get(cachedStrings[10]);
                    select(cachedStrings[10], value);
                    if (context.linkedPanel != null) {
                        context.linkedPanel.refresh(true);
                    }
                }
            }
        }
        @Override
        public void onDelete(TObject t) {
            if (!AppSession.getInstance().isSpAdmin()) {
                if (!t.getBool(cachedStrings[18])) {
                    String name = t.get(cachedStrings[10]);
                    String question = cachedStrings[15] + name;
                    if (UiUtils.confirm(question)) {
                        Integer id = t.getInt(cachedStrings[3]);
                        if (Bootstrap.config.delete(AppConstants.REPORT, id)) {
                            UiUtils.showInfo(cachedStrings[6]);
                            refresh(true);
                        }
                    }
                }
            }
        }
        @Override
        protected String getCellText(TObject t, String column) {
            if (column.equalsIgnoreCase(cachedStrings[14])) {
                return ValueFormatter.format(t.get(column));
            } else {
                return t.get(column);
            }
        }
        @Override
        protected void createDetail(Composite composite, TObject t) {
            composite = getDetailArea();
            Text text = new Text(composite, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.H_SCROLL | SWT.V_SCROLL);
            text.setFont(AppFont.CONSOLE2.getFont());
            text.setText(t.getBool(cachedStrings[0]) ? "" : t.get(cachedStrings[16]));
            GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
            gridData.heightHint = 350;
            text.setLayoutData(gridData);
        }
}
