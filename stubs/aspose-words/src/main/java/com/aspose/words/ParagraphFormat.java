/*
 * Stand-in for Aspose.Words (no registry here serves it): only what this program calls, done on Apache POI.
 */
package com.aspose.words;

import java.math.BigInteger;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPPrGeneral;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRPr;

/**
 * The paragraph format a {@link DocumentBuilder} gives the paragraphs it writes: here only the style.
 */
public class ParagraphFormat {

    private final XWPFDocument document;

    private String styleId;

    ParagraphFormat(XWPFDocument document) {
        this.document = document;
    }

    /**
     * Aspose's StyleIdentifier: 1 to 9 are the built-in styles "heading 1" to "heading 9", which are
     * added to the document when it lacks them.
     */
    public void setStyleIdentifier(int styleIdentifier) {
        if (styleIdentifier < 1 || styleIdentifier > 9) {
            throw new IllegalArgumentException("The stand-in knows only the heading styles 1-9, not " + styleIdentifier);
        }
        styleId = TableOfContents.ensureStyle(document, "heading " + styleIdentifier, "Heading" + styleIdentifier, ct -> {
            CTPPrGeneral pPr = ct.addNewPPr();
            pPr.addNewKeepNext();
            pPr.addNewOutlineLvl().setVal(BigInteger.valueOf(styleIdentifier - 1));
            CTRPr rPr = ct.addNewRPr();
            rPr.addNewB();
            rPr.addNewSz().setVal(BigInteger.valueOf(Math.max(24, 36 - 4 * (styleIdentifier - 1))));
        });
    }

    void applyTo(XWPFParagraph paragraph) {
        if (styleId != null) {
            paragraph.setStyle(styleId);
        }
    }
}
