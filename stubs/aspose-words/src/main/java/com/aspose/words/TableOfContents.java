/*
 * Stand-in for Aspose.Words (no registry here serves it): only what this program calls, done on Apache POI.
 */
package com.aspose.words;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFStyle;
import org.apache.poi.xwpf.usermodel.XWPFStyles;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.xb.xmlschema.SpaceAttribute;
import org.openxmlformats.schemas.officeDocument.x2006.sharedTypes.STOnOff1;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTBookmark;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTFldChar;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTHyperlink;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTP;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTR;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTStyle;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTText;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STFldCharType;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STStyleType;

/**
 * TOC fields: their instruction, and their result built from the document's heading paragraphs as Word
 * builds it, one paragraph per heading in the "toc N" styles, without page numbers (the stand-in does no
 * page layout; Word adds them when the field is updated there).
 */
final class TableOfContents {

    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private static final String FLD_CHARS = "declare namespace w='" + W + "' .//w:fldChar";

    private static final Pattern LEVELS = Pattern.compile("\\\\o\\s+\"(\\d)-(\\d)\"");

    private static final Pattern HEADING = Pattern.compile("heading\\s*(\\d)", Pattern.CASE_INSENSITIVE);

    private TableOfContents() {
    }

    static void addInstruction(XWPFRun run, String switches) {
        CTText text = run.getCTR().addNewInstrText();
        text.setStringValue(" TOC " + switches + " ");
        text.setSpace(SpaceAttribute.Space.PRESERVE);
    }

    /**
     * Only TOC fields are rebuilt here, while Aspose's Document.updateFields also updates the
     * other field types it finds, such as PAGE or DATE fields.
     */
    static void updateAll(XWPFDocument document) {
        int from = 0;
        int[] field;
        while ((field = findField(document, from)) != null) {
            from = update(document, field[0], field[1]) + 1;
        }
    }

    /**
     * Finds the next TOC field at or after body position {@code from}: {start, end}, the body positions of
     * the paragraphs holding its begin and end marks, or null.
     */
    private static int[] findField(XWPFDocument document, int from) {
        List<IBodyElement> elements = document.getBodyElements();
        for (int i = from; i < elements.size(); i++) {
            if (elements.get(i) instanceof XWPFParagraph && instruction((XWPFParagraph) elements.get(i)) != null) {
                int depth = 0;
                for (int j = i; j < elements.size(); j++) {
                    if (!(elements.get(j) instanceof XWPFParagraph)) {
                        continue;
                    }
                    for (XmlObject o : ((XWPFParagraph) elements.get(j)).getCTP().selectPath(FLD_CHARS)) {
                        STFldCharType.Enum type = ((CTFldChar) o).getFldCharType();
                        if (type == STFldCharType.BEGIN) {
                            depth++;
                        } else if (type == STFldCharType.END && --depth == 0) {
                            return new int[]{i, j};
                        }
                    }
                }
                throw new IllegalStateException("TOC field without an end");
            }
        }
        return null;
    }

    /** The paragraph's TOC field instruction (a begin mark followed by "TOC ..."), or null. */
    private static String instruction(XWPFParagraph paragraph) {
        boolean begun = false;
        for (CTR r : paragraph.getCTP().getRList()) {
            if (r.sizeOfFldCharArray() > 0) {
                begun = r.getFldCharArray(0).getFldCharType() == STFldCharType.BEGIN;
            } else if (begun && r.sizeOfInstrTextArray() > 0) {
                String text = r.getInstrTextArray(0).getStringValue();
                if (text.trim().startsWith("TOC")) {
                    return text;
                }
                begun = false;
            }
        }
        return null;
    }

    /** Rebuilds the field held by body positions start..end; returns the body position of its last paragraph. */
    private static int update(XWPFDocument document, int start, int end) {
        List<IBodyElement> elements = document.getBodyElements();
        String switches = instruction((XWPFParagraph) elements.get(start));
        Matcher levels = LEVELS.matcher(switches);
        boolean levelsGiven = levels.find();
        int minLevel = levelsGiven ? Integer.parseInt(levels.group(1)) : 1;
        int maxLevel = levelsGiven ? Integer.parseInt(levels.group(2)) : 3;
        boolean hyperlinks = switches.contains("\\h");
        boolean outlineLevels = switches.contains("\\u");

        List<XWPFParagraph> headings = new ArrayList<>();
        List<Integer> headingLevels = new ArrayList<>();
        for (int i = 0; i < elements.size(); i++) {
            if ((i >= start && i <= end) || !(elements.get(i) instanceof XWPFParagraph)) {
                continue;
            }
            XWPFParagraph paragraph = (XWPFParagraph) elements.get(i);
            int level = level(document, paragraph, outlineLevels);
            if (level >= minLevel && level <= maxLevel && !paragraph.getText().trim().isEmpty()) {
                headings.add(paragraph);
                headingLevels.add(level);
            }
        }

        // A section break held by the field's paragraphs moves to the last new paragraph.
        CTSectPr sectPr = null;
        for (int i = start; i <= end; i++) {
            if (elements.get(i) instanceof XWPFParagraph && DocumentBuilder.endsSection((XWPFParagraph) elements.get(i))) {
                sectPr = (CTSectPr) ((XWPFParagraph) elements.get(i)).getCTP().getPPr().getSectPr().copy();
            }
        }
        IBodyElement after = end + 1 < elements.size() ? elements.get(end + 1) : null;
        for (int i = end; i >= start; i--) {
            document.removeBodyElement(i);
        }

        int count = Math.max(1, headings.size());
        int nextBookmark = hyperlinks ? maxBookmarkId(document) + 1 : 0;
        List<XWPFParagraph> result = new ArrayList<>();
        for (int k = 0; k < count; k++) {
            XWPFParagraph paragraph = insertBefore(document, after);
            result.add(paragraph);
            if (k == 0) {
                paragraph.createRun().getCTR().addNewFldChar().setFldCharType(STFldCharType.BEGIN);
                addInstruction(paragraph.createRun(), switches.trim().substring(3).trim());
                paragraph.createRun().getCTR().addNewFldChar().setFldCharType(STFldCharType.SEPARATE);
            }
            if (headings.isEmpty()) {
                paragraph.createRun().setText("No table of contents entries found.");
                continue;
            }
            XWPFParagraph heading = headings.get(k);
            int level = headingLevels.get(k);
            paragraph.setStyle(ensureStyle(document, "toc " + level, "TOC" + level,
                    ct -> ct.addNewPPr().addNewInd().setLeft(BigInteger.valueOf(420L * (level - 1)))));
            if (hyperlinks) {
                String bookmark = bookmark(heading, nextBookmark++);
                CTHyperlink link = paragraph.getCTP().addNewHyperlink();
                link.setAnchor(bookmark);
                link.setHistory(STOnOff1.ON);
                CTR r = link.addNewR();
                r.addNewT().setStringValue(heading.getText().trim());
            } else {
                paragraph.createRun().setText(heading.getText().trim());
            }
        }
        XWPFParagraph last = result.get(result.size() - 1);
        last.createRun().getCTR().addNewFldChar().setFldCharType(STFldCharType.END);
        if (sectPr != null) {
            CTPPr pPr = last.getCTP().isSetPPr() ? last.getCTP().getPPr() : last.getCTP().addNewPPr();
            pPr.setSectPr(sectPr);
        }
        return document.getPosOfParagraph(last);
    }

