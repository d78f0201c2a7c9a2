package shop.func;

import app.AppLogger;

import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.logging.Level;

import tobject.TObject;
import tobject.TResult;

public class MyCache {
    private final static LinkedHashMap<String, TResult> cache = new LinkedHashMap<>();
    private static final String[] strings;

    static {
        // Decodes the string table
        String[] decoded = new String[3];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0007';
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 25;
                        break;
                    case 1:
                        key = 37;
                        break;
                    case 2:
                        key = 115;
                        break;
                    case 3:
                        key = 24;
                        break;
                    case 4:
                        key = 30;
                        break;
                    case 5:
                        key = 56;
                        break;
                    default:
                        key = 20;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (32 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= dataLength) {
                break;
            }
            chunkLength = data.charAt(pos);
        }
        strings = decoded;
    }

    public static void clearCache(String query) {
        cache.remove(query);
    }

    private static boolean isExpired(TResult cached) {
        long now = Instant.now().toEpochMilli();
        long elapsed = now - cached.getCreatedAt().toEpochMilli();
        return elapsed > cached.getInt(strings[0]) * 1000L;
    }

    public static TResult setToCache(String query, int rows, TResult result) {
        TResult r = result.clone();
        r.putInt(strings[0], rows);
        cache.put(query, r);
        return r;
    }

    public static TObject setToCache(String query, int rows, TObject result) {
        TResult r = new TResult();
        r.add(result.clone());
        r.putInt(strings[0], rows);
        cache.put(query, r);
        return result;
    }

    public static TResult lookup(String query, AppLogger logger, boolean worker, boolean usingCache) {
        if (!usingCache) {
            return null;
        }
        if (cache.containsKey(query) && !isExpired(cache.get(query))) {
            if (worker) {
                logger.write(Level.INFO, query + strings[2]);
            }
            return cache.get(query).clone();
        }
        return null;
    }

    public static TResult getFromCache(String query, AppLogger logger, boolean useCache) {
        return MyCache.lookup(query, logger, true, useCache);
    }
}
