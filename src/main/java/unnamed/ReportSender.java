package unnamed;

import app.App;
import app.AppLogger;
import app.Bootstrap;
import app.Resources;

import java.io.InputStream;
import java.net.InetAddress;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.logging.Level;

import lombok.SneakyThrows;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

import shop.DateFormats;
import shop.func.Formatter;
import shop.func.MailSender;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

/**
 * Runs the configured checks and sends an XML report for each result.
 */
public class ReportSender {

    private final TObject config;
    private final TObject request;
    private final LocalDateTime startTime;
    private final TObject settings;

    private RecordFetcher store;

    // Decoded string table
    private static final String[] strings;

    static {
        String[] decoded = new String[243];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0006';
        int key = 116;
        boolean secondPart = false;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 99;
                        break;
                    case 1:
                        mask = 46;
                        break;
                    case 2:
                        mask = 76;
                        break;
                    case 3:
                        mask = 18;
                        break;
                    case 4:
                        mask = 116;
                        break;
                    case 5:
                        mask = 34;
                        break;
                    default:
                        mask = 105;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }

            // Continue with the second packed part
            packed = "";
            packedLength = "".length();
            chunkLength = '\u000f';
            pos = -1;
            key = 101;
            secondPart = true;
        }
        strings = decoded;
    }

    /** The keys a profile's settings XML, its list and its server's ID are read under ({@link ObjectCheck} stores them). */
    static String settingsKey() { return strings[218]; }

    static String listKey() { return strings[52]; }

    static String serverKey() { return strings[81]; }

    public ReportSender(TObject request) {
        this.settings = new TObject();
        this.request = request;

        // Read the settings from each child element
        for (Element section : Objects.requireNonNull(
                MyShop.parseXml(request.get(strings[218])), strings[212]).getRootElement().getChildren()) {
            String key = section.getName();
            if (section.getAttributeValue(strings[86]) != null) {
                String textValue = section.getAttributeValue(strings[86]);
                settings.put(strings[168] + key, textValue);
            }

            // Store the attribute value under the element name
            settings.put(key, section.getAttributeValue(strings[192]));
        }

        config = DateFormats.bindValue(Integer.valueOf(request.getInt(strings[81])));

        // Keep track of starting time
        startTime = LocalDateTime.now();
    }

    @SneakyThrows
    private void cacheValue(String value) {
        if (!XmlConverter.cache.containsKey(value)) {
            String v = store.lookupValue(value);
            if (v != null) {
                XmlConverter.cache.put(value, v);
            }
        }
    }

    private ArrayList<String> readItems(String xml) {

        Document document = MyShop.parseXml(xml);
        ArrayList<String> items = new ArrayList<>();
        for (Element el : Objects.requireNonNull(document, strings[64]).getRootElement().getChild(strings[142])
                .getChildren(strings[79])) {
            String itemTitle = el.getText();
            items.add(itemTitle);
            cacheValue(itemTitle);
        }

        return items;
    }

    @SneakyThrows
    private Document buildReport(boolean failed) {
        Document document = new Document(new Element(strings[119]));
        Element root = document.getRootElement();

        // Add status element
        root.addContent(new Element(strings[43]).addContent(failed ? "" : ""));

        // Add environment details
        root.addContent(new Element(strings[223]).addContent(Bootstrap.rootDir));
        root.addContent(new Element(strings[95]).addContent(Bootstrap.accountName));
        root.addContent(new Element(strings[12]).addContent(Bootstrap.userHome));
        root.addContent(new Element(strings[65]).addContent(startTime.format(Bootstrap.timeFormatter)));
        root.addContent(new Element(strings[195]).addContent(config.get(strings[59])));
        root.addContent(new Element(strings[153]).addContent(config.get(strings[132])));

        InetAddress address = Bootstrap.getExternalAddress();
        if (address != null) {
            root.addContent(new Element(strings[106]).addContent(address.getHostName()));
            root.addContent(new Element(strings[90]).addContent(address.getHostAddress()));
        }

        root.addContent(new Element(strings[13]).addContent(strings[71]));
        root.addContent(new Element(strings[32]).addContent(System.getProperty(strings[92])));

        return document;
    }

    private void saveReport(String category, Document document) {
        String content = new XMLOutputter(Format.getCompactFormat()).outputString(document);
        sendTemplate(content, category);
    }

    @SneakyThrows
    private void reportServerStatus() {

        String category = strings[107];
        if (!this.settings.getBool(category)) {
            return;
        }

        // Check that the configured host accepts connections
        boolean failure = !MyShop.checkSocket(config.get(strings[126]),
                config.getInt(strings[146]), 5000);

        Document document = buildReport(failure);

        if (submitReport(category, "", failure)) {
            // Add message element
            Element item = new Element(strings[31]);
            String name = config.get(strings[14]);
            int timeout = config.getInt(strings[70]);
            String message = (failure) ? strings[98] : strings[173];
            String body = strings[221] + name + "" + timeout + strings[227] + message;
            item.addContent(new Element(strings[108]).addContent(body));
            document.getRootElement().addContent(item);
            saveReport(category, document);
        }
    }

    @SneakyThrows
    private void reportBalance() throws DataException, NullPointerException {

        String category = strings[118];
        if (!this.settings.getBool(category)) {
            return;
        }

        TObject params = store.fetchBalance(true);
        if (!params.hasKey(strings[113])) {
            return;
        }

        // Compare with the configured limit
        boolean failure = params.getDouble(strings[69])
                > this.settings.getInt(strings[179]);

        Document document = buildReport(failure);

        if (submitReport(category, "", failure)) {
            // Add message element
            Element item = new Element(strings[38]);
            String message = (failure) ? strings[83] : strings[85];
            int limit = this.settings.getInt(strings[222]);
            String body = strings[185] + message + strings[172] + limit + strings[206];
            item.addContent(new Element(strings[108]).addContent(body));

            // Add the configured value
            item.addContent(new Element(strings[86])
                    .addContent(this.settings.get(strings[222])));

            // Add information
            Double rounded = params.getRounded(strings[69], 1);
            item.addContent(new Element(strings[201])
                    .addContent(rounded + strings[22]));
            item.addContent(new Element(strings[228])
                    .addContent(Formatter.formatSize(params.get(strings[2]), Formatter.MB)));
            item.addContent(new Element(strings[116])
                    .addContent(params.get(strings[28])));

            document.getRootElement().addContent(item);
            saveReport(category, document);
        }
    }

    @SneakyThrows
    private void reportTotals() throws DataException, NullPointerException {

        String category = strings[156];
        if (!this.settings.getBool(category)) {
            return;
        }

        TObject params = store.fetchTotals(true);
        if (!params.hasKey(strings[200])) {
            return;
        }

        // Compare with the configured limit
        boolean failure = params.getDouble(strings[112])
                > this.settings.getInt(strings[96]);

        Document document = buildReport(failure);

        if (submitReport(category, "", failure)) {
            // Add message element
            Element item = new Element(strings[171]);
            String message = (failure) ? strings[83] : strings[85];
            int limit = this.settings.getInt(strings[75]);
            String body = strings[157] + message + strings[172] + limit + strings[22];
            item.addContent(new Element(strings[108]).addContent(body));

            // Add the configured value
            item.addContent(new Element(strings[86])
                    .addContent(this.settings.get(strings[75])));

            // Add information
            Double rounded = params.getRounded(strings[112], 1);
            item.addContent(new Element(strings[39])
                    .addContent(rounded + strings[22]));

            document.getRootElement().addContent(item);
            saveReport(category, document);
        }
    }

    @SneakyThrows
    private void reportItems() throws DataException, NullPointerException {

        String category = strings[9];
        if (!this.settings.getBool(category)) {
            return;
        }

        for (TObject item : store.fetchItems()) {

            if (item.isEmptyValue(strings[182])) {
                continue;
            }

            String address = item.get(strings[197]) + ""
                    + item.get(strings[53]);

            address = address.toLowerCase();

            // Failure unless the field holds the expected value
            boolean failure = !item.equalsAny(strings[27],
                    new String[]{strings[77]});

            Document document = buildReport(failure);

            if (submitReport(strings[9], address, failure)) {
                // Add message element
                Element output = new Element(strings[233]);
                String message = (failure) ? strings[21] : strings[6];
                output.addContent(new Element(strings[108]).addContent(message));

                // Add fields
                output.addContent(new Element(strings[72])
                        .addContent(item.get(strings[72])));
                output.addContent(new Element(strings[97])
                        .addContent(item.get(strings[97])));
                output.addContent(new Element(strings[199])
                        .addContent(item.get(strings[237])));
                output.addContent(new Element(strings[102])
                        .addContent(item.get(strings[137])));

                document.getRootElement().addContent(output);
                saveReport(strings[9], document);
            }
        }
    }

    @SneakyThrows
    private void reportOrderLines() throws DataException, NullPointerException {

        String category = strings[89];
        if (!this.settings.getBool(category)) {
            return;
        }

        for (TObject itemLine : store.fetchOrderLines()) {
            String source = itemLine.get(strings[211]).toLowerCase();

            // Failure unless the field holds the expected value
            boolean failure = !itemLine.equalsAny(strings[0],
                    new String[]{strings[61]});

            Document document = buildReport(failure);

            if (itemLine.isEmptyValue(strings[136])) {
                continue;
            }

            if (!submitReport(strings[89], source, failure)) {
                continue;
            }

            // Add message element
            Element output = new Element(strings[180]);
            String message = (failure) ? strings[158] : strings[36];
            output.addContent(new Element(strings[108]).addContent(message));

            // Add information
            output.addContent(new Element(strings[30])
                    .addContent(itemLine.get(strings[27])));
            output.addContent(new Element(strings[63])
                    .addContent(itemLine.get(strings[124])));
            output.addContent(new Element(strings[145])
                    .addContent(itemLine.get(strings[174])));
            output.addContent(new Element(strings[48])
                    .addContent(itemLine.get(strings[15])));
            output.addContent(new Element(strings[159])
                    .addContent(itemLine.get(strings[178])));
            output.addContent(new Element(strings[45])
                    .addContent(itemLine.get(strings[105])));
            output.addContent(new Element(strings[167])
                    .addContent(itemLine.get(strings[184])));

            document.getRootElement().addContent(output);
            saveReport(strings[89], document);
        }
    }

    private void reportSales() throws DataException, NullPointerException {

        String category = strings[236];
        if (!this.settings.getBool(category)) {
            return;
        }

        TResult sales = store.fetchSales(Bootstrap.minThreads * 60 + 5);

        for (TObject sale : sales) {
            Document document = buildReport(true);

            // Add message element
            Element record = new Element(strings[144]);

            String message = strings[238];
            record.addContent(new Element(strings[108]).addContent(message));

            // Add fields
            record.addContent(new Element(strings[210])
                    .addContent(sale.get(strings[129])));
            record.addContent(new Element(strings[151])
                    .addContent(sale.get(strings[214])));
            record.addContent(new Element(strings[11])
                    .addContent(sale.get(strings[131])));
            record.addContent(new Element(strings[114])
                    .addContent(sale.get(strings[43])));
            record.addContent(new Element(strings[47])
                    .addContent(sale.get(strings[241])));
            record.addContent(new Element(strings[60])
                    .addContent(sale.get(strings[109])));
            record.addContent(new Element(strings[115])
                    .addContent(sale.get(strings[130])));

            document.getRootElement().addContent(record);
            saveReport(strings[236], document);
        }
    }

    @SneakyThrows
    private void reportStock() throws DataException, NullPointerException {

        if (!store.isEnabled(strings[16])) {
            return;
        }

        String category = strings[51];
        if (!this.settings.getBool(category)) {
            return;
        }

        TResult stock = store.fetchStock(Bootstrap.minThreads * 60 + 5);

        for (TObject record : stock) {

            // Skip records with an empty value
            if (record.isEmptyValue(strings[78])) {
                continue;
            }

            Document document = buildReport(true);

            // Add message element
            Element el = new Element(strings[56]);

            String message = strings[204];
            el.addContent(new Element(strings[108]).addContent(message));

            // Add fields
            el.addContent(new Element(strings[176]).addContent(record
                    .get(strings[235])));

            el.addContent(new Element(strings[76]).addContent(record
                    .get(strings[1])));

            el.addContent(new Element(strings[219]).addContent(record
                    .get(strings[165])));

            el.addContent(new Element(strings[58]).addContent(record
                    .get(strings[99])));

            document.getRootElement().addContent(el);
            saveReport(strings[51], document);
        }
    }

    @SneakyThrows
    private void reportResults() throws DataException, NullPointerException {

        String category = strings[154];
        if (!this.settings.getBool(category)) {
            return;
        }

        Document result = buildReport(true);

        // Fetch the results
        TResult hits = store.fetchResult();
        if (hits.isEmpty2()) {
            return;
        }

        // Add results element
        Element item = new Element(strings[87]);

        for (TObject hit : hits) {
            Element report = new Element(strings[149]);

            report.addContent(new Element(strings[164])
                    .addContent(hit.get(strings[23])));
            report.addContent(new Element(strings[101])
                    .addContent(hit.get(strings[220])));

            item.addContent(report);
        }

        result.getRootElement().addContent(item);
        saveReport(strings[154], result);
    }

    @SneakyThrows
    private void reportStockLevels() throws DataException, NullPointerException {

        String category = strings[135];
        if (!this.settings.getBool(category)) {
            return;
        }

        Iterator<TObject> it = store.fetchStockLevels().iterator();
        while (it.hasNext()) {

            // Get reference
            TObject param = it.next();
            String source = param.get(strings[93]).toLowerCase();

            // Get data
            int count = (param.isEmptyValue(strings[150])) ? 0
                    : param.getInt(strings[202]);
            int claimed = (param.isEmptyValue(strings[100])) ? 0
                    : param.getInt(strings[34]);

            // Get total and compare with the configured limit
            boolean failure = (count + claimed 
                    > this.settings.getInt(strings[62]));

            Document document = buildReport(failure);

            if (!submitReport(strings[135], source, failure)) {
                continue;
            }

            // Add message element
            Element item = new Element(strings[24]);

            // Add the configured value
            item.addContent(new Element(strings[86])
                    .addContent(this.settings.get(strings[20])));

            String message = (failure) ? strings[83] : strings[85];
            int limit = this.settings.getInt(strings[20]);
            String body = strings[194] + message + strings[172] + limit;
            item.addContent(new Element(strings[108]).addContent(body));

            // Add fields
            item.addContent(new Element(strings[67]).addContent(param
                    .get(strings[67])));

            item.addContent(new Element(strings[190]).addContent(param
                    .get(strings[141])));

            item.addContent(new Element(strings[42]).addContent(param
                    .get(strings[217])));

            item.addContent(new Element(strings[33]).addContent(param
                    .get(strings[73])));

            document.getRootElement().addContent(item);
            saveReport(strings[135], document);
        }
    }

    @SneakyThrows
    private void reportOrders(String xml) throws DataException, NullPointerException {

        String category = strings[66];
        if (!this.settings.getBool(category)) {
            return;
        }

        Document document = buildReport(true);

        ArrayList<String> items = new ArrayList<>();
        readItems(xml).forEach(v -> items.add(v.replaceAll(strings[17], "")));
        if (items.isEmpty()) {
            return;
        }

        // Fetch the matching records
        TResult records = store
                .fetchRecords(Bootstrap.minThreads * 60 + 5, String.join("", items));
        if (records.isEmpty2()) {
            return;
        }

        // Cleared once a record is added
        boolean unavailable = true;

        Element node = new Element(strings[232])
                .setAttribute(strings[80], Integer.toString(Bootstrap.minThreads));

        StringBuilder sb = new StringBuilder();

        for (TObject record : records) {

            // Skip records with an empty value
            if (record.isEmptyValue(strings[108])) {
                continue;
            }

            Element recordsNode = new Element(strings[108]);

            recordsNode.addContent(new Element(strings[125]).addContent(record
                    .get(strings[177])));

            recordsNode.addContent(new Element(strings[68]).addContent(record
                    .get(strings[18])));

            recordsNode.addContent(new Element(strings[108]).addContent(record
                    .get(strings[108])));

            node.addContent(recordsNode);

            if (!sb.toString().contains(record.get(strings[207])))
                sb.append(" ").append(record.get(strings[181]));

            unavailable = false;
        }

        if (!unavailable) {
            document.getRootElement().addContent(node);
            saveReport(strings[66], document);
        }
    }

    @SneakyThrows
    private void reportCompare() throws DataException, NullPointerException {

        String category = strings[7];
        if (!this.settings.getBool(category)) {
            return;
        }

        // Read the limit and the current count
        Integer limit = this.settings.getInt(strings[170]);
        Integer count = store.fetchCount();

        // Compare total records
        boolean result = count > limit;
        Document doc = buildReport(result);

        if (submitReport(strings[7], "", result)) {
            // Add message element
            Element data = new Element(strings[205]);
            String message = (result) ? strings[208] : strings[213];
            String body = strings[224] + count + strings[40] + message + strings[127] + limit;
            data.addContent(new Element(strings[121]).addContent(body));

            // Add fields
            data.addContent(new Element(strings[26]).addContent(settings.get(strings[41])));
            data.addContent(new Element(strings[226]).addContent(String.valueOf(count)));

            doc.getRootElement().addContent(data);
            saveReport(strings[7], doc);
        }
    }

    @SneakyThrows
    private void reportCounts() throws DataException, NullPointerException {

        // Compare each count with the configured minimum
        String category = strings[54];
        if (!this.settings.getBool(category)) {
            return;
        }

        for (TObject params : store.fetchCounts()) {
            // Compare with minimum
            int minimum = this.settings.getInt(strings[134]);
            String column = params.get(strings[197]);
            int value = params.getInt(strings[187]);

            // Compare total and set message
            boolean failure = (value < minimum);
            String alertCategory = strings[120] + column;

            Document document = buildReport(failure);

            if (!submitReport(alertCategory, "", failure)) {
                continue;
            }

            // Add message element
            Element element = new Element(strings[29]);
            String message = (failure) ? strings[85] : strings[83];
            String body = strings[133] + value + strings[4] + column + " " + message + strings[172] + minimum;
            element.addContent(new Element(strings[108]).addContent(body));

            // Add the configured value
            element.addContent(new Element(strings[86])
                    .addContent(this.settings.get(strings[140])));

            // Add count
            element.addContent(new Element(strings[240])
                    .addContent(params.get(strings[193])));

            document.getRootElement().addContent(element);
            saveReport(alertCategory, document);
        }
    }

    @SneakyThrows
    private boolean submitReport(String category, String column, boolean failure) {

        TResult alerts = Bootstrap.config.findAlerts(Integer.valueOf(config
                .getInt(strings[189])), category, column);

        // A known failure stays silent, a new failure is recorded and a recovery clears the record
        if (!alerts.isEmpty2() && failure) {
            return false;
        } else if (!alerts.isEmpty2() || !failure) {
            // Do nothing
        } else {
            Bootstrap.config.addAlert(Integer.valueOf(config
                    .getInt(strings[111])), category, column);

            return true;
        }

        if (!alerts.isEmpty2()) {
            Bootstrap.config.removeAlert(Integer.valueOf(config
                    .getInt(strings[111])), category, column);

            return true;
        }

        return false;
    }

    @SneakyThrows
    public void run() {
        // Nothing to do without a configuration
        if (config == null) {
            return;
        }

        // Check server/network
        reportServerStatus();

        try {
            store = new RecordFetcher(config);
            store.connect(false);
        } catch (DataException e) {
            // Silently ignore failing connections
            return;
        }

        try {
            reportStock();
        } catch (DataException e) {
            AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[229]);
        } catch (NullPointerException e) {
            AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[186]);
        }

        try {
            reportOrders(request.get(strings[52]));
        } catch (DataException e) {
            AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[110]);
        } catch (NullPointerException e) {
            AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[74]);
        }

        try {
            reportSales();
        } catch (DataException e) {
            AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[242]);
        } catch (NullPointerException e) {
            AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[196]);
        }
    }

    public void runAll() {
        try {
            reportCompare();
        } catch (DataException e) {
            AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[234]);
        } catch (NullPointerException e) {
            AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[215]);
        }

        try {
            reportBalance();
        } catch (DataException e) {
            AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[216]);
        } catch (NullPointerException e) {
            AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[209]);
        }

        try {
            reportTotals();
        } catch (DataException e) {
            AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[175]);
        } catch (NullPointerException e) {
            AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[3]);
        }

        try {
            reportItems();
        } catch (DataException e) {
            AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[148]);
        } catch (NullPointerException e) {
            AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[122]);
        }

        try {
            reportOrderLines();
        } catch (DataException e) {
            AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[55]);
        } catch (NullPointerException e) {
            AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[155]);
        }

        try {
            reportCounts();
        } catch (DataException e) {
            AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[88]);
        } catch (NullPointerException e) {
            AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[203]);
        }

        try {
            reportStockLevels();
        } catch (DataException e) {
            AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[230]);
        } catch (NullPointerException e) {
            AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[8]);
        }

        try {
            reportResults();
        } catch (DataException e) {
            AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[82]);
        } catch (NullPointerException e) {
            AppLogger.LOGGER_COLL.write(Level.SEVERE, strings[138]);
        }
    }

    @SneakyThrows
    private void sendTemplate(String content, String category) {

        // Get configuration
        TObject mailbox = selectSource();

        String name = (request.getBool(strings[10])) ?
                strings[57] : strings[37];
        InputStream resource = Resources.class.getResourceAsStream(strings[91] + name);

        mailbox.put(strings[161], !this.request.getBool(strings[166]));

        // Put content into template
        StringBuilder sb = new StringBuilder();
        sb.append(MyShop.transform(MyShop.parseXml(content), resource));

        if (!mailbox.isEmpty() && !request.isEmptyValue(strings[35])) {
            for (TObject recipient : Bootstrap.config.findRecipients(Integer.valueOf(request.getInt(strings[143])))) {

                // Send to each recipient
                appendSection(mailbox, recipient.get(strings[103]), sb);
            }
        }

        // Use the other template when the flag is zero
        if (request.getInt(strings[166]) == 0) {
            sb.setLength(0);
            Document d = MyShop.parseXml(content);
            resource = App.class.getResourceAsStream(strings[123]);
            sb.append(MyShop.transform(d, resource));
        }

        // Submit to connector
        Bootstrap.config.submit(2, request.get(strings[169]), sb, request
                .get(strings[191]), category, false);
    }

    @SneakyThrows
    private TObject selectSource() {

        // Load both candidate settings
        TObject primary = Bootstrap.config.loadSettings(strings[49]);
        TObject secondary = Bootstrap.config.loadSettings(strings[5]);

        // Give up when both are empty or both are disabled
        if (primary.isEmptyValue(strings[160]) && secondary.isEmptyValue(strings[147])) {
            AppLogger.LOGGER_COLL.write(Level.WARNING, strings[188]);
            return TObject.EMPTY;
        } else if (!primary.getBool(strings[94]) && !secondary.getBool(strings[198])) {
            AppLogger.LOGGER_COLL.write(Level.WARNING, strings[231]);
            return TObject.EMPTY;
        }

        // Prefer the first when its flag is set
        return (primary.getBool(strings[104])) ?
                primary : secondary;
    }

    @SneakyThrows
    private boolean appendSection(TObject mailbox, String category, StringBuilder sb) {

        if (!mailbox.getBool(strings[192])) {
            return false;
        }

        String name = mailbox.get(strings[225]);
        String address = mailbox.get(strings[19]);
        String subject = name + strings[139] + address + "";
        MailSender s = new MailSender(mailbox);

        // Set status and subject lines
        String code = config.get(strings[44]);
        String time = startTime.format(Bootstrap.timeFormatter);
        return s.send(category, subject, strings[84] + code + strings[117] + time, sb);
    }

}