    /** The heading level (1-9) of a paragraph: its style's "heading N", or with \\u its outline level; 0 if none. */
    private static int level(XWPFDocument document, XWPFParagraph paragraph, boolean outlineLevels) {
        String styleId = paragraph.getStyleID();
        XWPFStyle style = styleId == null || document.getStyles() == null ? null : document.getStyles().getStyle(styleId);
        if (style != null) {
            Matcher m = HEADING.matcher(style.getName() == null ? "" : style.getName());
            if (m.matches()) {
                return Integer.parseInt(m.group(1));
            }
        }
        if (outlineLevels) {
            CTP p = paragraph.getCTP();
            if (p.isSetPPr() && p.getPPr().isSetOutlineLvl()) {
                return outlineLevel(p.getPPr().getOutlineLvl().getVal());
            }
            if (style != null && style.getCTStyle().isSetPPr() && style.getCTStyle().getPPr().isSetOutlineLvl()) {
                return outlineLevel(style.getCTStyle().getPPr().getOutlineLvl().getVal());
            }
        }
        return 0;
    }

    private static int outlineLevel(BigInteger value) {
        // Outline level 9 is body text.
        return value.intValue() < 9 ? value.intValue() + 1 : 0;
    }

    /** The heading's "_Toc" bookmark, added round its content when it has none. */
    private static String bookmark(XWPFParagraph heading, int id) {
        for (CTBookmark b : heading.getCTP().getBookmarkStartList()) {
            if (b.getName().startsWith("_Toc")) {
                return b.getName();
            }
        }
        String name = "_Toc" + id;
        XmlCursor cursor = heading.getCTP().newCursor();
        cursor.toFirstChild();
        if (cursor.getObject() instanceof CTPPr) {
            cursor.toNextSibling();
        }
        cursor.beginElement(new QName(W, "bookmarkStart"));
        cursor.insertAttributeWithValue(new QName(W, "id"), String.valueOf(id));
        cursor.insertAttributeWithValue(new QName(W, "name"), name);
        cursor.dispose();
        heading.getCTP().addNewBookmarkEnd().setId(BigInteger.valueOf(id));
        return name;
    }

    private static int maxBookmarkId(XWPFDocument document) {
        int max = 0;
        for (XmlObject o : document.getDocument().selectPath("declare namespace w='" + W + "' .//w:bookmarkStart")) {
            max = Math.max(max, ((CTBookmark) o).getId().intValue());
        }
        return max;
    }

    /** A new paragraph before this body element, or at the end of the body for null. */
    static XWPFParagraph insertBefore(XWPFDocument document, IBodyElement next) {
        if (next == null) {
            return document.createParagraph();
        }
        XmlCursor cursor = next instanceof XWPFParagraph
                ? ((XWPFParagraph) next).getCTP().newCursor()
                : ((XWPFTable) next).getCTTbl().newCursor();
        XWPFParagraph paragraph = document.insertNewParagraph(cursor);
        cursor.dispose();
        return paragraph;
    }

    /**
     * The id of the paragraph style with this name (any case), added with {@code init} when missing.
     */
    static String ensureStyle(XWPFDocument document, String name, String id, Consumer<CTStyle> init) {
        XWPFStyles styles = document.getStyles() != null ? document.getStyles() : document.createStyles();
        // Word names the built-in styles in lower case ("heading 1"), other editors capitalise them.
        for (String candidate : new String[]{name, Character.toUpperCase(name.charAt(0)) + name.substring(1)}) {
            XWPFStyle style = styles.getStyleWithName(candidate);
            if (style != null) {
                return style.getStyleId();
            }
        }
        CTStyle ct = CTStyle.Factory.newInstance();
        ct.setStyleId(id);
        ct.setType(STStyleType.PARAGRAPH);
        ct.addNewName().setVal(name);
        init.accept(ct);
        styles.addStyle(new XWPFStyle(ct, styles));
        return id;
    }
}
