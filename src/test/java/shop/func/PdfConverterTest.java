/*
 * Checks that PdfConverter.convertHtmlToPdf writes a real PDF for a small HTML page, and that a
 * target whose folder does not exist is reported as an UncheckedIOException.
 */
package shop.func;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.UncheckedIOException;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PdfConverterTest {

    @Test
    void aReportPageBecomesAPdfFile(@TempDir Path dir) throws Exception {
        Path pdf = dir.resolve("report.pdf");
        new PdfConverter().convertHtmlToPdf("<html><body><h1>Report</h1><p>Nodes: 3</p></body></html>", pdf.toString());
        byte[] bytes = Files.readAllBytes(pdf);
        // The first five bytes must be the PDF header "%PDF-", and more than 100 bytes rules out a
        // nearly empty file.
        assertTrue(bytes.length > 100 && new String(bytes, 0, 5).equals("%PDF-"));
    }

    @Test
    void aTargetThatCanNotBeWrittenIsReported(@TempDir Path dir) {
        // The "missing" folder is never created.
        Path pdf = dir.resolve("missing").resolve("report.pdf");
        assertThrows(UncheckedIOException.class,
                () -> new PdfConverter().convertHtmlToPdf("<html><body><p>Nodes: 3</p></body></html>", pdf.toString()));
    }
}
