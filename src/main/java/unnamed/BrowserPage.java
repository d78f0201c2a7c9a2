package unnamed;

import java.util.Base64;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

import app.Bootstrap;
import app.results.AppSession;
import shop.BasePanel;
import shop.DateTimePicker;
import shop.UiUtils;
import shop.func.MyShop;
import shop.func.ValueFormatter;
import tobject.TObject;
import tobject.TResult;

class BrowserPage extends BasePanel {
    private static final String[] cachedStrings;
    final DateTimePicker startPicker;
    final DateTimePicker endPicker;
    final ReportContext context;

    static {
        // Decodes the string table: length-prefixed segments, each XORed with a per-part key and a 7-entry mask.
        String[] strings = new String[12];
        int count = 0;
        String source = "";
        int length = source.length();
        char segmentLength = '\u0007';
        int key = 102;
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
                    mask = 36;
                    break;
                case 1:
                    mask = 104;
                    break;
                case 2:
                    mask = 10;
                    break;
                case 3:
                    mask = 38;
                    break;
                case 4:
                    mask = 2;
                    break;
                case 5:
                    mask = 33;
                    break;
                default:
                    mask = 10;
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
            segmentLength = '\t';
            key = 113;
            secondPart = true;
            pos = -1;
        }
        cachedStrings = strings;
    }

        BrowserPage(ReportContext reportContext, Composite composite, String[] columns, EnumSet sourceTypes, DateTimePicker startPicker, DateTimePicker endPicker) {
            context = reportContext;
            this.startPicker = startPicker;
            this.endPicker = endPicker;
            super(composite, columns, sourceTypes);
        }
        @Override
        protected void init() {
        }
        private boolean matchesKey(TObject object) {
            TResult result = new TResult();
            String[] markers = ReportContext.getStringArray();
            result.splitIntoRows(object.get(cachedStrings[4]), new String[]{cachedStrings[8]});
            for (TObject row : result) {
                if (!context.results.containsValue(cachedStrings[8], row.get(cachedStrings[8]))) {
                    return false;
                }
                // Only the first row is checked while the marker array is set.
                if (markers != null) {
                    break;
                }
            }
            return true;
        }
        @Override
        protected TResult getResult() {
            return getResult(MyShop.formatDateTime(startPicker.getStartDateTime()), MyShop.formatDateTime(endPicker.getEndDateTime()));
        }
        /** The mails sent between the two times; reads no widget, so {@link BrowserLoader} calls it in the background. */
        TResult getResult(String from, String to) {
            TResult result = Bootstrap.config.getEntries(1, from, to);
            result.removeIf((x) -> !matchesKey(x));
            return result;
        }
        @Override
        protected void startLoad() {
            (new BrowserLoader(this)).execute();
        }
        @Override
        protected boolean accepts(TObject object) {
            return true;
        }
        @Override
        public void onNew() {
        }
        @Override
        public void onEdit(TObject t) {
        }
        @Override
        public void onDelete(TObject t) {
            if (UiUtils.confirm(cachedStrings[11])) {
                Bootstrap.config.deleteEntries(String.join("", getSelectedRows().getValues(cachedStrings[8])));
                refresh(true);
            }
        }
        @Override
        protected String getCellText(TObject t, String column) {
            if (column.equalsIgnoreCase(cachedStrings[2])) {
                return ValueFormatter.format(t.get(column));
            } else {
                return super.getCellText(t, column);
            }
        }
        @Override
        protected void onAction() {
            (new BrowserLoader(context.panel)).executeAll();
        }
        @Override
        protected void createDetail(Composite composite, TObject t) {
            String[] markers = ReportContext.getStringArray();
            composite = UiUtils.createGroup(composite, cachedStrings[0], 1);
            Browser browser = new Browser(composite, SWT.NONE);
            GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
            gridData.heightHint = AppSession.getInstance().isTablet() ? 400 : 500;
            browser.setLayoutData(gridData);
            if (t.getInt(cachedStrings[1]) == 0) {
                browser.setText(cachedStrings[6]);
                return;
            }
            TObject entry = Bootstrap.config.getEntry(t.getInt(cachedStrings[9]));
            if (entry == null) {
                browser.setText(cachedStrings[7]);
                if (markers == null) {
                    return;
                }
            }
            String s = entry.getInt(cachedStrings[3]) > 0 ? new String(MyShop.unpack(Base64.getMimeDecoder().decode(entry.get(cachedStrings[10])))) : entry.get(cachedStrings[5]);
            browser.setText(s);
        }
}
