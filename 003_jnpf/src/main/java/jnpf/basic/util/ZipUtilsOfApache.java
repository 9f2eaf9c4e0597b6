/*
 * Packs exported data into a zip under the attachment root's temp folder. A JSON dump of the data
 * map goes in first, then one entry per supplied stream, grouped into folders by the outer map's
 * key.
 */
package jnpf.basic.util;

import cn.hutool.json.JSONUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import jnpf.util.FilePathUtil;
import jnpf.util.RandomUtil;

import org.apache.commons.io.IOUtils;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;

/**
 * 导出数据打包
 */
public class ZipUtilsOfApache {

    /**
     * 打包到 "/temp/<uuid>.zip"：data 以 JSON 写入 "data.json"（日期为毫秒数），
     * files 的每个流写入 "外层键/条目名"，读完即关闭
     *
     * @param fileName 作为压缩包注释
     * @return 压缩包相对附件根目录的路径
     */
    public static String zip(Map<String, Object> data, Map<String, Map<String, InputStream>> files, String fileName) throws IOException {
        String path = "/temp/" + RandomUtil.uuId() + ".zip";
        File zipFile = new File(FilePathUtil.getFilePath("biz") + path);
        // Creates the temp folder if it is missing, before the file is opened.
        zipFile.getParentFile().mkdirs();
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
            // UTF-8 entry names keep non-ASCII folder and file names readable.
            zos.setEncoding("UTF-8");
            zos.setComment(fileName);
            zos.putNextEntry(new ZipEntry("data.json"));
            zos.write(JSONUtil.toJsonStr(data).getBytes(StandardCharsets.UTF_8));
            zos.closeEntry();
            // For example, folder key "cert" with file key "a.pdf" becomes the entry "cert/a.pdf".
            for (Map.Entry<String, Map<String, InputStream>> folder : files.entrySet()) {
                for (Map.Entry<String, InputStream> file : folder.getValue().entrySet()) {
                    // Each stream is closed as soon as it has been copied, even when the copy
                    // fails.
                    try (InputStream in = file.getValue()) {
                        zos.putNextEntry(new ZipEntry(folder.getKey() + "/" + file.getKey()));
                        IOUtils.copy(in, zos);
                        zos.closeEntry();
                    }
                }
            }
        }
        return path;
    }
}
