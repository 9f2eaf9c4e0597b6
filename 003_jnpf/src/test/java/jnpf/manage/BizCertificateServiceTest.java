/*
 * Tests BizCertificateService against the database: every slice-query filter, paging and sorting;
 * judge, which asks whether a live certificate of the same type and grade shares a business type;
 * insert and update with attachments; lookup by code and issue date; and import via readFile.
 * clean empties the certificate and attachment tables before each test, and cert saves a
 * certificate with given fields. exportAndUnzip is static and also used by
 * BizAnnualReportServiceTest. It writes a zip in the export format, unzips it under the biz root
 * and hands back the parsed data.json together with the file folder path that readFile needs.
 */
package jnpf.manage;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ZipUtil;
import cn.hutool.json.JSONUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import jnpf.TestBase;
import jnpf.basic.entity.BizCertificateManageAttachment;
import jnpf.basic.enums.ManageBusinessTypeEnum;
import jnpf.basic.module.BizAttachmentModule;
import jnpf.basic.pagination.BizBasicFileTypePagination;
import jnpf.basic.service.BizBasicFileTypeService;
import jnpf.basic.service.BizCertificateManageAttachmentService;
import jnpf.basic.util.ZipUtilsOfApache;
import jnpf.manage.entity.BizCertificate;
import jnpf.manage.enums.CertificateType;
import jnpf.manage.enums.CertificateStatus;
import jnpf.manage.module.BizCertificateModule;
import jnpf.manage.pagination.BizAnnualReportPagination;
import jnpf.manage.pagination.BizCertificatePagination;
import jnpf.manage.service.BizAnnualReportService;
import jnpf.manage.service.BizCertificateService;
import jnpf.util.FilePathUtil;
import jnpf.util.RandomUtil;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class BizCertificateServiceTest extends TestBase {

    /**
     * These codes come from the enum, so the tests follow whatever values it defines.
     */
    static final String JG = CertificateType.JG.getCode(), YZ = CertificateType.YZ.getCode(), JC = CertificateType.JC.getCode();

    @Resource
    BizCertificateService service;
    @Resource
    BizCertificateManageAttachmentService attachmentService;
    @Resource
    BizAnnualReportService annualReportService;
    @Resource
    BizBasicFileTypeService fileTypeService;

    @BeforeEach
    void clean() {
        jdbc.update("delete from biz_certificate");
        jdbc.update("delete from biz_certificate_manage_attachment");
    }

    /**
     * cert always sets deleteFlag 1 and saves through the service, which fills the id used by
     * later lookups.
     */
    BizCertificate cert(String type, String grade, String biz, String code, String issue, String status) {
        BizCertificate c = new BizCertificate();
        c.setCertificateType(type);
        c.setCertificateGrade(grade);
        c.setCertificateBusinessType(biz);
        c.setCertificateCode(code);
        c.setIssueDate(DateUtil.parse(issue));
        c.setStatus(status);
        c.setDeleteFlag(1);
        service.save(c);
        return c;
    }

    List<String> codes(BizCertificatePagination p) {
        // With 1 as the second argument every match is returned, and the codes are sorted so the
        // comparison does not hang on query order.
        return service.sliceQueryBizCertificate(p, 1).stream().map(BizCertificate::getCertificateCode).sorted().collect(Collectors.toList());
    }

    /** Writes data and one file per attachment with ZipUtilsOfApache, unzips it under the biz root, returns the data map; tarPath goes to out[0]. */
    static Map<String, Object> exportAndUnzip(Map<String, Object> data, List<BizCertificateManageAttachment> atts, String[] out) throws Exception {
        Map<String, InputStream> files = new HashMap<>();
        // Each attachment gets a file named id.extension whose content is its own id, matching the
        // names readFile later resolves.
        atts.forEach(a -> files.put(a.getId() + "." + a.getFileExtension(), new ByteArrayInputStream(a.getId().getBytes(StandardCharsets.UTF_8))));
        // The data map and a file folder are zipped together. The returned path is relative to the
        // biz root, hence the prefix when unzipping.
        String zip = ZipUtilsOfApache.zip(data, Collections.singletonMap("file", files), "t");
        // A random folder per call keeps repeated exports from overwriting each other.
        String dir = "/import/" + RandomUtil.uuId();
        ZipUtil.unzip(FilePathUtil.getFilePath("biz") + zip, FilePathUtil.getFilePath("biz") + dir);
        // The trailing slash lets readFile append file names directly to out[0].
        out[0] = dir + "/file/";
        // The parsed data.json is the map readFile takes as its first argument.
        return JSONUtil.readJSONObject(new File(FilePathUtil.getFilePath("biz") + dir + "/data.json"), StandardCharsets.UTF_8);
    }

    @Test
    void sliceQueryEachFilterPagedAndAll() {
        BizCertificate a = cert(JG, "甲级", "X", "C-001", "2023-01-10", "有效");
        BizCertificate b = cert(YZ, "乙级", "Y", "C-002", "2023-01-31 15:00:00", CertificateStatus.SX.getCode());
        BizCertificate c = cert(JC, "甲级", "Z", "D-003", "2023-02-01", "有效");
        // Fields that cert does not take are set afterwards and written in one batch update.
        a.setIssuedBy("国家保密局");
        a.setCertificateValidity(DateUtil.parse("2026-01-10 12:00:00"));
        b.setFailureReason("到期");
        b.setCancellationDate(DateUtil.parse("2024-05-05 09:00:00"));
        c.setIssuedBy("省保密局");
        service.updateBatchById(Arrays.asList(a, b, c));

        BizCertificatePagination p = new BizCertificatePagination();
        p.setPageSize(2);
        // With null the query pages: 2 of the 3 rows come back, and the total of 3 is written into
        // p.
        assertEquals(2, service.sliceQueryBizCertificate(p, null).size());
        assertEquals(3, p.getTotal());
        assertEquals(3, codes(p).size());
        p.setKeyword("C-00");
        assertEquals(Arrays.asList("C-001", "C-002"), codes(p));
        p = new BizCertificatePagination();
        // A group holding only JG finds C-001, and a blank type with 乙级 finds C-002. The groups
        // are alternatives, and blanks add no condition.
        p.setCertificateSearchArray(Arrays.asList(new ArrayList<>(Arrays.asList(JG)), new ArrayList<>(Arrays.asList("", "乙级"))));
        assertEquals(Arrays.asList("C-001", "C-002"), codes(p));
        p = new BizCertificatePagination();
        p.setCertificateCode("D-");
        assertEquals(Arrays.asList("D-003"), codes(p));
        p = new BizCertificatePagination();
        p.setFailureReason("到期");
        assertEquals(Arrays.asList("C-002"), codes(p));
        p = new BizCertificatePagination();
        // Both issuers contain 保密局. Status 有效 also excludes C-002, which has no issuer anyway.
        p.setIssuedBy("保密局");
        p.setStatus("有效");
        assertEquals(Arrays.asList("C-001", "D-003"), codes(p));
        // end days are inclusive up to 23:59:59, start days from 00:00
        p = new BizCertificatePagination();
        // C-002 was issued 2023-01-31 at 15:00 and is still inside an end day of 01-31. C-001 on
        // 01-10 lies before the start.
        p.setIssueDate(Arrays.asList("2023-01-11", "2023-01-31"));
        assertEquals(Arrays.asList("C-002"), codes(p));
        // C-001 at 00:00 on 01-10 is inside a start day of 01-10, and C-002 is after 01-30.
        p.setIssueDate(Arrays.asList("2023-01-10", "2023-01-30"));
        assertEquals(Arrays.asList("C-001"), codes(p));
        p = new BizCertificatePagination();
        // A blank start leaves only the end bound. 12:00 on 2026-01-10 is still inside that end
        // day.
        p.setCertificateValidity(Arrays.asList("", "2026-01-10"));
        assertEquals(Arrays.asList("C-001"), codes(p));
        p = new BizCertificatePagination();
        // A same-day range catches the 09:00 cancellation.
        p.setCancellationDate(Arrays.asList("2024-05-05", "2024-05-05"));
        assertEquals(Arrays.asList("C-002"), codes(p));
        p = new BizCertificatePagination();
        // With no sort direction given, D-003 comes first, so the default order is descending by
        // code.
        p.setSidx("certificateCode");
        assertEquals("D-003", service.sliceQueryBizCertificate(p, 1).get(0).getCertificateCode());
    }

    @Test
    void judgeCountsLiveSameTypeGradeSharedBusinessType() {
        BizCertificate a = cert(JG, "甲级", "X", "C-1", "2023-01-10", "有效");
        // A null id means a certificate not yet stored. C-1 shares X out of W,X with the same type
        // and grade, so judge is true.
        assertTrue(service.judge(null, JG, "甲级", "W,X"));
        // W shares no business type and 乙级 is another grade, so neither counts.
        assertFalse(service.judge(null, JG, "甲级", "W"));
        assertFalse(service.judge(null, JG, "乙级", "X"));
        // With only C-1 stored, judging C-1 by id gives false, so the certificate does not count
        // against itself.
        assertFalse(service.judge(a.getId(), null, null, null));
        cert(JG, "甲级", "X", "C-2", "2023-01-10", CertificateStatus.SX.getCode());
        // A copy with the SX status is not live and does not count.
        assertFalse(service.judge(a.getId(), null, null, null));
        cert(JG, "甲级", "X", "C-3", "2023-01-10", "有效");
        // A second live copy makes judge true.
        assertTrue(service.judge(a.getId(), null, null, null));
    }

    @Test
    void blankListEntriesAndSearchGroupsAddNoCondition() {
        cert(JG, "甲级", "X", "C-1", "2023-01-10", "有效");
        // Blank list items are skipped, so W,,X still matches X. A value of only blanks adds no
        // business-type condition, so any JG 甲级 certificate matches.
        assertTrue(service.judge(null, JG, "甲级", "W,,X"));
        assertTrue(service.judge(null, JG, "甲级", " , "));
        BizCertificatePagination p = new BizCertificatePagination();
        // A group of empty strings, an empty group and a null group add no condition, so the
        // single certificate is still found.
        p.setCertificateSearchArray(Arrays.asList(new ArrayList<>(Arrays.asList("", "", "")), new ArrayList<>(), null));
        assertEquals(Arrays.asList("C-1"), codes(p));
        BizAnnualReportPagination r = new BizAnnualReportPagination();
        r.setCertificateSearchArray(p.getCertificateSearchArray());
        // The same groups on annual reports also filter nothing, so the query returns as many rows
        // as count.
        assertEquals(annualReportService.count(), annualReportService.sliceQueryCertificateApplication(r, 1).size());
        // replace into lets the row be written whether or not one with id blank exists. Its
        // certificate columns stay null, so only blank search groups can keep it in the result.
        jdbc.update("replace into biz_basic_file_type (F_ID,F_BIZ_TYPE,F_BIZ_SECOND_FULL_TYPE,F_FILE_CODE) values ('blank','X','S2-b','B')");
        BizBasicFileTypePagination f = new BizBasicFileTypePagination();
        f.setBizType("X");
        // The empty part between the commas is skipped, and S2 still finds S2-b.
        f.setBizSecondFullType("S1,,S2");
        f.setCertificateSearchArray(Arrays.asList(new ArrayList<>(Arrays.asList(" ", "")), null));
        assertTrue(fileTypeService.sliceQueryBizBasicFileType(f, false).stream().anyMatch(t -> "B".equals(t.getFileCode())));
    }

    @Test
    void insertWithAttachmentsThenUpdateAndRemoveOne() throws Exception {
        BizCertificateModule m = new BizCertificateModule();
        m.setCertificateType(YZ);
        m.setCertificateCode("N-1");
        List<BizAttachmentModule> atts = new ArrayList<>();
        for (String name : new String[]{"a", "b"}) {
            BizAttachmentModule att = new BizAttachmentModule();
            att.setFileName(name);
            att.setFileExtension("pdf");
            atts.add(att);
        }
        m.setBizAttachmentModuleList(atts);
        // The module has no id, so insert creates a certificate and stores both attachments.
        assertTrue(service.insert(m));
        BizCertificate saved = service.list().get(0);
        // deleteFlag was never set on the module, yet the stored certificate has 1.
        assertEquals(1, saved.getDeleteFlag());
        // The attachments are stored under the ZZZS business type code, which this lookup filters
        // on.
        List<BizCertificateManageAttachment> stored = attachmentService.getBizCertificateManageAttachment(saved.getId(), ManageBusinessTypeEnum.ZZZS.getCode(), null);
        assertEquals(2, stored.size());

        // With the id set, insert updates instead. A null attachment list adds nothing, and
        // deleteAttachmentIds removes one stored attachment.
        m.setId(saved.getId());
        m.setCertificateCode("N-2");
        m.setBizAttachmentModuleList(null);
        m.setDeleteAttachmentIds(Collections.singletonList(stored.get(0).getId()));
        assertTrue(service.insert(m));
        assertEquals("N-2", service.getById(saved.getId()).getCertificateCode());
        assertEquals(1, service.count());
        // One of the two attachments remains, and the count of 1 shows no duplicate certificate
        // was created.
        assertEquals(1, attachmentService.getBizCertificateManageAttachment(saved.getId(), null, null).size());
    }

    @Test
    void queryByCodeAndDate() {
        cert(JG, "甲级", "X", "Q-1", "2023-01-10", "有效");
        cert(JG, "甲级", "X", "Q-2", "2023-01-10", "有效");
        // Both code and issue date must match: the same code a day later gives null.
        assertEquals("Q-1", service.queryBizCertificate("Q-1", DateUtil.parse("2023-01-10")).getCertificateCode());
        assertNull(service.queryBizCertificate("Q-1", DateUtil.parse("2023-01-11")));
    }

    @Test
    void readFileImportsZipAndRemapsToStoredId() throws Exception {
        List<BizCertificate> certs = new ArrayList<>();
        List<BizCertificateManageAttachment> atts = new ArrayList<>();
        for (String code : new String[]{"R-1", "R-2"}) {
            // The exported certificates and their attachments carry the ids the import is checked
            // against.
            BizCertificate c = cert(JC, "乙级", "X", code, "2022-03-04", "有效");
            certs.add(c);
            BizCertificateManageAttachment a = new BizCertificateManageAttachment();
            a.setId(RandomUtil.uuId());
            a.setBizId(c.getId());
            a.setFileExtension("pdf");
            atts.add(a);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("data", certs);
        data.put("attachment", atts);
        String[] tar = new String[1];
        Map<String, Object> map = exportAndUnzip(data, atts, tar);

        // into an empty database
        clean();
        // Into an empty database, readFile returns null and keeps the exported ids. The attachment
        // still points at its certificate, and its file was copied to a path under the biz root.
        assertNull(service.readFile(map, tar[0]));
        assertEquals(2, service.count());
        BizCertificateManageAttachment a0 = attachmentService.getById(atts.get(0).getId());
        assertEquals(certs.get(0).getId(), a0.getBizId());
        assertTrue(new File(FilePathUtil.getFilePath("biz") + a0.getFileUrl()).isFile());

        // R-1 of the same issue date is stored under another id
        clean();
        // A stored R-1 with the same issue date but grade 甲级 and business type Y. Import updates
        // that row to 乙级 instead of adding the exported id, and moves the attachment to it.
        BizCertificate other = cert(JC, "甲级", "Y", "R-1", "2022-03-04", "有效");
        service.readFile(map, tar[0]);
        assertEquals(2, service.count());
        assertNull(service.getById(certs.get(0).getId()));
        assertEquals("乙级", service.getById(other.getId()).getCertificateGrade());
        assertEquals(other.getId(), attachmentService.getById(atts.get(0).getId()).getBizId());
        assertEquals(certs.get(1).getId(), attachmentService.getById(atts.get(1).getId()).getBizId());
    }
}
