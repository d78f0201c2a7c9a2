/*
 * Writes a directory tree into a zip file by calling addDirectory and addEntry in turn:
 * addDirectory lists a directory and passes each child to addEntry, which recurses into
 * subdirectories or copies a file's bytes into a new entry. Entry names are built by joining the
 * path prefix and names with no separator added. When MyShop.isFlagSet() is true, the walk stops
 * after the first child and each file copy after its first buffer.
 */
package shop.func;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    private static final String nullListMessage;

    /**
     * FileOutputStream creates or truncates the target; the empty prefix makes the top-level
     * prefix the source directory's own name.
     */
    public static void zipDirectory(String fileSource, String fileTarget) throws Exception {
        FileOutputStream fos = new FileOutputStream(fileTarget);
        ZipOutputStream zos = new ZipOutputStream(fos);
        addDirectory("", fileSource, zos);
        zos.flush();
        // Closing the stream writes the zip's central directory, without which the archive cannot
        // be read.
        zos.close();
    }

    private static void addEntry(String pathsource, String filename, ZipOutputStream zos) throws Exception {
        var sm = MyShop.isFlagSet();
        File file = new File(filename);
        if (file.isDirectory()) {
            addDirectory(pathsource, filename, zos);
            if (!sm) return;
        }

        // Copies in 1024-byte blocks; read returns -1 at end of file, which ends the loop.
        byte[] buf = new byte[1024];
        FileInputStream fis = new FileInputStream(filename);
        zos.putNextEntry(new ZipEntry(pathsource + "" + file.getName()));

        int len;
        while((len = fis.read(buf)) > 0) {
            zos.write(buf, 0, len);
            if (sm) break;
        }

        fis.close();
    }

    private static void addDirectory(String pathsource, String filename, ZipOutputStream zos) throws Exception {
        var sm = MyShop.isFlagSet();
        File directory = new File(filename);

        try {
            // list() returns null when the path is not a readable directory, which becomes a
            // NullPointerException carrying nullListMessage.
            String[] dirContents = Objects.requireNonNull(directory.list(), nullListMessage);
            String[] contents = dirContents;
            int count = dirContents.length;

            for(int i = 0; i < count; ++i) {
                String entry = contents[i];
                // The first level uses just the directory name; deeper levels append it to the
                // prefix passed down.
                String pathprefix = pathsource.isEmpty() ? directory.getName() : pathsource + "" + directory.getName();
                addEntry(pathprefix, filename + "" + entry, zos);
                if (sm) return;
            }

        } catch(IOException e) {
            // Rethrown unchanged, so an I/O failure stops the whole zip and reaches zipDirectory's
            // caller.
            throw e;
        }
    }

    static {
        // Decodes the message used when the directory cannot be listed
        char[] chars = "".toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 42;
                    break;
                case 4:
                    key = 95;
                    break;
                case 5:
                    key = 60;
                    break;
                default:
                    key = 10;
                    break;
            }
            // Each character is XORed with 56^key, the key cycling over seven values by index; at
            // i = 0 the key is 52, giving a mask of 56 ^ 52 = 12.
            chars[i] = (char) (chars[i] ^ (56 ^ key));
            i++;
        } while (i < chars.length);
        nullListMessage = new String(chars).intern();
    }
}
