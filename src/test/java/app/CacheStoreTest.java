/*
 * Checks that CacheStore fails with IllegalStateException when its settings file is cut off
 * mid-JSON, rather than falling back to the default value.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CacheStoreTest {

    @Test
    void aTableFileThatCannotBeReadIsNeitherReadAsEmptyNorReplaced(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("settings.json");
        String cut = "[{\"NAME\": \"PORT\", \"VALUE\": \"80";
        Files.writeString(file, cut);
        CacheStore store = new CacheStore(dir.toString());
        assertThrows(IllegalStateException.class, () -> store.getValue("PORT", "8080"));
        // Reading back the exact text shows that nothing rewrote or replaced the file.
        assertEquals(cut, Files.readString(file));
    }
}
