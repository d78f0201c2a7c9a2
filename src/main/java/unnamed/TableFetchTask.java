package unnamed;

import shop.BackgroundTask;

class TableFetchTask extends BackgroundTask {

    final TableContext owner;
    final StringBuilder builder;
    final String cacheKey;
    private static final String[] STRINGS;

    // builds the string table from its encoded chunks
    static {
        String[] decoded = new String[7];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '\u0004';
        int position = -1;
        int key = 20;
        boolean lastBlob = false;
        while (true) {
            position++;
            String chunk = blob.substring(position, position + chunkLength);
            decoded[count++] = decode(chunk, key);
            if ((position += chunkLength) < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            if (lastBlob)
                break;
            blob = "";
            blobLength = "".length();
            chunkLength = '\u0007';
            position = -1;
            key = 1;
            lastBlob = true;
        }
        STRINGS = decoded;
    }

    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 80;
                    break;
                case 1:
                    mask = 31;
                    break;
                case 2:
                    mask = 46;
                    break;
                case 3:
                    mask = 124;
                    break;
                case 4:
                    mask = 57;
                    break;
                case 5:
                    mask = 35;
                    break;
                default:
                    mask = 64;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    TableFetchTask(TableContext owner, StringBuilder builder,
                   String cacheKey) {
        this.owner = owner;
        this.builder = builder;
        this.cacheKey = cacheKey;
    }

    @Override
    protected void execute() {
        final String cacheEntry = owner.tableName
                + builder
                + (owner.fullLoad ?
                TableFetchTask.STRINGS[0]
                : TableFetchTask.STRINGS[6]);

        owner.statusText = "";
        try {
            if (owner.cache.containsKey(cacheEntry)) {
                owner.result = owner.cache
                        .get(cacheEntry).clone();
            } else {
                owner.result = owner.loader.loadRows(
                        owner.source,
                        owner.tableName,
                        builder.toString(),
                        owner.fullLoad, cacheKey, progress());

                if (owner.result.size() > 4999) {
                    int limit = owner.loader.countRows(
                            owner.source,
                            owner.tableName,
                            builder.toString(),
                            owner.fullLoad, cacheKey, progress());

                    owner.result.putString(TableFetchTask.STRINGS[3],
                            String.valueOf(limit));
                }

                if (owner.cache.size() < 80)
                    owner.cache.put(cacheEntry, owner.result);
            }

            owner.result.addColumn(TableFetchTask.STRINGS[1],
                    TableFetchTask.STRINGS[2]);

            owner.result.addColumn(TableFetchTask.STRINGS[4],
                    builder.toString());

            owner.result.removeIf(e ->
                    e.isEmptyValue(
                            TableFetchTask.STRINGS[5]));
        } catch (DataException e) {
            owner.statusText = e.getMessage();
        }
    }

    @Override
    protected void cleanup() {
    }
}
