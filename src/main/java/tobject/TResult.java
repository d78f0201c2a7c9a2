/*
 * Holds an ordered list of TObject rows together with table metadata (name, key, a column or
 * message list and a changed flag), a separate metadata TObject and a UUID, and offers mutation,
 * lookup, sorting, aggregation and projection over those rows. Most mutating methods first check
 * readOnly, which only freeze sets and only for the shared EMPTY instance, and log through
 * logError instead of changing anything. Log texts, the hash algorithm name and the hash format
 * come from a string table decoded once in the static initializer. add stamps each row with a
 * sequential id from nextId, while clone and append copy rows through addCopy and keep the ids
 * they carry. Value lookups compare case-insensitively and return TObject.EMPTY or an empty string
 * when nothing matches.
 */
package tobject;

import app.AppLogger;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.logging.Level;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import shop.ResultDialog;
import shop.func.MyCache;

/**
 * Representación en memoria de un resultado tabular construido sobre lista de TObject (tipo propio).
 */
public final class TResult implements Cloneable, Iterable<TObject> {

    //creo el resultado vacio
    public static final TResult EMPTY;

    // ------------------- miembros -------------------

    private final ArrayList<TObject> rows = new ArrayList<>();
    private String tableName = "";
    private String tableKey = "";
    /**
     * Filled by setMetadata with column names, or holding one message after setErrorState;
     * getColumns hands out this live list.
     */
    private final ArrayList<String> columns = new ArrayList<>();

    /**
     * Set by setErrorState, markEmpty and setChanged, and cleared by setMetadata and reset;
     * isSuccess reports it directly.
     */
    private boolean changed = false;

    /**
     * Fixed in the constructor, so a clone gets its own creation time rather than the source's.
     */
    private final Instant createdAt;

    // ----- meta & auditoría ------
    private TObject meta = new TObject();

    /**
     * Static and shared by every instance; the array reference is stored as given.
     */
    private static ResultDialog[] sources = null;

    public static void setSources(ResultDialog[] sources) {
        TResult.sources = sources;
    }

    public static ResultDialog[] getSources() {
        return sources;
    }

    /**
     * Next id that add writes into a row; clone copies it so the copy continues the same
     * numbering.
     */
    private Long nextId = 0L;
    private boolean readOnly = false;

    /**
     * Indexed table of fixed texts, filled before EMPTY exists; indexes 0 to 15 are read across
     * the class.
     */
    private static final String[] messages;

    static {
        // Sixteen slots; the second decode call starts at the index returned by the first, so both
        // groups fill consecutive slots.
        String[] decoded = new String[16];
        int count = 0;
        count = decodeMessages("", 6, 64, decoded, count);
        decodeMessages("", 5, 28, decoded, count);
        messages = decoded;
        // Built last and frozen, so any guarded mutating call on the shared empty result logs
        // instead of changing it.
        EMPTY = new TResult().freeze();
    }

    // Descifra los mensajes internos: segmentos precedidos por su longitud y enmascarados con XOR
    private static int decodeMessages(String encoded, int firstLength, int seed, String[] target, int index) {
        // The first segment's length comes from the parameter; each later length is the char value
        // stored right after the previous segment.
        int length = firstLength;
        int pos = 0;
        while (true) {
            char[] chars = encoded.substring(pos, pos + length).toCharArray();
            for (int n = 0; n < chars.length; n++) {
                // Each char is XORed with seed XOR a mask cycling every seven positions,
                // restarting at n = 0 for each segment; for n = 8 the mask is maskAt(1) = 80, so
                // with seed 64 the key is 64 ^ 80 = 16.
                chars[n] = (char) (chars[n] ^ (seed ^ maskAt(n)));
            }
            // Interned so equal decoded strings share one instance.
            target[index++] = new String(chars).intern();
            pos += length;
            // Stops once the read position reaches the end and returns the next free slot for a
            // following call.
            if (pos >= encoded.length()) {
                return index;
            }
            length = encoded.charAt(pos);
            pos++;
        }
    }

