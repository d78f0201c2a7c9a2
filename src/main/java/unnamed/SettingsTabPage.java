package unnamed;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

import app.Bootstrap;

import app.results.AppSession;

import shop.ActionBar;
import shop.BasePanel;
import shop.CaptionedLabel;
import shop.ComboField;
import shop.ComboField2;
import shop.DataHolder;
import shop.DateFormats;
import shop.EntryFlags;
import shop.HashAlgorithm;
import shop.ResultDialog;
import shop.ShapeSet;
import shop.ToggleGrid;
import shop.Widgets;

import tobject.TObject;
import tobject.TResult;

public class SettingsTabPage extends DataHolder {
    final SessionView config;

    TabItem pageTab;
    TabItem settingsTab;
    TabItem logTab;
    TabItem helpTab;
    TabItem detailTab;

    TObject currentItem = null;

    ComboField2 connectionHandler;
    final ArrayList<String> keyNames = new ArrayList<>();

    ComboField2 filter;

    final TResult mainRows = new TResult();

    CaptionedLabel dialogOwner;
    CaptionedLabel dialogHost;

    TResult pendingResults;

    TResult optionalResult = null;

    int retryCount = 0;

    final TResult startupResults;

    ComboField2 tableFormatter;
    final ArrayList<String> extraArgs = new ArrayList<>();

    TResult tabResults;
    TResult tabRows;

    final TResult workResults;

    TResult outputRows;

    ToggleGrid rowModel;

    Map<Integer, Boolean> booleanFlags = new HashMap<>();

    BasePanel refreshTask;

    TabItem textTab;

    TabItem linkTab;

    private Text valueText;
    private Text linkText;

    private final String groupName = STRINGS[127];

    TResult sortedRows;

    String statusLabel = STRINGS[7];
    ComboField eventSink;
    ComboField progressSink;

    final TResult labelPairs = new TResult();
    final TResult choicePairs = new TResult();

    final LocalDateTime createdAt;

    private final int revisionNumber = 119985;

    public SettingsTabPage(SessionView config) throws DataException {
        super(config.workspace);
        this.config = config;

        this.createdAt = data.currentDateTime(true);

        this.keyNames.addAll(data.loadKeyNames());

        this.mainRows.add(new TObject().putString("", STRINGS[82]));
        this.mainRows.add(new TObject().putString("", STRINGS[18]));
        this.mainRows.add(new TObject().putString("", STRINGS[83]));
        this.mainRows.add(new TObject().putString("", STRINGS[74]));
        this.mainRows.add(new TObject().putString("", STRINGS[75]));
        this.labelPairs.add(new TObject().putString(STRINGS[40], STRINGS[22]));
        this.labelPairs.add(new TObject().putString(STRINGS[11], STRINGS[103]));
        this.labelPairs.add(new TObject().putString(STRINGS[60], STRINGS[17]));
        this.labelPairs.add(new TObject().putString(STRINGS[80], STRINGS[59]));
        this.labelPairs.add(new TObject().putString(STRINGS[58], STRINGS[70]));
        this.labelPairs.add(new TObject().putString(STRINGS[81], STRINGS[85]));
        this.labelPairs.add(new TObject().putString(STRINGS[69], STRINGS[96]));
        this.labelPairs.add(new TObject().putString(STRINGS[133], STRINGS[39]));
        this.choicePairs.add(new TObject().putString("", STRINGS[2]));
        this.choicePairs.add(new TObject().putString("", STRINGS[90]));
        this.choicePairs.add(new TObject().putString("", STRINGS[1]));

        if (data.isEnabled(STRINGS[43])) {
            this.mainRows.add(new TObject().putString("", STRINGS[3]));
        }

        try {
            if (data.isEnabled(STRINGS[128])) {
                this.optionalResult = data.loadOptionalResults(true);
            }
        } catch (DataException exc) {
            throw exc;
        }

        this.extraArgs.addAll(data.preferences().getList(STRINGS[91]));
        this.startupResults = data.loadStartupResults(true);
        this.workResults = data.loadWorkResults();

        this.runStartup();
    }

    public void createTab(Composite area) {
        TabFolder tabFolder = new TabFolder(area, SWT.NONE);
        TabItem pageTab = new TabItem(tabFolder, SWT.NONE);
        pageTab.setText(STRINGS[130]);
        pageTab.setControl(this.buildSettingsPanel(tabFolder));
    }

    final void runStartup() {
        new ComboOptions(this).execute();
    }

    public void startLoading() {
        new LoadingTask(this, STRINGS[52], 119985, 119985).start();
    }

