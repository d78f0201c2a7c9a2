/*
 * Stand-in for com.itextpdf.html2pdf.HtmlConverter, which is not available to this build.
 * It offers only the one call the project makes and hands the work on to openhtmltopdf
 * (io.github.openhtmltopdf:openhtmltopdf-pdfbox), so the HTML really becomes a PDF.
 */
package com.itextpdf.html2pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import com.openhtmltopdf.pdfboxout.PdfRendererBuilder;

public class HtmlConverter {

	/**
	 * Writes the HTML (well-formed XHTML) as a PDF to the stream and closes it, as the original does.
	 */
	public static void convertToPdf(String html, OutputStream pdfStream) {
		try (OutputStream out = pdfStream) {
			PdfRendererBuilder builder = new PdfRendererBuilder();
			builder.useFastMode();
			// Needs well-formed XHTML, unlike iText, which parses loose HTML.
			builder.withHtmlContent(html, null);
			builder.toStream(out);
			builder.run();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
