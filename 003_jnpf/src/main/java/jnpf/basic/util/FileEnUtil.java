/*
 * AES-encrypts a file under the attachment root into a new temp file. The key is a static field
 * filled by Spring through the setter, so encryptionFile must not run before this component is
 * initialized.
 */
package jnpf.basic.util;

import cn.hutool.crypto.SecureUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import jnpf.util.FilePathUtil;
import jnpf.util.RandomUtil;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 导出文件加密（AES，密钥为 config.fileEncryptKey）
 */
@Component
public class FileEnUtil {

    private static String key;

    @Value("${config.fileEncryptKey}")
    public void setKey(String fileEncryptKey) {
        key = fileEncryptKey;
    }

    /**
     * 加密附件根目录下的文件，写到 "/temp/<uuid>.data"
     *
     * @param zipPath 相对附件根目录的路径
     * @return 加密文件相对附件根目录的路径
     */
    public static String encryptionFile(String zipPath) throws IOException {
        String root = FilePathUtil.getFilePath("biz");
        // A fresh UUID name per call keeps concurrent exports from overwriting each other.
        String path = "/temp/" + RandomUtil.uuId() + ".data";
        try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(root + zipPath));
             BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(root + path))) {
            // For AES, the key's UTF-8 bytes must be 16, 24 or 32 long. The false flag leaves both
            // streams open, and try-with-resources closes them.
            SecureUtil.aes(key.getBytes(StandardCharsets.UTF_8)).encrypt(in, out, false);
        }
        return path;
    }
}