    private Composite buildSettingsPanel(TabFolder tabFolder) {
        Composite tab = Widgets.createComposite(tabFolder, 1);
        String[] columns = new String[]{
            STRINGS[112],
            STRINGS[35],
            STRINGS[137],
            STRINGS[15],
            STRINGS[30],
            STRINGS[41],
            STRINGS[13],
            STRINGS[101],
            STRINGS[6],
            STRINGS[119],
            STRINGS[72],
            STRINGS[45],
            STRINGS[104],
            STRINGS[54],
            STRINGS[46],
            STRINGS[49]
        };
        String[] shape = new String[]{
            STRINGS[112],
            STRINGS[78],
            STRINGS[113],
            STRINGS[93],
            STRINGS[4],
            "" + STRINGS[10]
                + AppSession.translate(STRINGS[8])
                + STRINGS[110],
            STRINGS[24],
            STRINGS[88],
            STRINGS[32],
            STRINGS[44],
            STRINGS[56],
            STRINGS[36],
            STRINGS[120],
            STRINGS[20],
            STRINGS[71],
            STRINGS[105],
            STRINGS[108],
            STRINGS[117],
            STRINGS[131],
            STRINGS[29],
            STRINGS[76],
            STRINGS[28],
            STRINGS[64],
            STRINGS[98],
            STRINGS[12],
            STRINGS[95],
            STRINGS[21],
            STRINGS[5],
            STRINGS[89],
            STRINGS[115]
        };
        ShapeSet shapeSet = ShapeSet.getOrCreate(STRINGS[106], shape, columns).setTypes(
            EnumSet.of(HashAlgorithm.T_CFG, HashAlgorithm.T_MARKUP_ENABLED)
        );
        shapeSet.setResult(this.tabResults);
        shapeSet.setLabel(STRINGS[51]);
        this.config.panel = new ToolPanel(this, tab, shapeSet, tabFolder);
        this.startLoading();
        return tab;
    }

    final void runTask(final String queryKey, final int sortColumn, final int direction, final String text) {
        new RunTask(this, queryKey, sortColumn, direction, text).execute();
    }

    Composite buildEntryPanel(TabFolder tabFolder, final TObject host) {
        Composite tab = Widgets.createPanel(tabFolder, 1);
        TObject currentItem = DateFormats.bindValue(this.data, host);

        try {
            this.statusLabel = currentItem.get(STRINGS[121]);
            Widgets.markTab(this.settingsTab, host.getInt(STRINGS[50]) > 0);
        } catch (IllegalArgumentException e) {
            throw e;
        }

        String[] shape = new String[]{STRINGS[136], STRINGS[84], STRINGS[62]};
        ShapeSet shapeSet = ShapeSet.getOrCreateSplit(STRINGS[118], shape);
        shapeSet.setResult(TResult.EMPTY);
        new PageEditor(this, tab, shapeSet, currentItem, host);
        return tab;
    }

