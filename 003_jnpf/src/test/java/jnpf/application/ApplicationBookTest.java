/*
 * Seeds one complete application with id a and its child rows, calls createApplicationBook through
 * the controller, and inspects the returned zip by entry name. book posts the request and maps
 * each entry to the document.xml text of the .docx inside it. scratchFolders counts folders named
 * like a dashless UUID, and the test compares that count before and after the call to check that
 * the temporary folders are cleaned up.
 */
package jnpf.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import jnpf.TestBase;
import jnpf.util.FilePathUtil;
import jnpf.util.file.AttachmentPicturesTest;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.Test;

/**
 * A8: createApplicationBook for a YZ application with complete data, the org chart as a PNG and the
 * shareholder attachment as a PNG and a two-page PDF, beside a damaged PDF.
 */
class ApplicationBookTest extends TestBase {

    @Test
    void bookAndAttachmentMaterialWithTableOfContents() throws Exception {
        // Called before any row is inserted; the attachment rows below point at /h5/a.png and
        // /h5/two.pdf under the attachment root.
        AttachmentPicturesTest.files();
        // Emptying every table the book reads keeps the expected counts independent of other
        // tests.
        for (String table : new String[]{"company", "certificate_application", "certificate_application_attachment",
                "certificate_application_address_relation", "certificate_application_cultivate", "certificate_application_project",
                "certificate_of_application", "certificate_application_manage_person", "certificate_application_organizational",
                "basic_file_type"}) {
            jdbc.update("delete from biz_" + table);
        }
        // Company id c is the only company row, so the book takes its name from it.
        jdbc.update("insert into biz_company (F_ID,F_NAME,F_COMPANY_CREATED_DATE) values ('c','测试印务有限公司','2010-05-01')");
        // The certificate type and grade stored here form the entry name prefix checked below:
        // type plus grade.
        jdbc.update("insert into biz_certificate_application (F_ID,F_APPLICATION_DATE,F_APPLICATION_TYPE,F_APPLICATION_PERSON,F_APPLICATION_PERSON_TEL,"
                + "F_CERTIFICATE_TYPE,F_CERTIFICATE_GRADE,F_CERTIFICATE_BUSINESS_TYPE,F_BM_ZJ_NAME,F_BM_ZR_NAME) values "
                + "('a','2024-03-01','首次申请','王晓明','13800000000','国家秘密载体印制资质','甲级','涉密文件资料','李总监','赵主任')");
        // One address row per type, with the id set to the type string so the two ids differ.
        for (String type : new String[]{"secret", "business"}) {
            jdbc.update("insert into biz_certificate_application_address_relation (F_ID,F_APPLICATION_ID,F_ADDRESS_TYPE,F_ADDRESS) values (?,'a',?,'海淀路1号')", type, type);
        }
        // Three training rows, one per year, with ids cu plus the year.
        for (int year = 2021; year <= 2023; year++) {
            jdbc.update("insert into biz_certificate_application_cultivate (F_ID,F_APPLICATION_ID,F_CULTIVATE_DATE,F_CULTIVATE_CONTENT,F_PERSON_COUNT) values (?,'a',?,'保密法培训',10)",
                    "cu" + year, year + "-06-01");
        }
        jdbc.update("insert into biz_certificate_application_project (F_ID,F_APPLICATION_ID,F_PROJECT_NAME,F_SIGN_DATE) values ('p','a','试卷印制','2023-01-01')");
        jdbc.update("insert into biz_certificate_of_application (F_ID,F_APPLICATION_ID,F_CERTIFICATE_NAME) values ('ce','a','印刷经营许可证')");
        jdbc.update("insert into biz_certificate_application_manage_person (F_ID,F_APPLICATION_ID,F_SEQUENCE,F_NAME) values ('m','a',1,'孙经理')");
        jdbc.update("insert into biz_certificate_application_organizational (F_ID,F_APPLICATION_ID,F_COMMITTEE_LEADER) values ('o','a','周主任')");
        // Parameters are id, file type code, file URL, extension and sequence; every row has file
        // name f.
        String attachment = "insert into biz_certificate_application_attachment (F_ID,F_BIZ_ID,F_FILE_TYPE,F_FILE_URL,F_FILE_EXTENSION,F_FILE_NAME,F_FILE_SEQUENCE) values (?,'a',?,?,?,'f',?)";
        jdbc.update(attachment, "1", "YZGSZZJGT", "/h5/a.png", "png", 1);
        // Two KGGDQK rows: sequence 1 is the PNG and sequence 2 the two-page PDF.
        jdbc.update(attachment, "2", "KGGDQK", "/h5/a.png", "png", 1);
        jdbc.update(attachment, "3", "KGGDQK", "/h5/two.pdf", "pdf", 2);
        // a damaged upload: its conversion fails, the book is still made without it
        Files.write(new File(FilePathUtil.getFilePath("biz") + "/h5/bad.pdf").toPath(), new byte[]{1, 2, 3});
        // Three bytes are not a valid PDF, so converting this attachment fails.
        jdbc.update(attachment, "4", "BAD", "/h5/bad.pdf", "pdf", 1);

        // Taken before the call, so folders left by earlier tests do not affect the cleanup check.
        int scratch = scratchFolders();
        // An empty type yields the whole set of three entries: the .docx book, its PDF and the
        // attachment material.
        Map<String, String> entries = book("");
        String prefix = "国家秘密载体印制资质甲级";
        assertEquals(3, entries.size(), entries.keySet().toString());
        String book = entries.get(prefix + "申请书.docx");
        // Checks the applicant and company names were filled in and that the book holds at least
        // one image.
        assertTrue(book.contains("王晓明") && book.contains("测试印务有限公司") && book.contains("<w:drawing>"));
        assertTrue(entries.containsKey(prefix + "申请书.pdf"));
        String material = entries.get(prefix + "申请书附件材料.docx");
        // The material starts with a Word TOC field over heading levels 1 to 3 with hyperlinked
        // entries.
        assertTrue(material.contains("TOC \\o \"1-3\" \\h \\z \\u"));
        // The first heading is linked through bookmark _Toc1.
        assertTrue(material.contains("<w:hyperlink w:anchor=\"_Toc1\" w:history=\"on\"><w:r><w:t>一、单位基本情况</w:t>"));
        // KGGDQK1: the PNG and the PDF's two pages
        assertEquals(3, material.split("<w:drawing>").length - 1);
        // Type 1 returns two of the entries and type 2 returns one.
        assertEquals(2, book("1").size());
        assertEquals(1, book("2").size());
        // the scratch folders (named by a uuid) are removed in the background
        for (int i = 0; i < 50 && scratchFolders() > scratch; i++) {
            Thread.sleep(100);
        }
        assertTrue(scratchFolders() <= scratch);
    }

