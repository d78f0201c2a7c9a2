package app;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.SystemUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

import shop.ResultDialog;
import shop.SwtUtil;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public class Bootstrap {
    public static boolean ready;
    public static HostInfo hostInfo;
    public static Server server;
    public static CacheStore config;
    public static final Integer minThreads = 10;
    public static final Integer timeoutMillis = 5000;
    public static final Integer maxConnections = 20;
    public static final Integer queueSize = 20;
    public static final Integer sessionMinutes = 120;
    public static final Integer cacheMinutes = 120;
    public static final DateTimeFormatter timeFormatter;
    public static final DateTimeFormatter dateFormatter;
    public static final DateTimeFormatter fileDateFormatter;
    public static final DateTimeFormatter logFormatter;
    public static String rootDir;
    public static String osType;
    public static String accountName;
    public static String userHome;
    public static String serverDir;
    public static RequestHandler handler;
    public static final String startupError;
    public static final String configDir;
    private static final ArrayList<InetAddress> localAddresses = new ArrayList<>();
    public static final DecimalFormat numberFormat;
    public static String appName;
    public static final ArrayList<String> fileNames;
    public static final TResult summaryTable = new TResult();
    public static final TResult parameterTable = new TResult();
    public static final TResult checkTable = new TResult();
    public static final TResult endpointTable = new TResult();
    public static final String userName;
    public static final String javaVersion;
    public static final String userDir;
    public static final String installDir;
    public static final String logRoot;
    public static final String cacheDir;
    public static final String reportsDir;
    public static final String exportDir;
    public static final String tempDir;
    public static TResult pendingTable;
    public static TResult resultTable;
    public static String hostName;
    public static String canonicalHost = "";
    public static final String dataDir;
    public static boolean cleanupEnabled;
    public static boolean legacyDirExists;
    public static boolean pluginDirExists;
    public static String osLabel;
    private static final String[] strings;

    static {
        String[] decoded = new String[143];
        int count = decode("", '\u0006', 90, decoded, 0);
        decode("", '\u0018', 33, decoded, count);
        strings = decoded;

        timeFormatter = DateTimeFormatter.ofPattern(strings[119], Locale.US);
        dateFormatter = DateTimeFormatter.ofPattern(strings[105], Locale.US);
        fileDateFormatter = DateTimeFormatter.ofPattern(strings[1], Locale.US);
        logFormatter = DateTimeFormatter.ofPattern(strings[29], Locale.US);
        rootDir = strings[94];
        osType = strings[10];
        accountName = strings[127];
        userHome = strings[134];
        serverDir = strings[142];
        startupError = rootDir + strings[79];
        configDir = rootDir + strings[26];
        numberFormat = new DecimalFormat(strings[57]);
        appName = strings[117];
        fileNames = new ArrayList<>(Arrays.asList(strings[92], strings[98], strings[3], strings[45], strings[95], strings[71], strings[102], strings[100], strings[123], strings[19], strings[2], strings[106], strings[116], strings[110], strings[0], strings[124], strings[81], strings[30], strings[42], strings[89], strings[46], strings[28], strings[77], strings[126], strings[90]));
        userName = System.getProperty(strings[16]);
        javaVersion = System.getProperty(strings[128]);
        userDir = System.getProperty(strings[43]) + userName;
        installDir = userDir + strings[31] + userName;
        logRoot = userDir + strings[23];
        cacheDir = strings[40] + userName + strings[53] + userName;
        reportsDir = installDir + strings[24] + userName;
        exportDir = installDir + strings[17] + userName;
        tempDir = installDir + strings[60] + userName;
        pendingTable = new TResult();
        resultTable = new TResult();
        hostName = strings[70];
        dataDir = userDir + strings[64];
        osLabel = strings[85];
    }

    /**
     * Decodes the length-prefixed segments of {@code blob} into {@code target},
     * starting at {@code count}, and returns the new count.
     */
    private static int decode(String blob, int firstLength, int key, String[] target, int count) {
        int length = blob.length();
        int segmentLength = firstLength;
        int pos = -1;
        do {
            pos++;
            char[] chars = blob.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 16;
                        break;
                    case 1:
                        mask = 100;
                        break;
                    case 2:
                        mask = 73;
                        break;
                    case 3:
                        mask = 9;
                        break;
                    case 4:
                        mask = 84;
                        break;
                    case 5:
                        mask = 111;
                        break;
                    default:
                        mask = 32;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            target[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < length) {
                segmentLength = blob.charAt(pos);
            }
        } while (pos < length);
        return count;
    }

    public static void init() {
        DecimalFormatSymbols symbols = numberFormat.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        ResultDialog[] dialogs = AppLogger.getResultDialogs();
        numberFormat.setDecimalFormatSymbols(symbols);
        hostInfo = new HostInfo();
        try {
            hostName = InetAddress.getLocalHost().getHostName();
            canonicalHost = InetAddress.getLocalHost().getCanonicalHostName();
        } catch (UnknownHostException ignored) {}
        System.getProperties().setProperty(strings[33], Boolean.TRUE.toString());
        System.setProperty(strings[141], strings[22]);
        System.setProperty(strings[34], strings[113]);
        Locale.setDefault(Locale.US);
        legacyDirExists = new File(strings[6]).exists();
        pluginDirExists = new File(strings[63]).exists();
        String host = hostInfo.getName();
        if (host.equalsIgnoreCase(strings[91]) || host.equalsIgnoreCase(strings[121]) || ready) {
            ready = true;
            osLabel = strings[84];
            osType = strings[74];
            rootDir = strings[11];
            accountName = strings[61];
            userHome = strings[80];
            serverDir = strings[114];
        }
        if (host.equalsIgnoreCase(strings[7])) {
            osType = strings[58];
            rootDir = strings[51];
            accountName = strings[52];
            userHome = strings[62];
            serverDir = strings[54];
        }
        setupLogs();
        extractResources();
        collectAddresses();
        summaryTable.add(new TObject().entry("", strings[131]));
        summaryTable.add(new TObject().entry("", strings[69]));
        summaryTable.add(new TObject().entry("", strings[14]));
        summaryTable.add(new TObject().entry("", strings[73]));
        summaryTable.add(new TObject().entry("", strings[15]));
        summaryTable.add(new TObject().entry("", strings[82]));
        summaryTable.add(new TObject().entry("", strings[72]));
        summaryTable.add(new TObject().entry("", strings[115]));
        summaryTable.add(new TObject().entry("", strings[49]));
        summaryTable.add(new TObject().entry(strings[118], strings[32]));
        parameterTable.add(new TObject()
                .put(strings[20], 1)
                .put(strings[138], strings[135])
                .put(strings[104], strings[37])
                .put(strings[78], strings[67]));
        parameterTable.add(new TObject()
                .put(strings[83], 2)
                .put(strings[112], strings[21])
                .put(strings[44], strings[47])
                .put(strings[97], strings[88]));
        parameterTable.add(new TObject()
                .put(strings[83], 3)
                .put(strings[112], strings[122])
                .put(strings[44], strings[109])
                .put(strings[97], strings[25]));
        parameterTable.add(new TObject()
                .put(strings[83], 4)
                .put(strings[112], strings[107])
                .put(strings[44], strings[13])
                .put(strings[97], strings[125]));
        parameterTable.add(new TObject()
                .put(strings[83], 5)
                .put(strings[112], strings[38])
                .put(strings[44], strings[108])
                .put(strings[97], strings[5]));
        parameterTable.add(new TObject()
                .put(strings[83], 6)
                .put(strings[112], strings[76])
                .put(strings[44], strings[101])
                .put(strings[97], strings[139]));
        parameterTable.add(new TObject()
                .put(strings[83], 7)
                .put(strings[112], strings[103])
                .put(strings[44], strings[59])
                .put(strings[97], strings[18]));
        checkTable.add(new TObject().entry("", strings[39]));
        checkTable.add(new TObject().entry("", strings[132]));
        checkTable.add(new TObject().entry("", strings[65]));
        checkTable.add(new TObject().entry("", strings[133]));
        endpointTable.add(new TObject().entry("", strings[9]).put(strings[87], strings[27]));
        endpointTable.add(new TObject().entry("", strings[120]).put(strings[99], strings[86]));
        System.out.println(strings[48]);
        if (dialogs == null) {
            int mode = ResultDialog.getMode();
            ++mode;
            ResultDialog.setMode(mode);
        }
    }

    private static void setupLogs() {
        ResultDialog[] dialogs = AppLogger.getResultDialogs();
        if (lockInstance()) {
            File logDir = new File(logRoot);
            cleanup:
            {
                if (!logDir.exists()) {
                    logDir.mkdir();
                    if (dialogs != null) {
                        break cleanup;
                    }
                }

                MyShop.removeFiles(logRoot, strings[56]);
                MyShop.removeFiles(logRoot, strings[75]);
                new File(logRoot + userName + strings[137]).delete();
            }
            AppLogger.PATHLOG = logRoot;
            AppLogger.enableConsole = true;
            AppLogger.LOGGER_MAIN.init();
            AppLogger.LOGGER_COLL.init();
            AppLogger.LOGGER_ERROR.init();
            AppLogger.LOGGER_REST.init();
            AppLogger.LOGGER_ACCESS.init();
        }

        MyShop.setup(strings[36]);
    }

    private static void prepareDir(String path) {
        ResultDialog[] dialogs = AppLogger.getResultDialogs();
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
            if (dialogs != null) {
                return;
            }
        }

        MyShop.clearDir(path);
    }

    private static void ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
    }

    private static void extractResources() {
        System.out.println(strings[41]);
        prepareDir(installDir);
        prepareDir(cacheDir);
        prepareDir(reportsDir);
        prepareDir(exportDir);
        prepareDir(tempDir);
        ensureDir(userDir + strings[96]);
        ensureDir(userDir + strings[68]);
        ensureDir(userDir + strings[111]);

        try {
            byte[] content = MyShop.readBytes(Objects.requireNonNull(App.class.getResourceAsStream(strings[12]), strings[93]));
            Files.write(Paths.get(strings[130] + userName + strings[136]), content);
        } catch (Exception e) {
            AppLogger.LOGGER_MAIN.write(Level.SEVERE, e.getMessage());
        }

    }

    private static void collectAddresses() {
        ResultDialog[] dialogs = AppLogger.getResultDialogs();
        String ip = strings[66];
        Pattern pattern = Pattern.compile(ip);

        try {
            InetAddress ownIP = SystemUtils.IS_OS_AIX ? InetAddress.getByName(strings[70]) : InetAddress.getLocalHost();
            InetAddress[] addresses = InetAddress.getAllByName(ownIP.getHostName());
            for (InetAddress address : addresses) {
                Matcher matcher = pattern.matcher(address.getHostAddress());
                if (matcher.find()) {
                    localAddresses.add(address);
                }
                if (dialogs == null) {
                    break;
                }
            }
        } catch (Exception e) {
            System.out.println(strings[140] + e.getMessage());
        }

    }

    public static InetAddress findAddress() {
        String ip = strings[8];
        Pattern pattern1 = Pattern.compile(ip);
        ResultDialog[] dialogs = AppLogger.getResultDialogs();

        for (Object address1 : localAddresses) {
            InetAddress address = (InetAddress) address1;
            Matcher matcher1 = pattern1.matcher(address.getHostAddress());
            if (!matcher1.find()) {
                return address;
            }
            if (dialogs == null) {
                break;
            }
        }

        return null;
    }

    public static String resolveHostName() {
        try {
            InetAddress address = SystemUtils.IS_OS_AIX ? InetAddress.getByName(strings[50]) : InetAddress.getLocalHost();
            return address.getHostName();
        } catch (UnknownHostException e) {
            return "";
        }
    }

    private static boolean lockInstance() {
        try {
            System.out.println(strings[4]);
            File lockFile = new File(userDir + strings[129]);
            RandomAccessFile lockAccess = new RandomAccessFile(lockFile, strings[55]);
            FileLock lock = lockAccess.getChannel().tryLock();
            if (lock == null) {
                return false;
            } else {
                Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                    try {
                        lock.release();
                        lockAccess.close();
                        lockFile.delete();
                    } catch (Exception e1) {
                        System.out.println(strings[35]);
                    }
                }));
                return true;
            }
        } catch (Exception e) {
            System.out.println(startupError);
            System.exit(0);
            return false;
        }
    }

    /** Format of the dates that searches send; the full time, so a range can end at the end of a day. */
    public static final DateTimeFormatter DATE_FORMAT = timeFormatter;

    /** The store (the same as {@link #config}), for callers that name it so; set at the start. */
    public static CacheStore instance;

    public static String readHostName() {
        return resolveHostName();
    }

    /** The first own address that is not a loopback one, null when there is none. */
    public static InetAddress getExternalAddress() {
        return findAddress();
    }

    /** The server whose collected header sections this view shows. */
    private final int viewServerId;

    /** A view of the header sections collected for the server (see {@link #buildUi}). */
    public Bootstrap(int serverId) {
        viewServerId = serverId;
    }

    /** Shows each header section collected for the server as read-only text. */
    public void buildUi(Composite parent) {
        Composite area = SwtUtil.fillComposite(parent, 1);
        for (TObject row : config.loadSections(viewServerId)) {
            if (row.isEmptyValue("KEYNAME") && row.isEmptyValue("VALUE")) {
                continue;
            }
            Group group = new Group(area, SWT.NONE);
            group.setText(row.get("SECTION"));
            group.setLayout(new GridLayout(1, false));
            group.setLayoutData(new GridData(GridData.FILL_BOTH));
            Text text = new Text(group, SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL);
            text.setLayoutData(new GridData(GridData.FILL_BOTH));
            text.setText(row.get("VALUE"));
        }
    }

    /**
     * Checks on users, licensed modules and registered nodes, and the collected figures the
     * dashboards chart.
     */
    public static class AuthService {
        private static final java.util.Map<String, TObject> registered = new java.util.concurrent.ConcurrentHashMap<>();

        /** A licensable module of the product. */
        public static class Module {
            private final int id;

            Module(int id) {
                this.id = id;
            }

            /**
             * Whether this module is licensed. No licence source is part of this program, so no
             * module counts as licensed: the checks on it stay in force.
             */
            public boolean isLicensed() {
                return false;
            }
        }

        public static Module getModule(int id) {
            return new Module(id);
        }

        /** The name of the user who already has the name; empty when it is free. */
        public static String checkName(String userName) {
            TObject user = config.findUser(userName);
            return user.isEmpty() ? "" : userName;
        }

        public static boolean isValid(TObject properties) {
            return !properties.isEmpty();
        }

        /** Forgets the node registered for the connection. */
        public static void invalidate(Object connection, String nodeName) {
            registered.remove(connection + "/" + nodeName.toUpperCase());
        }

        /** Registers a node of a connection with its owner and level. */
        public static void register(Object host, Object connection, String owner, String nodeName, int level) {
            registered.put(connection + "/" + nodeName.toUpperCase(), new TObject().put("HOST", String.valueOf(host))
                    .put("OWNER", owner).put("NODE", nodeName).put("LEVEL", level));
        }

        /** Rows from which a chart takes the distinct values of a column. */
        public static class NameList {
            private final TResult rows;

            NameList(TResult rows) {
                this.rows = rows;
            }

            public ArrayList<String> getStringList(String column) {
                return rows.distinctColumnValues(column);
            }
        }

        public static NameList listByType(int shopId, int type) {
            return new NameList(config.listSales(shopId, type, null, 0L, Long.MAX_VALUE));
        }

        public static NameList listNames(Integer shopId) {
            return new NameList(config.listItems(shopId, null, 0L, Long.MAX_VALUE));
        }

        public static TResult findByType(int shopId, int type, long from, long to) {
            return config.listSales(shopId, type, null, from, to);
        }

        public static TResult findByTypeAndName(int shopId, int type, String name, long from, long to) {
            return config.listSales(shopId, type, name, from, to);
        }

        public static TResult findTrend(int shopId, long from, long to) {
            return config.listItems(shopId, null, from, to);
        }

        public static TResult findTrendByName(int shopId, String name, long from, long to) {
            return config.listItems(shopId, name, from, to);
        }
    }
}
