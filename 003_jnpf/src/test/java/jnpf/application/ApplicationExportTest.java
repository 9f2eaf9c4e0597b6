/*
 * Checks the two export endpoints, which return an encrypted .data file under the attachment root.
 * entries checks code 200, decrypts the file with the AES key from config.fileEncryptKey and reads
 * the zip inside into entry name to text. exportApplication refuses an application without the
 * signed book attachment QZGZSQS, then reports missing data and files as codes, and finally writes
 * data.json and the files.
 */
package jnpf.application;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.crypto.SecureUtil;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jnpf.util.FilePathUtil;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;

/**
 * A9 exportApplication and A10 exportData.
 */
class ApplicationExportTest extends ApplicationTestBase {

    /**
     * The same key the application encrypts with, so the test can decrypt the output.
     */
    @Value("${config.fileEncryptKey}")
    private String key;

    @Test
    void exportApplicationNeedsTheSignedBookTheFilesAndCompleteData() throws Exception {
        seedCompany();
        fileType(YZ, "甲级", "KGGDQK");
        String id = application(YZ, "甲级");
        // No QZGZSQS attachment yet: refused before any completeness check.
        assertEquals("操作失败，请回传已签字盖章的资质申请书！", post(URL + "exportApplication?id=" + id, null).getString("msg"));

        // code 13 (lacking files) is reported with the data's step codes, and alone too
        attachment(id, "QZGZSQS");
        JSONObject result = post(URL + "exportApplication?id=" + id, null);
        // The data field holds a JSON string whose info array mixes an integer code with string
        // step codes.
        assertEquals("数据填写信息不完整", result.getString("msg"));
        // Compared as sets because the order of codes is not fixed; 13 means missing files and 3,
        // 5 and 9 are incomplete steps.
        assertEquals(new HashSet<>(asList(13, "3", "5", "9")), new HashSet<>(JSONObject.parseObject(result.getString("data")).getJSONArray("info")));

        children(id);
        // With the children added only code 13 remains, since the mandatory KGGDQK file is still
        // missing.
        assertEquals(asList(13), JSONObject.parseObject(post(URL + "exportApplication?id=" + id, null).getString("data")).getJSONArray("info"));
        attachment(id, "KGGDQK");
        Map<String, String> entries = entries(post(URL + "exportApplication?id=" + id, null));
        JSONObject data = JSONObject.parseObject(entries.get("data.json"));
        assertEquals("application", data.getString("type"));
        assertEquals(id, data.getJSONObject("application").getString("id"));
        assertEquals("海淀路1号", data.getString("secretAddress"));
        assertEquals(3, data.getJSONObject("cultivates").size());
        // Attachment names are the file type name, a double dash and the file name when a type
        // name exists, e.g. KGGDQK名称--f.png; QZGZSQS has none and stays f.png.
        assertEquals(asList("KGGDQK名称--f.png", "f.png"), data.getJSONArray("applicationAttachment").stream()
                .map(a -> ((JSONObject) a).getString("fileName")).sorted().collect(Collectors.toList()));
        // Files go under applicationFile/ named application id plus code plus extension.
        assertTrue(entries.containsKey("applicationFile/" + id + "KGGDQK.png"), entries.keySet().toString());
        assertTrue(entries.containsKey("applicationFile/" + id + "QZGZSQS.png"));

        // JG: code 16 for lacking files
        fileType(JG, "一级", "JGZM");
        String jg = application(JG, "一级");
        attachment(jg, "QZGZSQS");
        result = post(URL + "exportApplication?id=" + jg, null);
        // A JG application reports missing files as 16, with step 4 incomplete.
        assertEquals(new HashSet<>(asList(16, "4")), new HashSet<>(JSONObject.parseObject(result.getString("data")).getJSONArray("info")));
    }

    @Test
    void exportDataHoldsEveryApplicationWithItsFiles() throws Exception {
        seedCompany();
        String first = application(YZ, "甲级");
        String second = application(JG, "一级");
        children(first);
        attachment(first, "KGGDQK");
        attachment(second, "JGZM");
        JSONObject ids = JSONObject.parseObject("{'ids':['" + first + "','" + second + "']}");
        Map<String, String> entries = entries(post(URL + "exportData", ids));
        JSONObject data = JSONObject.parseObject(entries.get("data.json"));
        assertEquals(2, data.getJSONObject("data").getJSONArray("application").size());
        // Only the first application has training rows, so three in total.
        assertEquals(3, data.getJSONObject("data").getJSONArray("cultivates").size());
        // Two addresses copied at insert for each of the two applications.
        assertEquals(4, data.getJSONObject("data").getJSONArray("addressRelations").size());
        assertEquals(2, data.getJSONArray("applicationAttachment").size());
        assertTrue(entries.containsKey("file/" + first + "KGGDQK.png") && entries.containsKey("file/" + second + "JGZM.png"));

        // An empty ids array is refused with a message.
        assertEquals("参数传递错误,操作失败！", post(URL + "exportData", JSONObject.parseObject("{'ids':[]}")).getString("msg"));
    }

    /** Decrypts the returned .data file and reads its zip: entry name to UTF-8 content. */
    private Map<String, String> entries(JSONObject result) throws Exception {
        assertEquals(200, result.getIntValue("code"), result.toJSONString());
        // filePath is relative to the attachment root and starts with a separator.
        byte[] encrypted = Files.readAllBytes(Paths.get(FilePathUtil.getFilePath("biz") + result.getJSONObject("data").getString("filePath")));
        Map<String, String> entries = new TreeMap<>();
        // The key bytes must be a valid AES key length; the decrypted bytes are a zip read
        // entirely in memory.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(SecureUtil.aes(key.getBytes()).decrypt(encrypted)))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                // Reads each entry fully before moving on, since the zip stream is positioned on
                // the current entry.
                entries.put(entry.getName(), IOUtils.toString(zip, StandardCharsets.UTF_8));
            }
        }
        return entries;
    }
}
