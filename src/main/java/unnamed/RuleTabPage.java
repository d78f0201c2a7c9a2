/*
 * Lists the rules returned by the host's client, formats and colours their columns, and builds a
 * detail tab folder for a selected rule. The folder holds a summary page and two further tabs,
 * whose TabItems and contents belong to the host FindAction. Editing opens an ActionDialog,
 * refreshData opens FilterPage2 and selects the matching row, and applyDefaults reloads from an
 * ExpressionEvaluator. saveSettings asks for confirmation and then deletes the rule. createTabs
 * assigns host.membersTab, which later member loading on the host, such as LinkTabPage.loadResult,
 * writes its count into.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import app.results.AppSession;
import shop.BasePanel;
import shop.DateFormats;
import shop.DialogPage;
import shop.TextField;
import shop.UiUtils;
import shop.func.ValueFormatter;
import tobject.TObject;
import tobject.TResult;

class RuleTabPage extends BasePanel {
    final FindAction host;

    /**
     * This mask differs from LinkTabPage's, so each class's strings decode only with its own
     * table.
     */
    private static final int[] MASK = {70, 45, 47, 109, 80, 70, 84};

    private static final String[] strings;

    static {
        String[] decoded = new String[30];
        // The returned index chains the second group directly after the first in the same array.
        int count = decode(decoded, 0, "", 7, 12);
        decode(decoded, count, "", 7, 39);
        strings = decoded;
    }

    RuleTabPage(FindAction host, Composite parent, String[] keys) {
        // assigned before the base constructor, which may already call back into this page
        this.host = host;
        super(parent, keys);
    }

    @Override
    protected void initControls() {
        addDefaultToolItems();
        addEditToolItems();
    }

    @Override
    protected TResult loadResult() {
        try {
            return this.host.client.getRules();
        } catch (DataException e) {
            UiUtils.showError(e.getMessage());
            return null;
        }
    }

    @Override
    protected void resetRules() {
        // Drops the client's RULEMEMBERS data so member lists fetched later are not reused from
        // before the reset.
        this.host.client.invalidate(DataKind.RULEMEMBERS);
    }

    @Override
    protected TObject createSettings() {
        // The new settings object is of the type the client creates for the name in strings[11].
        return this.host.client.newObject(strings[11]);
    }

    @Override
    public String formatValue(TObject settings, String name) {
        // Column names are compared case-insensitively. Three columns get special formatting, and
        // any other column returns its raw value.
        if (name.equalsIgnoreCase(strings[23])) {
            return boolText(settings.getBool(name));
        }
        if (name.equalsIgnoreCase(strings[0])) {
            // One particular stored value is replaced by fixed text, and any other value is shown
            // with a suffix appended.
            return settings.get(name).equalsIgnoreCase(strings[8]) ? strings[21] : new StringBuffer().append(settings.get(name)).append(strings[16]).toString();
        }
        if (name.equalsIgnoreCase(strings[15])) {
            return ValueFormatter.formatCompact(settings.get(name));
        }
        return settings.get(name);
    }

    @Override
    protected Color colorFor(TObject settings, String columnKey) {
        if (columnKey.equalsIgnoreCase(strings[3])) {
            // Only this column gets a colour, and null is returned for every other column.
            return boolColor(settings.getBool(columnKey));
        }
        return null;
    }

    @Override
    protected boolean isEnabledFlag(TObject rules) {
        // The result depends on checkKeys over these two keys of the rule.
        return checkKeys(rules, new String[]{strings[22], strings[2]});
    }

    @Override
    protected void showEditor() {
        new ActionDialog(this, this.host.client).open();
    }

    @Override
    public void refreshData() {
        FilterPage2 filter = new FilterPage2(this.host.client);
        // A row is selected only when the filter dialog is confirmed. The lookup uses the
        // selection's strings[22] value against the strings[7] column.
        if (filter.open()) {
            selectRow(strings[7], filter.getSelection().get(strings[22]));
        }
    }

    @Override
    public void applyDefaults(TObject defaults) {
        reload(new ExpressionEvaluator(this.host.client, defaults).evaluate());
    }

    @Override
    public void saveSettings(TObject settings) {
        String s = settings.getText(strings[22]);
        // The confirmation text is a fixed prefix plus the rule's display text, and ruleName holds
        // that whole question. The deletion itself uses the raw value from get.
        StringBuffer question = new StringBuffer();
        question.append(strings[29]);
        question.append(s);
        String ruleName = question.toString();
        if (new DialogPage(ruleName).openDialog()) {
            try {
                this.host.client.deleteRule(settings.get(strings[22]));
                // The list reloads only after a successful delete. On a DataException the error is
                // shown and the list is left as it was.
                reload(true);
            } catch (DataException e) {
                UiUtils.showError(e.getMessage());
            }
        }
    }

    private Composite buildSummaryPage(Composite parent, TObject rules) {
        Composite container = createDetailComposite(parent);
        new TextField(container, rules.getDescription(strings[22]), rules.get(strings[22])).applyLayout();
        new TextField(container, rules.getDescription(strings[3]), Boolean.valueOf(rules.getBool(strings[3])));
        String status = rules.getDescription(strings[12]);
        // This uses the same substitute-or-suffix rule as formatValue, with its own pair of
        // strings.
        String statusValue = rules.get(strings[12]).equalsIgnoreCase(strings[28]) ? strings[17] : new StringBuffer().append(rules.get(strings[12])).append(strings[20]).toString();
        new TextField(container, status, statusValue);
        new TextField(container, rules.getDescription(strings[18]), rules.get(strings[1]));
        new TextField(container, rules.getDescription(strings[9]), ValueFormatter.format(rules.get(strings[14])));
        new TextField(container, rules.getDescription(strings[24]), ValueFormatter.format(rules.get(strings[24])));
        // This field appears only when the rule carries the strings[10] key.
        if (rules.hasKey(strings[10])) {
            new TextField(container, rules.getDescription(strings[4]), Boolean.valueOf(rules.getBool(strings[4])));
        }
        // DateFormats.bindValue combines two fields of the rule into one displayed value.
        new TextField(container, rules.getDescription(strings[19]), DateFormats.bindValue(rules.get(strings[6]), rules.get(strings[26])));
        new TextField(container, rules.getDescription(strings[13]), rules.get(strings[2]));
        return container;
    }

    @Override
    protected void createTabs(Composite container, TObject rules) {
        TabFolder folder = UiUtils.createTabFolder(container);
        folder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        TabItem summaryTab = new TabItem(folder, SWT.NONE);
        // Only the summary title goes through AppSession.translate, while the other two tab titles
        // are set as they are.
        summaryTab.setText(AppSession.translate(strings[27]));
        summaryTab.setControl(buildSummaryPage(folder, rules));
        // The TabItem is kept on the host so other pages can change its label later, as
        // LinkTabPage does with the member count.
        this.host.membersTab = new TabItem(folder, SWT.NONE);
        this.host.membersTab.setText(strings[25]);
        this.host.membersTab.setControl(this.host.createMembersPage(folder, rules));
        this.host.secondaryTab = new TabItem(folder, SWT.NONE);
        this.host.secondaryTab.setText(strings[5]);
        this.host.secondaryTab.setControl(this.host.createSecondaryPage(folder, rules));
    }

    /**
     * Splits {@code source} into chunks (the first of {@code firstLength} chars, each further one
     * prefixed by its length char), unmasks each chunk and stores it in {@code target} from {@code index} on.
     * Returns the next free index.
     */
    private static int decode(String[] target, int index, String source, int firstLength, int key) {
        int length = firstLength;
        int position = 0;
        while (true) {
            char[] chars = source.substring(position, position + length).toCharArray();
            int i = 0;
            do {
                // XOR with key ^ MASK[i % 7]; for example, key 12 with MASK[0] = 70 gives 74 for
                // the first char of each chunk.
                chars[i] = (char) (chars[i] ^ (key ^ MASK[i % 7]));
                i++;
            } while (i < chars.length);
            target[index++] = new String(chars).intern();
            position += length;
            if (position >= source.length()) {
                return index;
            }
            // The prefix char's numeric value is taken as the next chunk length, and position then
            // moves past the prefix.
            length = source.charAt(position);
            position++;
        }
    }
}
