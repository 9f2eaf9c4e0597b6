/*
 * Exercises BizBasicFileTypeService against four biz_basic_file_type rows that are rewritten
 * before every test. It covers the slice query filters and paging, the in-place padding of short
 * certificate search entries, both checkLackFileType overloads and getAllFileType. Results are
 * reduced to file codes by codes, so each assertion compares an ordered list of codes. Those lists
 * follow the f_sequence values 1 to 4 given in rows.
 */
package jnpf.basic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import jnpf.TestBase;
import jnpf.basic.entity.BizBasicFileType;
import jnpf.basic.pagination.BizBasicFileTypePagination;
import jnpf.basic.service.BizBasicFileTypeService;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class BizBasicFileTypeServiceTest extends TestBase {

    /**
     * Business type shared by the first two rows; the last two use X.
     */
    private static final String APP = "资质申请";

    @Resource
    private BizBasicFileTypeService service;

    @BeforeEach
    void rows() {
        // Emptying the table leaves exactly these four rows, so counts and totals such as 4 hold.
        jdbc.update("delete from biz_basic_file_type");
        // Each row lists biz type, second full type, certificate type, grade, certificate business
        // type, file code, file type, must-request flag and sequence.
        Object[][] rows = {
                {APP, "S1", "YZ", "甲级", "涉密文件资料", "C1", "类型一", 1, 1},
                {APP, "S2", "YZ", "乙级", "涉密光电磁介质", "C2", "类型二", 0, 2},
                {"X", "S1-a", "JC", "甲级", "系统集成", "C3", "类型三", 1, 3},
                {"X", "S2-b", "JC", "乙级", "系统集成", "C4", "类型四", 1, 4}};
        for (Object[] r : rows) {
            // The id is "id" plus the file code, for example idC1, so ids stay unique as long as
            // codes do.
            jdbc.update("insert into biz_basic_file_type(F_ID,f_biz_type,f_biz_second_full_type,f_certificate_type,f_certificate_grade,"
                    + "f_certificate_business_type,f_file_code,f_file_type,f_must_request,f_sequence) values(?,?,?,?,?,?,?,?,?,?)",
                    "id" + r[5], r[0], r[1], r[2], r[3], r[4], r[5], r[6], r[7], r[8]);
        }
    }

    private static List<String> codes(List<BizBasicFileType> list) {
        return list.stream().map(BizBasicFileType::getFileCode).collect(Collectors.toList());
    }

    /**
     * The Consumer sets the filters on a fresh pagination; paged is passed through to the service
     * unchanged.
     */
    private List<String> query(boolean paged, Consumer<BizBasicFileTypePagination> set) {
        BizBasicFileTypePagination p = new BizBasicFileTypePagination();
        set.accept(p);
        return codes(service.sliceQueryBizBasicFileType(p, paged));
    }

    /**
     * Each entry is copied into an ArrayList because the service pads short entries in place, and
     * Arrays.asList or singletonList would throw on growth.
     */
    private static List<List<String>> search(List<String>... entries) {
        List<List<String>> list = new ArrayList<>();
        for (List<String> e : entries) {
            list.add(new ArrayList<>(e));
        }
        return list;
    }

    @Test
    void sliceQueryEachFilter() {
        assertEquals(Arrays.asList("C1"), query(false, p -> { p.setBizType(APP); p.setBizSecondFullType("S1"); }));
        // S1 finds the stored S1-a, so the second full type is not compared for equality.
        assertEquals(Arrays.asList("C3"), query(false, p -> { p.setBizType("X"); p.setBizSecondFullType("S1"); }));
        // A comma-separated value gives one alternative per part: S1 finds S1-a (C3) and S2 finds
        // S2-b (C4).
        assertEquals(Arrays.asList("C3", "C4"), query(false, p -> { p.setBizType("X"); p.setBizSecondFullType("S1,S2"); }));
        // Each entry is type, grade and business type, and the entries are alternatives. JC with
        // 乙级 finds C4, and YZ with 甲级 and 文件 finds C1, whose business type contains 文件.
        assertEquals(Arrays.asList("C1", "C4"), query(false, p -> p.setCertificateSearchArray(
                search(Arrays.asList("JC", "乙级"), Arrays.asList("YZ", "甲级", "文件")))));
        assertEquals(Arrays.asList("C2"), query(false, p -> p.setFileCode("C2")));
        assertEquals(Arrays.asList("C3"), query(false, p -> p.setFileType("类型三")));
        assertEquals(Arrays.asList("C2"), query(false, p -> p.setMustRequest(0)));
        // With page size 1, page 2 holds the second of the four rows, C2, and the total of 4 is
        // written back into the pagination.
        BizBasicFileTypePagination page = new BizBasicFileTypePagination();
        page.setPageSize(1);
        page.setCurrentPage(2);
        assertEquals(Arrays.asList("C2"), codes(service.sliceQueryBizBasicFileType(page, true)));
        assertEquals(4, page.getTotal());
    }

    @Test
    void shortSearchEntriesArePadded() {
        List<List<String>> s = search(Collections.singletonList("YZ"));
        assertEquals(Arrays.asList("C1", "C2"), query(false, p -> p.setCertificateSearchArray(s)));
        // The one-element entry was padded in place to three elements with empty strings.
        assertEquals(Arrays.asList("YZ", "", ""), s.get(0));
    }

    @Test
    void checkLackFileTypeBothForms() {
        List<Map<String, Object>> supplied = Collections.singletonList(Collections.singletonMap("fileType", "C1"));
        List<List<String>> yz = search(Collections.singletonList("YZ"));
        // C1 is supplied, so of the YZ rows C1 and C2 only C2 is reported with false. C2 is the
        // only row whose must-request flag is 0, and with true nothing is reported.
        assertEquals(Arrays.asList("C2"), codes(service.checkLackFileType(APP, yz, supplied, false)));
        assertEquals(Collections.emptyList(), codes(service.checkLackFileType(APP, yz, supplied, true)));
        // The overload with a trailing second type S2 restricts biz type X to S2-b, so C4 is the
        // missing file.
        assertEquals(Arrays.asList("C4"), codes(service.checkLackFileType("X", null, Collections.emptyList(), true, "S2")));
        // An empty biz type yields an empty list.
        assertEquals(Collections.emptyList(), codes(service.checkLackFileType("", null, Collections.emptyList(), false)));
    }

    @Test
    void getAllFileType() {
        // The grade 甲 still matches the stored 甲级.
        assertEquals(Arrays.asList("C1"), codes(service.getAllFileType(APP, "YZ", "甲")));
    }
}
