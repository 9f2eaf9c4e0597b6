package jnpf.basic.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import jnpf.util.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 管控业务附件
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("biz_certificate_manage_attachment")
public class BizCertificateManageAttachment extends BaseEntity {

    //业务数据ID
    @TableField("f_biz_id")
    private String bizId;

    //业务类型（ManageBusinessTypeEnum 的 code）
    @TableField("f_biz_type")
    private String bizType;

    //资料类型编码
    @TableField("f_file_type")
    private String fileType;

    //文件名
    @TableField("f_file_name")
    private String fileName;

    //相对附件根目录的路径
    @TableField("f_file_url")
    private String fileUrl;

    //扩展名
    @TableField("f_file_extension")
    private String fileExtension;
}
