/*
 * Integration tests for turning application attachments into Word pictures and merged PDFs. They
 * run against the database reached through the inherited jdbc and against the injected file
 * services. Before every test, files() writes two black PNGs and a two-page PDF under the biz file
 * root, and clean() empties the catalogue, file-type and attachment tables, so each test's own
 * inserts decide what the services see. Rows and helper entities refer to files by the relative
 * path /h5/name, while abs gives the absolute path used for direct ImageToPdf calls.
 */
package jnpf.util.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.deepoove.poi.data.PictureRenderData;
import com.itextpdf.text.Document;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.imageio.ImageIO;

import jnpf.TestBase;
import jnpf.application.entity.BizBasicFileMlEntity;
import jnpf.application.entity.BizCertificateApplicationAttachmentEntity;
import jnpf.application.entity.BizCertificateApplicationEntity;
import jnpf.application.service.BizBasicFileMlService;
import jnpf.application.vo.BizBasicFileMlVo;
import jnpf.file.service.AttachmentDealForWordService;
import jnpf.util.FilePathUtil;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * F4, F5, P1-P4, W1: attachments turned into pictures and PDFs. Files: /h5/a.png, /h5/wide.png, /h5/two.pdf (2 pages).
 */
public class AttachmentPicturesTest extends TestBase {

    @Resource
    private BizBasicFileMlService fileMlService;
    @Resource
    private AttachmentDealForWordService attachmentDealForWordService;