    /**
     * Seven-entry cycle keyed by position mod 7, so positions 0, 7 and 14 all get 28.
     */
    private static int maskAt(int position) {
        switch (position % 7) {
            case 0:
                return 28;
            case 1:
                return 80;
            case 2:
                return 64;
            case 3:
                return 109;
            case 4:
                return 120;
            case 5:
                return 58;
            default:
                return 13;
        }
    }

    /**
     * Only the creation time is set here; rows start empty, the UUID random and the meta object
     * new.
     */
    public TResult() {

        createdAt = Instant.now();
    }


    /**
     * Used only for EMPTY in the static initializer; readOnly has no reset.
     */
    private TResult freeze() {
        readOnly = true;
        return this;
    }

    // ------------------- Accesores & métodos de alto nivel -------------------

    @Override
    public Iterator<TObject> iterator() {
        // Backed by the live row list; the inherited forEach used throughout the class walks rows
        // through it in list order.
        return rows.iterator();
    }

    public Stream<TObject> stream2() {
        return rows.stream();
    }


    @Override
    public TResult clone() {
        // The copy starts writable, since readOnly is not copied, and keeps the default row
        // handler and no cached digest.
        TResult copy = new TResult();
        // Each row is cloned and then passed through addCopy, so rows keep their ids and empty
        // rows are dropped.
        this.rows.forEach(o -> copy.addCopy(o.clone()));
        copy.nextId = this.nextId;
        copy.setUuid(this.getUuid());
        // setMetadata clears changed, which is why setChanged has to run after it to restore the
        // source's flag.
        copy.setMetadata(this.tableName, this.tableKey, this.getColumns());
        copy.setChanged(this.changed);
        copy.meta = this.meta.clone();
        return copy;
    }

    /**
     * Writes a SEVERE entry with the message and the current thread name between fixed texts, then
     * returns this so guarded mutators can return it directly.
     */
    private TResult logError(String msg) {
        AppLogger.LOGGER_MAIN.write(Level.SEVERE, messages[1] + msg + messages[2] + Thread.currentThread().getName());
        return this;
    }
    // ------------------- Hashing -------------------


    private String digest = null;