    private void refreshText(TObject entry) {
        String text = DateFormats.bindValue(this.data, entry).get(STRINGS[48]);

        try {
            this.valueText.setText(text);
            Widgets.markTab(this.textTab, !text.isEmpty());
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    final Composite buildTextPanel(TabFolder tabFolder, final TObject entry) {
        Composite tab = Widgets.createPanel(tabFolder, 1);
        ActionBar actionBar = new ActionBar(tab);
        Widgets.addButton(actionBar.toolBar, STRINGS[34]).addListener(SWT.Selection, (Serializable & Listener)(event -> {
            try {
                if (new EntrySaver(SettingsTabPage.this.data, entry, false).open()) {
                    SettingsTabPage.this.refreshText(entry);
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }
        }));
        this.valueText = new Text(tab, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        this.valueText.setLayoutData(new GridData(GridData.FILL_BOTH));
        this.refreshText(entry);
        Widgets.applyStyle(this.valueText, 2);
        Widgets.applyIndent(this.valueText, 0);
        return tab;
    }

    private void refreshLink(TObject entry) {
        String ids = DateFormats.bindValue(this.data, entry).get(STRINGS[124]);
        String text = Bootstrap.config.format(ids);

        try {
            this.linkText.setText(text);
            Widgets.markTab(this.linkTab, !text.isEmpty());
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    final Composite buildLinkPanel(TabFolder tabFolder, final TObject entry) {
        Composite tab = Widgets.createPanel(tabFolder, 1);
        ActionBar actionBar = new ActionBar(tab);
        Widgets.addButton(actionBar.toolBar, STRINGS[127]).addListener(SWT.Selection, (Serializable & Listener)(event -> {
            try {
                if (new EntrySaver(SettingsTabPage.this.data, entry, true).open()) {
                    SettingsTabPage.this.refreshLink(entry);
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }
        }));
        this.linkText = new Text(tab, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        this.linkText.setLayoutData(new GridData(GridData.FILL_BOTH));
        this.refreshLink(entry);
        Widgets.applyStyle(this.linkText, 2);
        Widgets.applyIndent(this.linkText, 0);
        return tab;
    }

    private String[] choiceColumns(TObject entry) {
        String[] matchedColumns = new String[]{
            STRINGS[126],
            STRINGS[134],
            STRINGS[37],
            STRINGS[73],
            STRINGS[26],
            STRINGS[53],
            STRINGS[65],
            STRINGS[19]
        };
        String[] flaggedColumns = new String[]{
            STRINGS[112],
            STRINGS[9],
            STRINGS[66],
            STRINGS[33],
            STRINGS[27],
            STRINGS[92],
            STRINGS[38]
        };
        String[] unflaggedColumns = new String[]{
            STRINGS[112],
            STRINGS[9],
            STRINGS[66],
            STRINGS[33],
            STRINGS[27],
            STRINGS[116],
            STRINGS[92],
            STRINGS[38]
        };

        try {
            if (entry.get(STRINGS[13]).toUpperCase().contains(STRINGS[100])) {
                return matchedColumns;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        EntryFlags flags = new EntryFlags(entry);

        try {
            return flags.primary || flags.secondary ? flaggedColumns : unflaggedColumns;
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    private String resolveKind(TObject entry) {
        try {
            if (entry.get(STRINGS[23]).toUpperCase().contains(STRINGS[31])) {
                return STRINGS[135];
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        EntryFlags flags = new EntryFlags(entry);

        try {
            if (!flags.primary && !flags.secondary) {
                return STRINGS[107];
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            return STRINGS[86];
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    Composite buildDetailPanel(Composite parent, TObject entry) {
        Composite tab = Widgets.createPanel(parent, 1);
        String[] columns = new String[]{
            STRINGS[112],
            STRINGS[14],
            STRINGS[42],
            STRINGS[125],
            STRINGS[129],
            "" + STRINGS[109] + AppSession.translate(STRINGS[47]) + STRINGS[132],
            STRINGS[0],
            STRINGS[16],
            STRINGS[102],
            STRINGS[57],
            STRINGS[61]
        };
        String kind = this.resolveKind(entry);
        ShapeSet shapeSet = ShapeSet.getOrCreate(kind, columns, this.choiceColumns(entry)).setTypes(
            EnumSet.of(HashAlgorithm.T_CFG)
        );
        new SearchResultPage(this, tab, shapeSet, entry);
        return tab;
    }

    private String collectValues(String query) {
        StringBuilder sb = new StringBuilder();
        this.data.execute(query).forEach(row -> sb.append(row.get(STRINGS[55])).append(STRINGS[79]));
        return sb.toString();
    }

    private static ResultDialog[] extensions;

    private static final String[] STRINGS;

    public static void setExtensions(ResultDialog[] extensions) {
        SettingsTabPage.extensions = extensions;
    }

    public static ResultDialog[] getExtensions() {
        return extensions;
    }

    // Decodes the XOR-masked string table used throughout this class.
    static {
        String[] stringTable = new String[138];
        int stringIdx = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        setExtensions((ResultDialog[]) null);
        char seed = '\u001c';
        int pos = -1;

        chunks:
        while (true) {
            int mask = 47;
            ++pos;
            String blob = encoded.substring(pos, pos + seed);
            int mode = -1;

            while (true) {
                int keyIdx = mode;
                char[] block = blob.toCharArray();
                int limit = block.length;
                int j = 0;
                int keyLen = mask;
                boolean looping = limit > 1;

                while (true) {
                    if (looping) {
                        if (limit <= j) {
                            String decoded = new String(block).intern();
                            switch (keyIdx) {
                                case 0:
                                    stringTable[stringIdx++] = decoded;
                                    if ((pos += seed) < encodedLength) {
                                        seed = encoded.charAt(pos);
                                        break;
                                    }
                                    STRINGS = stringTable;
                                    break chunks;
                                default:
                                    stringTable[stringIdx++] = decoded;
                                    if ((pos += seed) < encodedLength) {
                                        seed = encoded.charAt(pos);
                                        continue chunks;
                                    }
                                    encoded = "";
                                    encodedLength = encoded.length();
                                    seed = '\u000f';
                                    pos = -1;
                                    break;
                            }
                            mask = 18;
                            ++pos;
                            blob = encoded.substring(pos, pos + seed);
                            mode = 0;
                            break;
                        }
                        looping = false;
                        continue;
                    }

                    int xorKey = keyLen;
                    int target = j;
                    while (true) {
                        char dk = block[target];
                        int salt;
                        switch (j % 7) {
                            case 0:
                                salt = 43;
                                break;
                            case 1:
                                salt = 72;
                                break;
                            case 2:
                                salt = 127;
                                break;
                            case 3:
                                salt = 13;
                                break;
                            case 4:
                                salt = 80;
                                break;
                            case 5:
                                salt = 13;
                                break;
                            default:
                                salt = 61;
                                break;
                        }

                        block[target] = (char) (dk ^ (xorKey ^ salt));
                        ++j;
                        if (keyLen != 0) {
                            looping = true;
                            break;
                        }

                        xorKey = keyLen;
                        target = keyLen;
                    }
                }
            }
        }
    }
}
