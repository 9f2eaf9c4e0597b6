/*
 * Drives the bizOtherEvent endpoints over HTTP, with service calls for the import path: insert,
 * select, update with attachment changes, filtered and paged listing, delete, both export forms,
 * readFile import, and the refusal messages. clean empties the event, attachment and company
 * tables before each test. insert writes a real attachment file under the biz root, so the export
 * tests can find its content in the zip. unpack reverses the export format: it AES-decrypts the
 * returned file with the configured key and reads each zip entry as UTF-8 text.
 */
package jnpf.manage;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.annotation.Resource;

import jnpf.TestBase;
import jnpf.manage.service.BizOtherEventService;
import jnpf.util.FilePathUtil;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.StreamUtils;

import static org.junit.jupiter.api.Assertions.*;

class BizOtherEventTest extends TestBase {

    private static final String URL = "/api/biz/bizOtherEvent/";

    /**
     * The UTF-8 bytes of this value are the AES key, so it must have a length AES accepts.
     */
    @Value("${config.fileEncryptKey}")
    private String key;

    @Resource
    private BizOtherEventService bizOtherEventService;

    @BeforeEach
    void clean() {
        // The company tables are cleared too, since export reads company and address rows.
        for (String t : new String[]{"biz_other_event", "biz_certificate_manage_attachment", "biz_company", "biz_company_address"}) {
            jdbc.update("delete from " + t);
        }
    }

    /** Saves an event with one attachment whose file lies at /att/<name>.txt; returns the event id. */
    private String insert(String person, String memo, String date, String att) throws Exception {
        // The content "content of" plus the name is what the export tests expect inside the zip.
        FileUtil.writeUtf8String("content of " + att, FilePathUtil.getFilePath("biz") + "/att/" + att + ".txt");
        // The attachment id equals the name, so later updates and deletes can refer to it as fa or
        // fb.
        Map<String, Object> a = MapUtil.<String, Object>builder("id", att).put("fileName", att + ".txt")
                .put("fileUrl", "/att/" + att + ".txt").put("fileExtension", "txt").put("fileType", "T").build();
        Map<String, Object> m = MapUtil.<String, Object>builder("applicationPerson", person).put("eventMemo", memo)
                .put("applicationDate", date).put("bizAttachmentModuleList", Collections.singletonList(a)).build();
        assertTrue(post(URL + "insertData", m).getBooleanValue("data"));
        // The id is looked up by memo, so each test must use distinct memos.
        return jdbc.queryForObject("select F_ID from biz_other_event where f_event_memo=?", String.class, memo);
    }

    private List<String> memos(Map<String, Object> query) throws Exception {
        // Memos come back in response order, so sorting and paging can be checked through them.
        com.alibaba.fastjson.JSONObject data = post(URL + "sliceQueryData", query).getJSONObject("data");
        return data.getJSONArray("list").toJavaList(com.alibaba.fastjson.JSONObject.class).stream()
                .map(o -> o.getString("eventMemo")).collect(java.util.stream.Collectors.toList());
    }

