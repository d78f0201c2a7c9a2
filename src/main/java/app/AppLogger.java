package app;

import java.io.File;
import java.io.IOException;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import shop.ResultDialog;

/**
 * The program's log files. Each logger writes to its own file under {@link #PATHLOG}, once
 * {@link #init()} has opened it (before that to the console), and also to the console when
 * {@link #enableConsole} was set at init.
 */
public class AppLogger {
    public static final AppLogger LOGGER_MAIN = new AppLogger("main");
    public static final AppLogger LOGGER_COLL = new AppLogger("collector");
    public static final AppLogger LOGGER_ERROR = new AppLogger("error");
    public static final AppLogger LOGGER_REST = new AppLogger("rest");
    public static final AppLogger LOGGER_ACCESS = new AppLogger("access");

    /** Folder of the log files; Bootstrap sets it. */
    public static String PATHLOG = System.getProperty("java.io.tmpdir");
    public static boolean enableConsole = false;

    /**
     * Always empty, since the array is final and has length 0.
     */
    private static final ResultDialog[] resultDialogs = new ResultDialog[0];

    private final String name;
    private final Logger logger;

    private AppLogger(String name) {
        this.name = name;
        this.logger = Logger.getLogger("app." + name);
        // Without this, every message would also reach the root logger's handlers.
        this.logger.setUseParentHandlers(false);
    }

    /** The open result dialogs the start-up steps look at; never null. */
    public static ResultDialog[] getResultDialogs() {
        return resultDialogs;
    }

    /** Opens this logger's file in {@link #PATHLOG}. */
    public synchronized void init() {
        try {
            File file = new File(PATHLOG, name + ".log");
            // Appends to the file left by earlier runs.
            FileHandler handler = new FileHandler(file.getPath(), true);
            handler.setFormatter(new SimpleFormatter());
            logger.addHandler(handler);
            if (enableConsole) {
                ConsoleHandler console = new ConsoleHandler();
                console.setFormatter(new SimpleFormatter());
                logger.addHandler(console);
            }
        } catch (IOException e) {
            // On failure the logger keeps no handler, so write keeps printing to standard output.
            System.out.println("Cannot open log " + name + ": " + e.getMessage());
        }
    }

    public void write(Level level, String message) {
        // Until init has added a handler, or when it failed, messages go to standard output.
        if (logger.getHandlers().length == 0) {
            System.out.println(level + " " + message);
            return;
        }
        logger.log(level, message);
    }
}
