package jnpf.basic.module;

import lombok.Data;

/**
 * 上传附件（前端提交的附件信息）
 */
@Data
public class BizAttachmentModule {

    //附件ID，已保存的附件带此值
    private String id;

    //资料类型编码
    private String fileType;

    //文件名
    private String fileName;

    //相对附件根目录的路径
    private String fileUrl;

    //扩展名
    private String fileExtension;
}
