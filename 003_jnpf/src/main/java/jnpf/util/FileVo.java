/*
 * Name, relative path and byte size describing one downloadable file.
 */
package jnpf.util;

import lombok.Data;

/**
 * 下载文件信息
 */
@Data
public class FileVo {

    private String fileName;

    /**
     * 相对附件根目录的路径
     */
    private String filePath;

    private Long fileSize;
}
