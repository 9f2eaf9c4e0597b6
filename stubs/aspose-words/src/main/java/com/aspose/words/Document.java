/*
 * Stand-in for Aspose.Words (no registry here serves it): only what this program calls, done on Apache POI.
 */
package com.aspose.words;

import com.lowagie.text.Font;
import com.lowagie.text.pdf.BaseFont;

import fr.opensagres.poi.xwpf.converter.pdf.PdfConverter;
import fr.opensagres.poi.xwpf.converter.pdf.PdfOptions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.poi.openxml4j.util.ZipSecureFile;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

/**
 * A .docx document held as a POI {@link XWPFDocument}.
 */
public class Document {

    /**
     * The CJK TrueType font the program ships; the PDF is laid out in it, as fonts named in a
     * document are mostly not on the machine (Aspose substitutes them too).
     */
    private static final String PDF_FONT = "static/fonts/simkai.ttf";

    private static BaseFont pdfFont;

    private final XWPFDocument document;

    static {
        // The program's own documents may hold uncompressed bitmap pictures, which Aspose reads;
        // POI's zip-bomb ratio guard would refuse them when they are read back here.
        ZipSecureFile.setMinInflateRatio(0);
    }

    public Document(InputStream stream) throws Exception {
        this.document = new XWPFDocument(stream);
    }

    XWPFDocument getXwpfDocument() {
        return document;
    }

    /**
     * Fills every table-of-contents field with the document's headings.
     */
    public void updateFields() throws Exception {
        TableOfContents.updateAll(document);
    }

    public void save(OutputStream stream, SaveOptions saveOptions) throws Exception {
        if (saveOptions.getSaveFormat() == SaveFormat.DOCX) {
            document.write(stream);
        } else {
            PdfOptions options = PdfOptions.create().fontProvider(
                    (familyName, encoding, size, style, color) -> new Font(pdfFont(), size, style, color));
            PdfConverter.getInstance().convert(document, stream, options);
        }
    }

    private static synchronized BaseFont pdfFont() {
        if (pdfFont == null) {
            try (InputStream in = Document.class.getClassLoader().getResourceAsStream(PDF_FONT)) {
                if (in == null) {
                    throw new IllegalStateException("Font not on the class path: " + PDF_FONT);
                }
                pdfFont = BaseFont.createFont("simkai.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED, true, IOUtils.toByteArray(in), null);
            } catch (IOException | com.lowagie.text.DocumentException e) {
                throw new IllegalStateException("Font not readable: " + PDF_FONT, e);
            }
        }
        return pdfFont;
    }
}
