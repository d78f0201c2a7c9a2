package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.CaptionedLabel;
import shop.ComboField;
import shop.ComboField2;
import shop.DateFormats;
import shop.LabelledMenu;
import shop.Messages;
import shop.Palette;
import shop.ResultBuilder;
import shop.TextField;
import shop.func.Formatter;

import tobject.TObject;
import tobject.TResult;

class ResultPanel3 extends BasePanel {

    final SettingsTabs model;

    /**
     * Creates result view.
     */
    ResultPanel3(SettingsTabs model, Composite parent, String[] args) {
        // the model is needed before the base constructor builds the controls
        this.model = model;
        super(parent, args);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void createControls() {
        initToolbar();
        model.folderView = new ComboField(view.shell, strings[22], DateFormats.dateFormat, strings[6]).withWidth(120);
        model.folderView.addListener(SWT.Selection, (Listener & Serializable)e -> reload(true));
        addSeparator();
        model.filterSecond = new ComboField2(view.shell, new ResultBuilder(model.advancedItems).setTitle(strings[30]));
        model.filterSecond.addListener(SWT.Selection, (Listener & Serializable)e -> refresh() );
        addSeparator();
        model.filterFirst = new ComboField2(view.shell, new ResultBuilder(model.generalItems).setTitle(strings[34]));
        model.filterFirst.addListener(SWT.Selection, (Listener & Serializable)e -> refresh());
        model.optionFirst = new CaptionedLabel(view.panel, strings[16], "").applyLayout();
        model.optionSecond = new CaptionedLabel(view.panel, strings[23], "").applyLayout();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected TResult computeResult() {
        try {
            model.cachedResult = model.session.fetch(model.folderView == null ? 14 : model.folderView.getSelectedValue());
            return model.cachedResult;
        } catch (QueryException e) {
            Messages.showError(e.getMessage());
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void resetData() {
        model.session.load(ViewMode.NODESSHORT);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void refreshSummary() {
        TResult result = currentResult();
        model.optionFirst.setValue((Object) (Formatter.formatCount(result.sumLong(strings[18])) + strings[38]));
        model.optionSecond.setValue((Object) Formatter.formatSize(result.sumDouble(strings[37]), Formatter.MB));
        view.panel.layout(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean validate(TObject folder) {
        if (! model.filterFirst.isPlaceholder() && ! folder.equalsAny(strings[32], model.filterFirst.getText())) {
            return false;
        }
        if (model.filterSecond != null && ! model.filterSecond.isPlaceholder() ) {
            if (model.rootResult.select(strings[35], folder.get(strings[24]), strings[2],
                                model.filterSecond.getText()).isEmpty()) {
                return false;
            }
        }
        return matchesText(folder, strings[24], strings[3], strings[27]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void showDetails() {
        LabelledMenu m = new LabelledMenu(this, strings[39], model.session.getSource());
        m.open();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLoad(TObject item) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onChange(TObject item) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivate() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Color colorFor(TObject result, String title) {
        if (! title.equalsIgnoreCase(strings[15])) {
            return null;
        }
        if (result.isNull(title)) {
            return null;
        }
        if (Math.abs(result.getDouble(title)) < 30) {
            return Palette.DARKGREEN.toColor();
        } else {
            return result.getDouble(title) > 0 ? Palette.RED.toColor() : Palette.BLUE.toColor();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String formatValue(TObject result, String title) {
        if (title.equalsIgnoreCase(strings[17])) {
            return Formatter.format(result.get(title), Formatter.MB);
        }
        if (title.equalsIgnoreCase(strings[14]) && ! result.isNull(title)) {
            if (Math.abs(result.getDouble(title)) < 30) {
                return strings[26];
            }
            return result.getDouble(title) > 0 ?
                                "" + Formatter.format(result.get(title), Formatter.MB) :
                                "" + Formatter
                                        .format(Double.valueOf(Math.abs(result.getDouble(title))), Formatter.MB);
        }
        if (title.equalsIgnoreCase(strings[4])) {
            return result.getGroupedLong(title);
        }
        return result.get(title);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void buildRow(Composite parent, TObject folder) {
        Composite row = createRow();
        DateFormats.bindField(model.session, row, folder.get(strings[25]));
        DateFormats.bindValue(model.session, row, folder.get(strings[24]));
        new TextField(row, strings[9], folder.get(strings[10]));
        new TextField(row, strings[36], folder.get(strings[29]));
        new TextField(row, strings[21], folder.getGroupedLong(strings[4]));
        new TextField(row, strings[11], Formatter.formatSize(folder.get(strings[17]), Formatter.MB));
    }

    private static final String[] strings;

    static {
        String[] table = new String[40];
        int n = 0;
        String s = "";
        int length = "".length();
        char count = '\u0016';
        int idx = -1;
        int key = 96;
        while (true) {
            idx++;
            char[] chars = s.substring(idx, idx + count).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                case 0: mask = 91; break;
                case 1: mask = 56; break;
                case 2: mask = 57; break;
                case 3: mask = 72; break;
                case 4: mask = 50; break;
                case 5: mask = 6; break;
                default: mask = 106; break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            table[n++] = new String(chars).intern();
            if ((idx += count) < length) {
                count = s.charAt(idx);
                continue;
            }
            if (key == 127) {
                break;
            }
            // switch to the second encoded block
            s = "";
            length = "".length();
            count = '\u0003';
            idx = -1;
            key = 127;
        }
        strings = table;
    }

}
