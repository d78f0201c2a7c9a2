package shop;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;

import app.results.AppSession;
import tobject.TResult;

public class ShapeSet {

    final String cacheKey;
    public final String
            [] keys;

    private final LinkedHashMap<String, String> aliasMap = new LinkedHashMap<>();

    private final List<String> defaultOrder;
    private List<String>currentOrder;
    private TResult result;
    private String label = "";
    private EnumSet<HashAlgorithm> types = EnumSet.of(HashAlgorithm.T_DEFAULT);
    public int flags = 67586;
    private static final String[] strings;

    static {
        // Decodes the string table
        String[] decoded = new String[3];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0002';
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 101;
                        break;
                    case 1:
                        key = 32;
                        break;
                    case 2:
                        key = 97;
                        break;
                    case 3:
                        key = 27;
                        break;
                    case 4:
                        key = 108;
                        break;
                    case 5:
                        key = 25;
                        break;
                    default:
                        key = 33;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (81 ^ key));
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

    public ShapeSet(String cacheKey, String[] keys, String[] labels) {
        this.cacheKey = cacheKey;
        this.keys = keys;

        for (String key : keys) {
            String alias = key.split(strings[1])[0];
            aliasMap.put(alias, key);
        }

        defaultOrder = Arrays.asList(labels);
        currentOrder = Arrays.asList(labels);

        if (getValues()[0].equals(strings[2])) {
            setFlags(67618);
        }
    }

    private void setFlags(int i) {
        flags = i;
    }

    public ShapeSet setResult(TResult rs) {
        result = rs.clone();
        return this;
    }

    public TResult getResult() {
        return result;
    }

    public String getLabel() {
        return label;
    }

    public ShapeSet setLabel(String label) {
        this.label = label;
        return this;
    }

    public void flushResult() {
        if (result != null) {
            result.clearRows();
        }
    }

    public EnumSet<HashAlgorithm> getTypes() {
        return types;
    }

    public ShapeSet setTypes(EnumSet<HashAlgorithm> types) {
        this.types = types;
        return this;
    }

    public void setCurrentOrder(List<String> order) {
        this.currentOrder = order;
    }

    private String[] resolveAliases(List<String> aliases) {
        String[] resolved = new String[aliases.size()];
        int i = 0;
        for (String alias : aliases) {
            resolved[i++] = aliasMap.get(alias);
        }
        return resolved;
    }

    public String[] getDefaultValues() {
        return resolveAliases(defaultOrder);
    }

    public String[] getValues() {
        return resolveAliases(currentOrder);
    }

    public ShapeSet withOptions(EnumSet<HashAlgorithm> options) {
        return setTypes(options);
    }

    public ShapeSet setOption(String option) {
        return setLabel(option);
    }

    public static ShapeSet create(String regKey, String[] keys) {
        return getOrCreateSplit(regKey, keys);
    }

    public static ShapeSet create(String[] keys, String[] labels) {
        return new ShapeSet("", keys, labels);
    }

    public static ShapeSet getOrCreate(String regKey, String[] keys, String[] labels) {
        String key = regKey.toUpperCase();
        if (AppSession.getInstance().entries.containsKey(key)) {
            return AppSession.getInstance().entries.get(key);
        }
        ShapeSet node = new ShapeSet(key, keys, labels);
        AppSession.getInstance().entries.put(key, node);
        return node;
    }

    public static ShapeSet getOrCreateSplit(String regKey, String[] keys) {
        String key = regKey.toUpperCase();
        if (AppSession.getInstance().entries.containsKey(key)) {
            return AppSession.getInstance().entries.get(key);
        }
        String[] labels = new String[keys.length];
        int i = 0;
        for (String k : keys) {
            labels[i++] = k.split(strings[0])[0];
        }
        ShapeSet node = new ShapeSet(key, keys, labels);
        AppSession.getInstance().entries.put(key, node);
        return node;
    }

    public static void setOrderFor(String regKey, List<String> order) {
        if (!AppSession.getInstance().entries.containsKey(regKey.toUpperCase())) {
            return;
        }
        AppSession.getInstance().entries.get(regKey.toUpperCase()).setCurrentOrder(order);
    }

    public static ShapeSet find(String key) {
        return AppSession.getInstance().entries.getOrDefault(key.toUpperCase(), null);
    }
}
