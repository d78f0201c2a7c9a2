package shop.func;

import app.AppLogger;

import java.util.logging.Level;

public abstract class PeriodicTask extends Thread {

    private final int interval;
    private final String name;
    private final int initialDelay;

    private boolean stopped = false;

    public PeriodicTask(String name, int interval) {
        this(name, interval, 0);
    }

    public PeriodicTask(String name, int interval, int initialDelay) {
        super(name);
        this.initialDelay = initialDelay;
        this.interval = interval;
        this.name = name;
        setDaemon(true);
    }

    protected abstract void execute();

    protected abstract boolean shouldRun();

    @Override
    public void run() {
        boolean debug = MyShop.isTaskDebug();
        try {
            onStart();
            if (interval != 0) {
                try {
                    sleep(initialDelay);
                } catch (InterruptedException ignore) {
                }
                while (true) {
                    if (!shouldRun() && !debug) {
                        break;
                    }
                    if (stopped && !debug) {
                        break;
                    }
                    execute();
                    try {
                        sleep(interval);
                    } catch (InterruptedException e) {
                        if (debug) {
                            break;
                        }
                    }
                }
            } else {
                try {
                    execute();
                } catch (Exception ignore) {
                    // a single run fails silently
                }
            }
        } catch (Exception e) {
            AppLogger.LOGGER_MAIN.write(Level.SEVERE, strings[1] + name + strings[0] + e.getMessage());
        } finally {
            onStop();
            stopped = true;
        }
    }

    public void requestStop() {
        stopped = true;
    }

    protected void onStart() {
    }

    protected void onStop() {
    }

    private static final String[] strings;

    // the string table is stored encoded and decoded once when the class loads
    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char segmentLength = '\u0003';
        int position = -1;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 42;
                        break;
                    case 1:
                        mask = 29;
                        break;
                    case 2:
                        mask = 65;
                        break;
                    case 3:
                        mask = 121;
                        break;
                    case 4:
                        mask = 27;
                        break;
                    case 5:
                        mask = 92;
                        break;
                    default:
                        mask = 115;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (118 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) < encodedLength) {
                segmentLength = encoded.charAt(position);
            } else {
                break;
            }
        }
        strings = decoded;
    }

}