    /** Writes the three attachment files under the biz root. */
    public static void files() throws Exception {
        // The folder sits under FilePathUtil.getFilePath("biz"), the same root that abs and the
        // tests' output folders build on; the result of mkdirs is ignored, since the folder may
        // already exist from an earlier run.
        File dir = new File(FilePathUtil.getFilePath("biz") + "/h5");
        dir.mkdirs();
        // A new TYPE_INT_RGB image has every pixel zero, so both PNGs are solid black: a.png is
        // portrait at 300x400 and wide.png is landscape at 800x400.
        ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "a.png"));
        ImageIO.write(new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "wide.png"));
        // iText writes two.pdf with one text paragraph per page, and later tests read those page
        // texts back.
        Document document = new Document(PageSize.A4);
        PdfWriter.getInstance(document, new FileOutputStream(new File(dir, "two.pdf")));
        document.open();
        document.add(new Paragraph("page one"));
        document.newPage();
        document.add(new Paragraph("page two"));
        document.close();
    }

    private static String abs(String name) {
        return FilePathUtil.getFilePath("biz") + "/h5/" + name;
    }

    private static BizCertificateApplicationAttachmentEntity attachment(String name) {
        BizCertificateApplicationAttachmentEntity a = new BizCertificateApplicationAttachmentEntity();
        a.setFileUrl("/h5/" + name);
        return a;
    }

    @BeforeEach
    void clean() throws Exception {
        // The fixture files are rewritten and the three tables emptied before every test, but
        // output folders such as h5tmp are not cleared here.
        files();
        jdbc.update("delete from biz_basic_file_ml");
        jdbc.update("delete from biz_basic_file_type");
        jdbc.update("delete from biz_certificate_application_attachment");
    }

    /**
     * Adds a file-type row whose F_ID and F_FILE_CODE both equal the code and whose F_ML_CODE
     * links it to a catalogue entry, or to none when null; the business type, certificate type and
     * grades are fixed, and the word-picture test's application uses that certificate type and one
     * of those grades.
     */
    private void fileType(String code, String mlCode) {
        jdbc.update("insert into biz_basic_file_type (F_ID,F_BIZ_TYPE,F_CERTIFICATE_TYPE,F_CERTIFICATE_GRADE,F_FILE_CODE,F_ML_CODE) values (?,'资质申请','国家秘密载体印制资质','甲级,乙级',?,?)",
                code, code, mlCode);
    }

    /**
     * Adds an attachment of application 'app' with the id type+name and the extension taken after
     * the first dot; for example, file("FS", "two.pdf", 1) stores id FStwo.pdf, URL /h5/two.pdf
     * and extension pdf.
     */
    private void file(String type, String name, int sequence) {
        jdbc.update("insert into biz_certificate_application_attachment (F_ID,F_BIZ_ID,F_FILE_TYPE,F_FILE_URL,F_FILE_EXTENSION,F_FILE_SEQUENCE) values (?,'app',?,?,?,?)",
                type + name, type, "/h5/" + name, name.substring(name.indexOf('.') + 1), sequence);
    }

    @Test
    void attachmentListKeepsEntriesWithImagesAndTheirParents() {
        String sql = "insert into biz_basic_file_ml (F_ID,F_CERTIFICATE_TYPE,F_SEQUENCE,F_GARDE,F_CODE,F_PARENT_CODE) values (?,'T',?,?,?,?)";
        // Catalogue tree for certificate type T: P and Q are at level 1, and C and S are at level
        // 2 under P.
        jdbc.update(sql, "1", 1, 1, "P", null);
        jdbc.update(sql, "2", 2, 2, "C", "P");
        jdbc.update(sql, "3", 3, 2, "S", "P");
        jdbc.update(sql, "4", 4, 1, "Q", null);
        fileType("FC", "C");
        fileType("FS", "S");
        file("FC", "a.png", 1);
        file("FS", "two.pdf", 1);
        // C holds a.png, S holds only two.pdf, and Q holds nothing; the expected result keeps C
        // and its parent P, drops S and Q, lists C before P, and gives C only the PNG's URL.
        List<BizBasicFileMlVo> list = fileMlService.getAttachmentList("app", "T");
        assertEquals(Arrays.asList("C", "P"), list.stream().map(v -> v.getBizBasicFileMlEntity().getCode()).collect(Collectors.toList()));
        assertEquals(Collections.singletonList("/h5/a.png"), list.get(0).getFileList());
    }

    @Test
    void wordPicturesPerFileCode() throws Exception {
        // KGGDQK gets a PNG and the two-page PDF, AAA gets a PNG but has no file-type row, and
        // NONE has a file-type row but no attachment.
        file("KGGDQK", "a.png", 1);
        file("KGGDQK", "two.pdf", 2);
        file("AAA", "a.png", 1);
        fileType("KGGDQK", null);
        fileType("NONE", null);
        BizCertificateApplicationEntity application = new BizCertificateApplicationEntity();
        application.setId("app");
        application.setCertificateType("国家秘密载体印制资质");
        application.setCertificateGrade("甲级");
        application.setCertificateBusinessType("涉密文件资料");
        Map<String, List<Map<String, PictureRenderData>>> map = fileMlService.getAttachmentListByApplicationIdAndToWordPicture(
                FilePathUtil.getFilePath("biz") + "/h5tmp", application);
        // The KGGDQK pictures are expected under the key KGGDQK1 and number three: one for the PNG
        // plus one per PDF page; NONE must be present with a null value, not absent.
        assertEquals(3, map.get("KGGDQK1").size());
        assertEquals(1, map.get("AAA").size());
        assertTrue(map.containsKey("NONE"));
        assertNull(map.get("NONE"));
    }

    @Test
    void imageToPdfMakesOneA4Page() throws Exception {
        File pdf = new File(abs("one.pdf"));
        // The 300x400 image must come out as a single page of A4 height, compared within one
        // point.
        ImageToPdf.imageToPdf(abs("a.png"), new FileOutputStream(pdf));
        PdfReader reader = new PdfReader(pdf.getPath());
        assertEquals(1, reader.getNumberOfPages());
        assertEquals(PageSize.A4.getHeight(), reader.getPageSize(1).getHeight(), 1);
    }

    @Test
    void pdfToImageGivesOnePicturePerImageOrPage() throws Exception {
        String dest = FilePathUtil.getFilePath("biz") + "/h5tmp";
        // Expected counts: a.png plus two.pdf gives 3 (one image plus two pages), two.pdf alone
        // gives 2, and the single PNG's first result holds one entry.
        assertEquals(3, ImageToPdf.pdfToImageForApplication(dest, Arrays.asList(attachment("a.png"), attachment("two.pdf"))).size());
        assertEquals(2, ImageToPdf.pdfToImageForApplication(dest, attachment("two.pdf")).size());
        assertEquals(1, ImageToPdf.pdfToImageForApplication(dest, attachment("a.png")).get(0).size());
    }

    @Test
    void mergePdfKeepsOrder() throws Exception {
        // At 595x842 the image matches A4 in PDF points, so the test can check that it fills its
        // page.
        ImageIO.write(new BufferedImage(595, 842, BufferedImage.TYPE_INT_RGB), "png", new File(abs("a4.png")));
        // two.pdf supplies pages 1 and 2, wide.png page 3 and a4.png page 4.
        byte[] pdf = ImageToPdf.mergePDF(Arrays.asList(abs("two.pdf"), abs("wide.png"), abs("a4.png"))).toByteArray();
        try (PDDocument document = PDDocument.load(pdf)) {
            assertEquals(4, document.getNumberOfPages());
            assertEquals("page two", text(document, 2));
            // an A4-shaped black image covers its page to the edges
            BufferedImage page = new PDFRenderer(document).renderImage(3);
            // renderImage counts from zero, so index 3 is the fourth page, the a4.png one; the
            // alpha byte is masked off before comparing with black at five pixels in from the
            // top-left and bottom-right corners.
            assertEquals(0, page.getRGB(5, 5) & 0xFFFFFF);
            assertEquals(0, page.getRGB(page.getWidth() - 5, page.getHeight() - 5) & 0xFFFFFF);
        }
    }

    /**
     * PDFTextStripper numbers pages from one, so text(document, 1) reads the first page, unlike
     * PDFRenderer's zero-based index.
     */
    private static String text(PDDocument document, int page) throws Exception {
        PDFTextStripper stripper = new PDFTextStripper();
        stripper.setStartPage(page);
        stripper.setEndPage(page);
        return stripper.getText(document).trim();
    }

    /**
     * Builds a catalogue entry with a level, a name and /h5/ file URLs, shaped like the entries
     * the merge takes.
     */
    private static BizBasicFileMlVo entry(int garde, String name, String... files) {
        BizBasicFileMlEntity entity = new BizBasicFileMlEntity();
        entity.setGarde(garde);
        entity.setName(name);
        BizBasicFileMlVo vo = new BizBasicFileMlVo();
        vo.setBizBasicFileMlEntity(entity);
        vo.setFileList(Arrays.stream(files).map(f -> "/h5/" + f).collect(Collectors.toList()));
        return vo;
    }

    /** The list comes in getAttachmentList's order (last entry first) and is walked from its end. */
    @Test
    void mergePdfOfApplicationNumbersHeadingPages() throws Exception {
        // Walked from the end, the expected pages are: 1 单位情况 with 1.1 甲 on page 1, a.png on page
        // 2, 1.2 乙 with 1.2.1 丙 on page 3, the two PDF pages on pages 4 and 5, 2 其他 on page 6 and
        // a.png on page 7, so a heading without files shares its page with the next heading.
        List<BizBasicFileMlVo> list = Arrays.asList(entry(1, "其他", "a.png"), entry(3, "丙", "two.pdf"),
                entry(2, "乙"), entry(2, "甲", "a.png"), entry(1, "单位情况"));
        try (PDDocument document = PDDocument.load(ImageToPdf.mergePDFOfApplication(list).toByteArray())) {
            assertEquals(7, document.getNumberOfPages());
            assertEquals("1 单位情况\n1.1 甲", text(document, 1));
            assertEquals("1.2 乙\n1.2.1 丙", text(document, 3));
            assertEquals("page one", text(document, 4));
            assertEquals("2 其他", text(document, 6));
        }
        // a level 3 heading visited first, with no level 1 or 2 number yet
        try (PDDocument document = PDDocument.load(ImageToPdf.mergePDFOfApplication(Collections.singletonList(entry(3, "丙", "a.png"))).toByteArray())) {
            assertEquals("0.0.1 丙", text(document, 1));
        }
    }

    @Test
    void asyncPicturesAndDeleteFile() throws Exception {
        String dest = FilePathUtil.getFilePath("biz") + "/h5del";
        // get() waits for the asynchronous conversion, which must yield the two pictures of
        // two.pdf and leave the destination folder in place.
        assertEquals(2, attachmentDealForWordService.pdfToImageForApplicationAsync(dest, attachment("two.pdf")).get().size());
        assertTrue(new File(dest).exists());
        attachmentDealForWordService.deleteFile(dest);
        // The folder may disappear only after deleteFile returns, so the test polls up to 50 times
        // at 100 ms, about five seconds, before requiring it gone.
        for (int i = 0; i < 50 && new File(dest).exists(); i++) {
            Thread.sleep(100);
        }
        assertFalse(new File(dest).exists());
    }
}