    /** Decrypts a .data file and returns its zip entries by name. */
    private Map<String, String> unpack(com.alibaba.fastjson.JSONObject result) throws Exception {
        // data.filePath is relative to the biz root, and the whole file is decrypted in memory.
        byte[] zip = SecureUtil.aes(key.getBytes(StandardCharsets.UTF_8))
                .decrypt(FileUtil.readBytes(FilePathUtil.getFilePath("biz") + result.getJSONObject("data").getString("filePath")));
        Map<String, String> entries = new HashMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            // copyToString reads up to the end of the current entry, after which getNextEntry
            // moves on.
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                entries.put(e.getName(), StreamUtils.copyToString(in, StandardCharsets.UTF_8));
            }
        }
        return entries;
    }

    @Test
    void insertSelectUpdateListDelete() throws Exception {
        String a = insert("zhang", "memo-a", "2024-01-10", "fa");
        String b = insert("li", "memo-b", "2024-03-05", "fb");
        // O1
        assertEquals("zhang", get(URL + "selectOne?id=" + a).getJSONObject("data").getString("applicationPerson"));
        // O3: update adds one attachment and removes the other
        Map<String, Object> up = MapUtil.<String, Object>builder("id", a).put("applicationPerson", "zhang")
                .put("eventMemo", "memo-a").put("deleteBizAttachmentModuleList", Collections.singletonList("fa"))
                .put("bizAttachmentModuleList", Collections.singletonList(MapUtil.of("fileName", "n.pdf"))).build();
        // Passing an id makes insertData update. The listed attachment id fa is deleted and n.pdf
        // is added.
        assertEquals(200, post(URL + "insertData", up).getIntValue("code"));
        assertEquals(Arrays.asList("n.pdf"), jdbc.queryForList(
                "select f_file_name from biz_certificate_manage_attachment where f_biz_id=? and f_biz_type='其他事项'", String.class, a));
        // O2: each filter, sort and paging
        assertEquals(Arrays.asList("memo-b"), memos(MapUtil.of("keyword", "li")));
        assertEquals(Arrays.asList("memo-a"), memos(MapUtil.of("applicationPerson", "zh")));
        assertEquals(Arrays.asList("memo-b"), memos(MapUtil.of("eventMemo", "o-b")));
        // A range ending on 2024-01-10 still includes an event dated that day.
        assertEquals(Arrays.asList("memo-a"), memos(MapUtil.of("applicationDates", Arrays.asList("2024-01-01", "2024-01-10"))));
        assertEquals(Arrays.asList("memo-a", "memo-b"), memos(MapUtil.<String, Object>builder("sidx", "applicationDate").put("sort", "ASC").build()));
        // Sorting by date with no direction puts memo-b first, so page 2 of size 1 holds memo-a;
        // the total still counts both.
        Map<String, Object> page = MapUtil.<String, Object>builder("sidx", "applicationDate").put("pageSize", 1).put("currentPage", 2).build();
        assertEquals(Arrays.asList("memo-a"), memos(page));
        assertEquals(2, post(URL + "sliceQueryData", page).getJSONObject("data").getJSONObject("pagination").getIntValue("total"));
        // O4
        assertEquals(200, post(URL + "deleteById", Arrays.asList(a, b)).getIntValue("code"));
        assertEquals(0, (int) jdbc.queryForObject("select count(*) from biz_other_event", Integer.class));
        assertEquals(0, (int) jdbc.queryForObject("select count(*) from biz_certificate_manage_attachment", Integer.class));
    }

    @Test
    void exportDataThenReadFileIntoEmptyDb() throws Exception {
        String a = insert("zhang", "memo-a", "2024-01-10", "fa");
        String b = insert("li", "memo-b", "2024-03-05", "fb");
        // exportData returns the path of the encrypted file, and attachments sit in a file folder
        // inside the zip.
        Map<String, String> zip = unpack(post(URL + "exportData", MapUtil.of("ids", Arrays.asList(a, b))));
        assertEquals("content of fb", zip.get("file/fb.txt"));
        JSONObject json = JSONUtil.parseObj(zip.get("data.json"));
        assertEquals("otherevent", json.getStr("type"));
        // The date is taken before clean so the import can be compared with it.
        Date date = bizOtherEventService.getById(b).getApplicationDate();
        clean();
        // O7
        assertNull(bizOtherEventService.readFile(json, "/imp/"));
        assertEquals(date, bizOtherEventService.getById(b).getApplicationDate());
        assertEquals("/imp/fa.txt", jdbc.queryForObject(
                "select f_file_url from biz_certificate_manage_attachment where f_biz_id=?", String.class, a));
    }

    @Test
    void exportOneWithCompany() throws Exception {
        // A company and one address are inserted directly, for export to pick up.
        jdbc.update("insert into biz_company(F_ID,f_name) values('c1','单位')");
        jdbc.update("insert into biz_company_address(F_ID,f_address) values('d1','地址一')");
        String a = insert("zhang", "memo-a", "2024-01-10", "fa");
        // For one id, export writes data as an object, not a list, together with the company and
        // the address list.
        Map<String, String> zip = unpack(post(URL + "export", MapUtil.of("ids", Collections.singletonList(a))));
        JSONObject json = JSONUtil.parseObj(zip.get("data.json"));
        assertEquals("单位", json.getJSONObject("company").getStr("name"));
        assertEquals("地址一", json.getJSONArray("companyAddress").getJSONObject(0).getStr("address"));
        assertEquals(a, json.getJSONObject("data").getStr("id"));
        assertEquals("content of fa", zip.get("file/fa.txt"));
    }

    @Test
    void refusals() throws Exception {
        // An id with no stored event is refused with a message instead of being inserted.
        assertEquals("数据已不存在，请确认信息是否有误！", post(URL + "insertData", MapUtil.of("id", "nope")).getString("msg"));
        // An empty id list to deleteById gives code 400.
        assertEquals(400, post(URL + "deleteById", Collections.emptyList()).getIntValue("code"));
        // Both export endpoints refuse an empty id list with the same message.
        for (String u : new String[]{"exportData", "export"}) {
            assertEquals("参数传递错误,操作失败！", post(URL + u, MapUtil.of("ids", Collections.emptyList())).getString("msg"));
        }
    }
}
