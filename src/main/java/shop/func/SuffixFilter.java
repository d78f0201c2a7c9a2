/*
 * Accepts a file name only when it ends with the given suffix, case-sensitively, ignoring the
 * directory argument.
 */
package shop.func;

import java.io.File;
import java.io.FilenameFilter;

class SuffixFilter implements FilenameFilter {
    private final String suffix;

    SuffixFilter(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public boolean accept(File directory, String filename) {
        return filename.endsWith(this.suffix);
    }
}
