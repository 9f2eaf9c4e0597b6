/*
 * Stand-in for Aspose.Words (no registry here serves it): only what this program calls, done on Apache POI.
 */
package com.aspose.words;

import java.util.List;

import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STFldCharType;

/**
 * Writes into a {@link Document} at a cursor. The cursor stands before a body element (or at the end of
 * the body); each paragraph written goes in at the cursor, which stays after it, and takes the builder's
 * {@link ParagraphFormat}.
 */
public class DocumentBuilder {

    private final Document document;

    private final ParagraphFormat paragraphFormat;

    /** The body element the cursor stands before; null for the end of the body. */
    private IBodyElement cursor;

    public DocumentBuilder(Document document) {
        this.document = document;
        this.paragraphFormat = new ParagraphFormat(document.getXwpfDocument());
        List<IBodyElement> elements = document.getXwpfDocument().getBodyElements();
        this.cursor = elements.isEmpty() ? null : elements.get(0);
    }

    /**
     * Moves the cursor to the start of a section (zero based). Sections end at each paragraph whose
     * properties hold a section break; the body's own section properties close the last one.
     */
    public void moveToSection(int sectionIndex) {
        List<IBodyElement> elements = document.getXwpfDocument().getBodyElements();
        int section = 0;
        for (IBodyElement element : elements) {
            if (section == sectionIndex && (element instanceof XWPFParagraph || element instanceof XWPFTable)) {
                cursor = element;
                return;
            }
            if (element instanceof XWPFParagraph && endsSection((XWPFParagraph) element)) {
                section++;
            }
        }
        if (section == sectionIndex) {
            // The last section has no body element yet: write at the end of the body.
            cursor = null;
            return;
        }
        throw new IndexOutOfBoundsException("Section " + sectionIndex + " of " + (section + 1));
    }

    /**
     * Writes the text as a paragraph at the cursor.
     */
    public void writeln(String text) {
        XWPFParagraph paragraph = insertParagraph();
        paragraph.createRun().setText(text);
    }

    /**
     * The format of the paragraphs this builder writes next.
     */
    public ParagraphFormat getParagraphFormat() {
        return paragraphFormat;
    }

    /**
     * Writes a paragraph holding an empty TOC field with these switches; {@link Document#updateFields()}
     * fills it.
     */
    public void insertTableOfContents(String switches) {
        XWPFParagraph paragraph = insertParagraph();
        paragraph.createRun().getCTR().addNewFldChar().setFldCharType(STFldCharType.BEGIN);
        TableOfContents.addInstruction(paragraph.createRun(), switches);
        paragraph.createRun().getCTR().addNewFldChar().setFldCharType(STFldCharType.SEPARATE);
        paragraph.createRun().getCTR().addNewFldChar().setFldCharType(STFldCharType.END);
    }

    private XWPFParagraph insertParagraph() {
        XWPFParagraph paragraph = TableOfContents.insertBefore(document.getXwpfDocument(), cursor);
        paragraphFormat.applyTo(paragraph);
        return paragraph;
    }

    static boolean endsSection(XWPFParagraph paragraph) {
        return paragraph.getCTP().isSetPPr() && paragraph.getCTP().getPPr().isSetSectPr();
    }
}
