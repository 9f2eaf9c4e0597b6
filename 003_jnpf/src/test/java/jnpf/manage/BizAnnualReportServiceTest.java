/*
 * Tests BizAnnualReportService end to end against the database: lookup by id and ids, every
 * slice-query filter, sorting and paging, insert and update with null refused, countBy, and
 * importing an exported zip through readFile. clean empties the report, relation, certificate and
 * attachment tables before each test. The import test also calls clean mid-test to start from an
 * empty database. Reports are created through report, which inserts via the service. Filter
 * results are compared as sorted person names from persons. The zip for readFile comes from
 * BizCertificateServiceTest.exportAndUnzip, so both classes share one export format.
 */
package jnpf.manage;

import cn.hutool.core.date.DateUtil;

import java.util.*;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import jnpf.TestBase;
import jnpf.basic.entity.BizCertificateManageAttachment;
import jnpf.basic.service.BizCertificateManageAttachmentService;
import jnpf.manage.entity.BizAnnualReport;
import jnpf.manage.entity.BizAnnualReportCertificateRelation;
import jnpf.manage.entity.BizCertificate;
import jnpf.manage.enums.CertificateType;
import jnpf.manage.pagination.BizAnnualReportPagination;
import jnpf.manage.service.BizAnnualReportCertificateRelationService;
import jnpf.manage.service.BizAnnualReportService;
import jnpf.manage.service.BizCertificateService;
import jnpf.manage.vo.BizAnnualReportVo;
import jnpf.util.RandomUtil;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class BizAnnualReportServiceTest extends TestBase {

    /**
     * Every report gets this certificate type, so the search groups below can match on it.
     */
    static final String YZ = CertificateType.YZ.getCode();

    @Resource
    BizAnnualReportService service;
    @Resource
    BizCertificateService certificateService;
    @Resource
    BizAnnualReportCertificateRelationService relationService;
    @Resource
    BizCertificateManageAttachmentService attachmentService;

    @BeforeEach
    void clean() {
        jdbc.update("delete from biz_annual_report");
        jdbc.update("delete from biz_annual_report_certificate_relation");
        jdbc.update("delete from biz_certificate");
        jdbc.update("delete from biz_certificate_manage_attachment");
    }

    /**
     * The derived fields let filters be predicted. The telephone is 138 plus the name length, so
     * 王五五 gets 1383 and 张三 gets 1382. The main manager is M plus the name. A null submit string
     * leaves no submit date.
     */
    BizAnnualReport report(Integer year, String grade, String biz, String person, String submit) {
        BizAnnualReport r = new BizAnnualReport();
        r.setYear(year);
        r.setCertificateType(YZ);
        r.setCertificateGrade(grade);
        r.setCertificateBusinessType(biz);
        r.setPerson(person);
        r.setPersonTel("138" + person.length());
        r.setMainManager("M" + person);
        r.setSubmitDate(submit == null ? null : DateUtil.parse(submit));
        // The entity returned by insert is used, since its id is what later lookups take.
        return service.insert(r);
    }

    List<String> persons(BizAnnualReportPagination p) {
        // With 1 as the second argument the query returns every match even when a page size is
        // set. With null it returns one page.
        return service.sliceQueryCertificateApplication(p, 1).stream().map(BizAnnualReportVo::getPerson).sorted().collect(Collectors.toList());
    }

    @Test
    void queryByIdAndIds() {
        BizAnnualReport a = report(2023, "甲级", "X", "张三", "2024-01-02");
        BizAnnualReport b = report(2023, "乙级", null, "李四", null);
        BizAnnualReportVo vo = service.queryById(a.getId());
        assertEquals(2023, vo.getYear());
        assertEquals("X", vo.getCertificateBusinessType());
        assertEquals("M张三", vo.getMainManager());
        assertEquals(DateUtil.parse("2024-01-02"), vo.getSubmitDate());
        // The creator time is filled by the service, although report never sets it.
        assertNotNull(vo.getCreatorTime());
        assertEquals(2, service.queryByIds(Arrays.asList(a.getId(), b.getId())).size());
        // An empty id list gives an empty result.
        assertTrue(service.queryByIds(Collections.emptyList()).isEmpty());
    }

    @Test
    void sliceQueryEachFilterPagedAndAll() {
        report(2023, "甲级", "X", "张三", "2024-03-01 10:00:00");
        report(2023, "乙级", "Y", "李四", "2024-02-29");
        report(2024, "甲级", "Y", "王五五", null);
        BizAnnualReportPagination p = new BizAnnualReportPagination();
        p.setPageSize(2);
        p.setCurrentPage(2);
        // Three reports with page size 2 leave one on page 2, and the total of 3 is written back
        // into p.
        assertEquals(1, service.sliceQueryCertificateApplication(p, null).size());
        assertEquals(3, p.getTotal());
        assertEquals(3, persons(p).size());
        // The other two reports have 2024 submit dates, yet only the year-2024 report matches, so
        // the keyword does not search submit dates.
        p.setKeyword("2024");
        assertEquals(Arrays.asList("王五五"), persons(p));
        p = new BizAnnualReportPagination();
        p.setYear(2023);
        // Groups are alternatives and blank parts add no condition. YZ with business type X finds
        // 张三, and 乙级 alone finds 李四; the year 2023 already leaves out 王五五.
        p.setCertificateSearchArray(Arrays.asList(new ArrayList<>(Arrays.asList(YZ, "", "X")), new ArrayList<>(Arrays.asList("", "乙级"))));
        assertEquals(Arrays.asList("张三", "李四"), persons(p));
        p = new BizAnnualReportPagination();
        // All three filters match parts of the value: 五 in 王五五, M王 in M王五五, and 1383 from the
        // three-character name.
        p.setPerson("五");
        p.setMainManager("M王");
        p.setPersonTel("1383");
        assertEquals(Arrays.asList("王五五"), persons(p));
        // the end day counts up to 23:59:59
        String today = DateUtil.today();
        p = new BizAnnualReportPagination();
        p.setCreatorTimes(Arrays.asList(today, today));
        assertEquals(3, persons(p).size());
        // A blank start with an end of 2000-01-01 leaves only the end bound, and no report is that
        // old.
        p.setCreatorTimes(Arrays.asList("", "2000-01-01"));
        assertEquals(0, persons(p).size());
        p = new BizAnnualReportPagination();
        // A same-day range still catches 10:00 on that day, while 李四's 2024-02-29 falls outside.
        p.setSubmitDates(Arrays.asList("2024-03-01", "2024-03-01"));
        assertEquals(Arrays.asList("张三"), persons(p));
        p = new BizAnnualReportPagination();
        p.setSidx("person");
        p.setSort("asc");
        // Ascending by person is expected to put 张三 first among 张三, 李四 and 王五五.
        assertEquals("张三", service.sliceQueryCertificateApplication(p, 1).get(0).getPerson());
    }

    @Test
    void insertUpdateAndNullRefused() {
        BizAnnualReport a = report(2023, "甲级", "X", "张三", null);
        a.setPerson("赵六");
        service.update(a);
        assertEquals("赵六", service.queryById(a.getId()).getPerson());
        // The cast selects the entity overload of update; both calls refuse null with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> service.insert(null));
        assertThrows(IllegalArgumentException.class, () -> service.update((BizAnnualReport) null));
    }

    @Test
    void countByJoinsGradeAndBusinessType() {
        BizAnnualReport a = report(2023, "A", null, "p", null);
        BizAnnualReport b = report(2023, "B", "X", "q", null);
        BizAnnualReport c = report(2024, "C", null, "r", null);
        // Only reports of year 2023 among the ids count. A contributes its grade A, and B
        // contributes B-X because it has a business type. The parts are joined with commas, and C,
        // from 2024, is left out.
        assertEquals("A,B-X", service.countBy(Arrays.asList(a.getId(), b.getId(), c.getId()), 2023));
        // No matching report gives an empty string, not null.
        assertEquals("", service.countBy(Arrays.asList(c.getId()), 2023));
    }

    @Test
    void readFileImportsZipAndRepointsRelations() throws Exception {
        BizAnnualReport r = report(2023, "甲级", "X", "张三", null);
        List<BizCertificate> certs = new ArrayList<>();
        List<BizAnnualReportCertificateRelation> relations = new ArrayList<>();
        // Two certificates are linked to the report through one relation each. Both have the same
        // issue date, so the second import run can match R-1 by code and date.
        for (String code : new String[]{"R-1", "R-2"}) {
            BizCertificate c = new BizCertificate();
            c.setCertificateCode(code);
            c.setIssueDate(DateUtil.parse("2022-03-04"));
            certificateService.save(c);
            certs.add(c);
            BizAnnualReportCertificateRelation rel = new BizAnnualReportCertificateRelation();
            rel.setId(RandomUtil.uuId());
            rel.setReportId(r.getId());
            rel.setCertificateId(c.getId());
            relations.add(rel);
        }
        BizCertificateManageAttachment att = new BizCertificateManageAttachment();
        att.setId(RandomUtil.uuId());
        att.setBizId(r.getId());
        att.setFileExtension("png");
        // These four keys are what readFile reads: certificates, the report, relations and
        // attachments.
        Map<String, Object> data = new HashMap<>();
        data.put("certificateList", certs);
        data.put("data", Collections.singletonList(r));
        data.put("relation", relations);
        data.put("attachment", Collections.singletonList(att));
        String[] tar = new String[1];
        Map<String, Object> map = BizCertificateServiceTest.exportAndUnzip(data, Collections.singletonList(att), tar);

        // Importing into an empty database returns null on success and recreates the report, both
        // certificates and the relations with their original ids.
        clean();
        assertNull(service.readFile(map, tar[0]));
        assertEquals("张三", service.queryById(r.getId()).getPerson());
        assertEquals(2, certificateService.count());
        assertEquals(certs.get(0).getId(), relationService.getById(relations.get(0).getId()).getCertificateId());
        // The imported file URL is the import folder plus the attachment id plus .png, the same
        // name exportAndUnzip gave the file.
        assertEquals(tar[0] + att.getId() + ".png", attachmentService.getById(att.getId()).getFileUrl());

        clean();
        // An R-1 with the same issue date already exists under a new id. Import keeps the count at
        // 2 and points the first relation at that id, while the second keeps its exported
        // certificate.
        BizCertificate other = new BizCertificate();
        other.setCertificateCode("R-1");
        other.setIssueDate(DateUtil.parse("2022-03-04"));
        certificateService.save(other);
        assertNull(service.readFile(map, tar[0]));
        assertEquals(2, certificateService.count());
        assertEquals(other.getId(), relationService.getById(relations.get(0).getId()).getCertificateId());
        assertEquals(certs.get(1).getId(), relationService.getById(relations.get(1).getId()).getCertificateId());

        // Replacing data with an empty JSON array string makes readFile return its error message
        // instead of null.
        Map<String, Object> empty = new HashMap<>(map);
        empty.put("data", "[]");
        assertEquals("文件数据错误，上传失败", service.readFile(empty, tar[0]));
    }
}