    /**
     * Feeds each row's digest string into one MessageDigest in row order, so the same rows in
     * another order give another hash. The bytes are read as an unsigned BigInteger, formatted
     * with a pattern from the table and cached in digest. If the algorithm is unknown it returns
     * an empty string and leaves digest unchanged.
     */
    public String computeHash() {
        try {
            MessageDigest md = MessageDigest.getInstance(messages[4]);
            forEach(r -> md.update(r.digest().getBytes()));
            digest = String.format(messages[9], new BigInteger(1, md.digest()));
            return digest;
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    // ------------------- meta & auditoría -------------------
    public void putString(String key, String value) {
        // These accessors read and write the separate meta object, not any row.
        meta.put(key, value);
    }

    public void putInt(String key, int value) {
        meta.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        meta.put(key, value);
    }

    public String getString(String key) {
        return meta.get(key);
    }

    public int getInt(String key) {
        return meta.getInt(key);
    }

    public boolean getBoolean(String key) {
        return meta.getBool(key);
    }


    public Instant getCreatedAt() {
        return createdAt;
    }

    /**
     * Random per instance; clone copies it, so a clone shares the source's UUID until
     * regenerateUuid is called.
     */
    private String uuid = UUID.randomUUID().toString();

    public String getUuid() {
        return uuid;
    }

    private void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void regenerateUuid() {
        this.uuid = UUID.randomUUID().toString();
    }

    // ------------------- Manipulación de filas/columnas -------------------

    public void addPair(String name, String value) {
        // Goes straight to the list, so no id is stamped and readOnly is not consulted.
        rows.add(new TObject().putString(name, value));
    }

    /**
     * Each row becomes a one-entry row whose key is that row's name value; for example {code:A,
     * label:Alpha} with ("code", "label") gives {A:Alpha}.
     */
    public TResult projectPairs(String name, String value) {
        TResult projections = new TResult();
        forEach(record -> projections.addPair(record.get(name), record.get(value)));
        return projections;
    }

    public TResult replaceWithPair(String name, String value) {
        if (readOnly) return logError(messages[6] + name);
        // Snapshot taken before clearing, so the pair ends up first and the old rows follow as
        // copies with their ids.
        TResult old = this.clone();
        clearRows();
        addPair(name, value);
        append(old);
        return this;
    }

    public TResult replaceWithRow(TObject row) {
        if (readOnly) return logError(messages[12] + TObject.dump(row));
        TResult old = this.clone();
        clearRows();
        // The row object itself is inserted, without an id and without being copied.
        rows.add(row);
        append(old);
        return this;
    }

    public TResult add(TObject r) {
        if (readOnly) return logError(messages[8] + TObject.dump(r));
        // Null and empty rows are ignored without logging.
        if (r == null || r.isEmpty()) return this;
        // The id is written into r under a key from the table and what put returns is stored;
        // starting from nextId 0, the first two rows get 0 and 1.
        rows.add(r.put(messages[5], nextId++));
        return this;
    }

    /**
     * Clones without restamping, so the copy carries whatever id the source row had.
     */
    private void addCopy(TObject r) {
        if (readOnly) logError(messages[13] + TObject.dump(r));
        else if (r != null && !r.isEmpty()) rows.add(r.clone());
    }

    /**
     * Divide recordin en filas y cada fila en las columnas columnNames;
     * si el texto de recordin está vacío no hace nada.
     *
     * @param recordin    texto a dividir
     * @param columnNames nombres de cada columna
     */
    public void splitIntoRows(String recordin, String... columnNames) {
        // Unlike the early return for blank text, a frozen result logs the text it refused.
        if (readOnly) {
            logError(messages[15] + recordin);
            return;
        }
        //return si recordin está vacío
        if (recordin.trim().isEmpty()) return;

        //divido recordin
        String[] row = recordin.split("");
        //recorro array de filas
        for (String r : row) {
            //divido r (formada por cada una de las columnas) para meterlo en obj
            String[] col = r.split("");
            // Each piece is stored under the column name at the same position, so columnNames must
            // hold at least as many names as a row has pieces.
            TObject obj = new TObject();
            //recorro array con valores de columna
            for (int j = 0; j < col.length; j++)
                obj.put(columnNames[j], col[j]);
            // Going through add stamps an id and skips a row with no pieces.
            add(obj);
        }
    }

    /** True when the rows carry values, that is when there is a row with a column. */
    public boolean hasColumns() {
        // Only the first row is inspected.
        return !rows.isEmpty() && !rows.get(0).isEmpty();
    }

    public void addColumn(String name, String valor) {
        if (readOnly) {
            logError(messages[3] + name);
            return;
        }
        // Writes the same value into every row, overwriting an existing value under that name.
        forEach(registro -> registro.put(name, valor));
    }

    public void setNameAll(String name) {
        // Removes the named key from every row, with no readOnly check.
        forEach(row -> row.remove(name));
    }

    public void removeAt(int index) {
        if (readOnly) {
            logError(messages[7] + index);
            return;
        }
        // Only an index below the current size removes a row.
        if (index < rows.size()) rows.remove(index);
    }

    public void removeRow(TObject row) {
        if (readOnly) {
            logError(messages[0]);
            return;
        }
        if (row == null || row.isEmpty()) return;
        // ArrayList.remove matches by equals and drops only the first matching row.
        rows.remove(row);
    }

    /**
     * Devuelve true si alguna fila tiene la misma clave compuesta sobre `keys` que `newRow`
     * (sin distinguir mayúsculas).
     */
    public boolean containsMatching(TObject newRow, String... keys) {
        if (newRow == null || newRow.isEmpty()) return false;
        // The key is the values of keys concatenated in order and compared ignoring case; with no
        // keys both sides are empty, so any existing row matches.
        StringBuilder keyNewValue = new StringBuilder();
        for (String k : keys) keyNewValue.append("").append(newRow.get(k));
        for (TObject existing : rows) {
            StringBuilder keyExist = new StringBuilder();
            for (String k : keys) keyExist.append("").append(existing.get(k));
            if (keyExist.toString().equalsIgnoreCase(keyNewValue.toString()))
                return true;
        }
        return false;
    }


    // Helper: genera una clave compuesta a partir de varias columnas
    private String keyOf(TObject row, String... keys) {
        // Same composition as containsMatching, used by compareByKeys for ordering.
        StringBuilder sb = new StringBuilder();
        for (String k : keys) sb.append("").append(row.get(k));
        return sb.toString();
    }

    public void clearRows() {
        if (readOnly) {
            logError(messages[14]);
            return;
        }
        rows.clear();
    }

    public void reverseRows() {
        // Reverses in place, with no readOnly check.
        java.util.Collections.reverse(rows);
    }

    // ------------------- Ordenamientos -------------------

    public void sortAsc(String col) {
        // Returns without sorting when the first row lacks the column, which includes a result
        // with no rows.
        if (!first().hasKey(col)) return;
        // The first row's type decides the comparison used for every row.
        Colors type = size() > 0 ? first().getType(col) : Colors.STRING;
        rows.sort(comparatorFor(col, false, type));
    }

    public void sortDesc(String col) {
        if (!first().hasKey(col)) return;
        Colors type = size() > 0 ? first().getType(col) : Colors.STRING;
        rows.sort(comparatorFor(col, true, type));
    }

    public void sortByLong(String col) {
        // Forces numeric comparison whatever type the first row reports.
        rows.sort(comparatorFor(col, false, Colors.LONG));
    }

    public void sortByLongDesc(String col) {
        rows.sort(comparatorFor(col, true, Colors.LONG));
    }

    public void sortByDoubleDesc(String col) {
        rows.sort(comparatorFor(col, true, Colors.DOUBLE));
    }

    public void sortByDateDesc(String name, String pattern) {
        // Newest first; see dateComparator for text that does not parse.
        rows.sort(dateComparator(name, pattern));
    }

    private java.util.Comparator<Object> dateComparator(final String name, final String pattern) {
        return (a, b) -> {
            try {
                // Parsear una vez por par de registros
                java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern(pattern);
                java.time.LocalDateTime da = java.time.LocalDateTime.parse(((TObject) a).get(name), f);
                java.time.LocalDateTime db = java.time.LocalDateTime.parse(((TObject) b).get(name), f);
                return db.compareTo(da);
            } catch (java.time.format.DateTimeParseException e) {
                // una fecha va antes que un texto que no lo es; dos textos se comparan en orden inverso
                boolean aDate = isDate((TObject) a, name, pattern), bDate = isDate((TObject) b, name, pattern);
                // Reached only when at least one side fails to parse: a parsable value sorts
                // before text that is not one.
                if (aDate != bDate) return aDate ? -1 : 1;
                // Both sides failed to parse here, so they are ordered as plain text in reverse.
                return ((TObject) b).get(name).compareTo(((TObject) a).get(name));
            }
        };
    }

    private static boolean isDate(TObject row, String name, String pattern) {
        try {
            java.time.LocalDateTime.parse(row.get(name), java.time.format.DateTimeFormatter.ofPattern(pattern));
            return true;
        } catch (java.time.format.DateTimeParseException e) {
            return false;
        }
    }


    /**
     * Each row's value is read through the accessor matching type; descending swaps the operands
     * instead of negating the result.
     */
    private java.util.Comparator<Object> comparatorFor(final String name, final boolean descending, final Colors type) {

        return (a, b) -> {
            TObject ra = (TObject) a;
            TObject rb = (TObject) b;
            if (type == Colors.LONG) {
                Long va = ra.getLong(name);
                Long vb = rb.getLong(name);
                return descending ? vb.compareTo(va) : va.compareTo(vb);
            } else if (type == Colors.DOUBLE) {
                Double dv = ra.getDouble(name);
                Double vb = rb.getDouble(name);
                return descending ? vb.compareTo(dv) : dv.compareTo(vb);
            } else {
                // Text is lowercased first, so ascending puts A before b, where a plain compare
                // would also put B before a.
                String sa = ra.get(name).toLowerCase();
                String sb = rb.get(name).toLowerCase();
                return descending ? sb.compareTo(sa) : sa.compareTo(sb);
            }
        };
    }

    // ------------------- Búsquedas / tamaño / contadores -------------------

    public int size() {
        return rows.size();
    }

    public boolean isEmpty2() {
        return rows.isEmpty();
    }

    public boolean containsValue(String name, String value) {
        // Relies on searchObj returning the empty TObject when no row matches.
        return !searchObj(name, value).isEmpty();
    }

    /**
     * First row whose value equals valor ignoring case, in current row order.
     */
    public TObject searchObj(String name, String valor) {
        return rows.stream()
                .filter(o -> o.get(name).equalsIgnoreCase(valor))
                .findFirst()
                .orElse(TObject.EMPTY);
    }

    public String getValue(String name, String value, String colName) {
        TObject o = rows.stream().filter(r -> r.get(name).equalsIgnoreCase(value)).findFirst().orElse(TObject.EMPTY);
        // No match yields an empty string rather than the empty row's value.
        if (o.isEmpty()) return "";
        return o.get(colName);
    }

    public TObject findByPair(String name1, String value1, String name2, String value2) {
        return rows.stream()
                .filter(r -> {
                    // The second column is checked only when the first already matches.
                    if (!r.get(name1).equalsIgnoreCase(value1)) return false;
                    return r.get(name2).equalsIgnoreCase(value2);
                })
                .findFirst().orElse(TObject.EMPTY);
    }

    public TObject findByPairs(String name1, String value1, String name2, String value2, String name3, String value3) {
        return rows.stream()
                .filter(r -> {
                    if (!r.get(name1).equalsIgnoreCase(value1)) return false;
                    if (!r.get(name2).equalsIgnoreCase(value2)) return false;
                    return r.get(name3).equalsIgnoreCase(value3);
                })
                .findFirst().orElse(TObject.EMPTY);
    }

    public int indexOfValue(String key, String value) {
        int i = 0;
        for (TObject row : this) {
            // Returns the position in the current row order, which sorting and reversing change;
            // -1 when absent.
            if (row.get(key).equalsIgnoreCase(value)) return i;
            i++;
        }
        return -1;
    }

    public TObject getRow(int id) {
        // Only an id at or past the size maps to TObject.EMPTY.
        return size() > id ? rows.get(id) : TObject.EMPTY;
    }

    public TObject first() {
        return getRow(0);
    }

    public TObject[] toArray() {
        // The array is new but its elements are the stored rows themselves.
        return rows.toArray(new TObject[size()]);
    }

    public TObject[] getRows() {
        return toArray();
    }

    // ------------------- Join / select / projections -------------------

    public TResult append(TResult other) {
        if (readOnly) return logError(messages[10]);
        if (other == null || other.isEmpty2()) return this;
        // Rows are copied through addCopy, keeping their ids, and empty ones are skipped.
        other.forEach(this::addCopy);
       return this;
    }

    public TResult selectColumns(String... columns) {
        TResult out = new TResult();
        this.forEach(r -> {
            TObject row = new TObject();
            for (String c : columns) row.put(c, r.get(c));
            // Added through add, so the projected rows get fresh ids starting at 0 in the new
            // result.
            out.add(row);
        });
        return out;
    }

    public ArrayList<String> columnValues(String col) {
        ArrayList<String> vals = new ArrayList<>();
        this.forEach(row -> vals.add(row.get(col)));
        return vals;
    }

    public ArrayList<Integer> columnInts(String col) {
        ArrayList<Integer> vals = new ArrayList<>();
        this.forEach(row -> vals.add(row.getInt(col)));
        return vals;
    }

    public ArrayList<String> distinctColumnValues(String column) {
        ArrayList<String> all = columnValues(column);
        // preserve order, remove duplicates
        return all.stream().distinct().collect(Collectors.toCollection(ArrayList::new));
    }

    public TResult distinctBy(String key) {
        TResult distinct = new TResult();

        forEach(r -> {
            // The first row for each value wins and matching ignores case, so values a, A, b keep
            // the a and b rows; add then writes a fresh id into each clone.
            if (!distinct.containsValue(key, r.get(key)))  distinct.add(r.clone());
        });
        return distinct;
    }


    public TResult distinctByPair(String key1, String key2) {
        TResult distinct = new TResult();
        forEach(r -> {
            // Same rule as distinctBy, applied to the pair of columns together.
            if (distinct.findByPair(key1, r.get(key1), key2, r.get(key2)).isEmpty())  distinct.add(r.clone());
        });
        return distinct;
    }

    public TResult filterEquals(String name, String value) {
        TResult filtered = new TResult();
        stream2().filter(row -> row.get(name).equalsIgnoreCase(value))
                .forEach(r -> filtered.add(r.clone()));
        return filtered;
    }

    public Long count(String name, String value) {
        return rows.stream().filter(row -> row.get(name).equalsIgnoreCase(value)).count();
    }

    public Long sumLong(String column) {
        // Rows with an empty value are skipped; parseLong falls back to 0 for the rest.
        return rows.stream()
                .filter(row -> !row.isEmptyValue(column))
                .mapToLong(row -> row.parseLong(column, 0L)).sum();
    }

    public Double sumDouble(String column) {
        return rows.stream()
                .filter(row -> !row.isEmptyValue(column))
                .mapToDouble(row -> row.getDouble(column)).sum();
    }

    /**
     * Clears changed and copies the names into the existing list; null leaves it empty.
     */
    public void setMetadata(String name, String key, ArrayList<String> columnas) {
        changed = false;
        tableName = name;
        tableKey = key;
        columns.clear();
        if (columnas != null) columns.addAll(columnas);
    }

    /**
     * Marks a failure: name and key are cleared and the message becomes the only columns entry.
     */
    public void setErrorState(String message) {
        changed = true;
        tableName = "";
        tableKey = "";
        columns.clear();
        columns.add(message);
    }

    public void markEmpty() {
        // With no columns it becomes an error state with a fixed message; otherwise the columns
        // stay and only name and key are cleared.
        if (columns.isEmpty()) {
            setErrorState(messages[11]);
            return;
        }
        changed = true;
        tableName = "";
        tableKey = "";
    }

    public boolean isChanged() {
        return changed;
    }

    public boolean isValid() {
        // False only when changed and a table key is set; setErrorState and markEmpty clear the
        // key, so their results stay valid.
        if (changed && !tableKey.equalsIgnoreCase("")) return false;
        return true;
    }

    public String getTableName() {
        return tableName;
    }

    public void setChanged(boolean b) {
        changed = b;
    }

    public void addColumns(TResult result) {
        // Appends, so names already present appear twice.
        columns.addAll(result.getColumns());
    }

    public ArrayList<String> getColumns() {
        return columns;
    }

    public String columnsText() {
        StringBuilder msg = new StringBuilder();
        // Each entry is followed by the platform line separator, including the last.
        columns.forEach(m -> msg.append(m).append(System.lineSeparator()));
        return msg.toString();
    }

    /**
     * Table name and key are left as they were.
     */
    public void reset() {
        setChanged(false);
        columns.clear();
    }

    // ----- filtros con predicate genérico -----
    public TResult removeIf(Predicate<TObject> pred) {
        // A frozen result returns silently here without logging.
        if (readOnly || rows.isEmpty()) return this;
        rows.removeIf(pred);
        return this;
    }

    private static void addKeyRow(TResult out, String key, String docType, TObject x) {
        // Goes through add, so the one-entry row gets an id.
        out.add(new TObject().put(key, x.get(docType)));
    }

    private int compareByKeys(String[] keys, boolean keepDesc, Object a, Object b) {
        String ka = keyOf((TObject) a, keys);
        String kb = keyOf((TObject) b, keys);
        // keepDesc reverses the order by swapping the composite keys.
        return keepDesc ? kb.compareTo(ka) : ka.compareTo(kb);
    }

    private static void addUuid(ArrayList<String> keepUuid, TObject x) {
        keepUuid.add(x.getUuid());
    }

    private static void printKeyEntries(String[] keys, TObject x) {
        for (String c : keys) TObject.printEntry(x, c);
    }

    private static DateTimeParseException unwrap(DateTimeParseException ex) {
        return ex;
    }

    // ------------------- Accesos con otros nombres -------------------

    public boolean hasNoRows() {
        return isEmpty2();
    }

    public int rowCount() {
        return size();
    }

    public Stream<TObject> rowStream() {
        return stream2();
    }

    public Stream<TObject> rows() {
        return stream2();
    }

    public Stream<TObject> records() {
        return stream2();
    }

    public ArrayList<String> getColumn(String col) {
        return columnValues(col);
    }

    public ArrayList<String> getColumnValues(String col) {
        return columnValues(col);
    }

    public ArrayList<String> getValues(String col) {
        return columnValues(col);
    }

    // valores no vacíos de la columna
    public ArrayList<String> getNonEmpty(String col) {
        return columnValues(col).stream().filter(v -> !v.isEmpty()).collect(Collectors.toCollection(ArrayList::new));
    }

    public TResult prepend(TObject row) {
        // Puts the row first through replaceWithRow, keeping the existing rows after it as copies.
        return replaceWithRow(row);
    }

    public TObject findWhere(String name1, String value1, String name2, String value2) {
        return findByPair(name1, value1, name2, value2);
    }

    public TObject select(String name1, String value1, String name2, String value2) {
        return findByPair(name1, value1, name2, value2);
    }

    public String lookup(String name, String value, String colName) {
        return getValue(name, value, colName);
    }

    public TResult query(String name, String value) {
        return filterEquals(name, value);
    }

    /**
     * Primer elemento `first` y luego los valores distintos de la columna.
     */
    public ArrayList<String> listValues(String column, String first) {
        ArrayList<String> vals = new ArrayList<>();
        vals.add(first);
        // first always leads and appears once, even when the column never contains it.
        distinctColumnValues(column).stream().filter(v -> !v.equals(first)).forEach(vals::add);
        return vals;
    }

    // deja solo las filas que cumplen pred
    public TResult filter(Predicate<TObject> pred) {
        // Keeps matching rows by removing those failing pred; a frozen result is left as is.
        return removeIf(pred.negate());
    }

    public TResult removeMatching(Predicate<TObject> pred) {
        return removeIf(pred);
    }

    public TResult removeWhere(Predicate<TObject> pred) {
        return removeIf(pred);
    }

    // ------------------- Carga desde la caché -------------------

    private UnaryOperator<TObject> rowHandler = UnaryOperator.identity();

    // cada fila cargada pasa por el manejador
    public void setRowHandler(UnaryOperator<TObject> handler) {
        // Replaces the identity handler; it is applied only in load.
        rowHandler = handler;
    }

    /**
     * Reemplaza las filas por las del resultado guardado en la caché bajo key (ninguna si no hay),
     * cada una pasada por el manejador de filas.
     */
    public TResult load(String key) {
        // A frozen result logs only the key.
        if (readOnly) return logError(key);
        TResult cached = MyCache.lookup(key, AppLogger.LOGGER_MAIN, false, true);
        clearRows();
        // Each handled row goes through add, which writes an id into it and skips null or empty
        // results; with the identity handler that is the cached row object itself.
        if (cached != null) cached.forEach(r -> add(rowHandler.apply(r)));
        return this;
    }

    // resultado de una acción: hecha cuando cambió, su mensaje está en las columnas
    public boolean isSuccess() {
        // Success is the changed flag, which setErrorState and markEmpty also set.
        return isChanged();
    }

    public String getMessage() {
        // Message lines are joined by line separators and the trailing separator is trimmed.
        return columnsText().trim();
    }

}
