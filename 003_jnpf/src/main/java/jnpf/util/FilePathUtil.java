/*
 * Keeps the attachment root as a static absolute path that Spring fills once when the bean is
 * created, and builds download descriptors sized from the file under that root, so the static
 * methods only work after the context has started.
 */
package jnpf.util;

import java.io.File;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 文件路径
 */
@Component
public class FilePathUtil {

    private static String bizFilePath;

    @Value("${config.bizFilePath}")
    public void setBizFilePath(String path) {
        // A relative setting such as target/biz resolves against the working directory at startup.
        bizFilePath = new File(path).getAbsolutePath();
    }

    /**
     * 业务附件根目录（"biz"）
     */
    public static String getFilePath(String type) {
        return bizFilePath;
    }

    /**
     * path 为相对附件根目录的路径
     */
    public static FileVo getFileLength(String path, String downloadName) {
        FileVo vo = new FileVo();
        vo.setFileName(downloadName);
        vo.setFilePath(path);
        // Root and path are joined as text, so path must start with a separator, e.g. /h5/a.png; a
        // missing file gives size 0.
        vo.setFileSize(new File(getFilePath("biz") + path).length());
        return vo;
    }
}
