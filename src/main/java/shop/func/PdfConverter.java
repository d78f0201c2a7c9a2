/*
 * Renders an HTML string into a PDF file at the given path with iText's HtmlConverter, and
 * rethrows an unopenable path as an UncheckedIOException.
 */
package shop.func;

import com.itextpdf.html2pdf.HtmlConverter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UncheckedIOException;

public class PdfConverter {
public void convertHtmlToPdf(String htmlContent, String filepath) {
try {
HtmlConverter.convertToPdf(htmlContent, new FileOutputStream(filepath));
} catch (FileNotFoundException e) {
throw new UncheckedIOException(e);
}

}
}