    private static int scratchFolders() {
        // Matches the 32 lowercase hex characters that RandomUtil.uuId produces.
        return new File(FilePathUtil.getFilePath("biz")).list((d, n) -> n.matches("[0-9a-f]{32}")).length;
    }

    /** Entry name (without the dated suffix) to document.xml of the .docx entries. */
    private Map<String, String> book(String type) throws Exception {
        // id and type travel as query parameters; there is no body.
        JSONObject result = post("/api/biz/bizCertificateApplication/createApplicationBook?id=a&type=" + type, null);
        assertEquals(200, result.getIntValue("code"), result.toJSONString());
        Map<String, String> entries = new TreeMap<>();
        // filePath in the result is relative to the attachment root and begins with a separator.
        try (ZipFile zip = new ZipFile(FilePathUtil.getFilePath("biz") + result.getJSONObject("data").getString("filePath"))) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                // The lazy pattern strips each parenthesised part, e.g. X申请书(…).docx becomes
                // X申请书.docx, so keys do not depend on the creation time.
                entries.put(entry.getName().replaceAll("\\(.*?\\)", ""), xml(zip.getInputStream(entry)));
            }
        }
        return entries;
    }

    private static String xml(InputStream in) throws Exception {
        // Each entry is itself a .docx, which is a zip, so it is read as a nested zip stream.
        ZipInputStream docx = new ZipInputStream(in);
        for (ZipEntry entry; (entry = docx.getNextEntry()) != null; ) {
            if (entry.getName().equals("word/document.xml")) {
                return IOUtils.toString(docx, StandardCharsets.UTF_8);
            }
        }
        // Input with no document.xml, such as the PDF entry, maps to an empty string.
        return "";
    }
}
