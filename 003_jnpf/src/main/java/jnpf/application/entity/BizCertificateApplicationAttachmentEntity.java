/*
 * Maps one attachment of a qualification application to biz_certificate_application_attachment.
 * bizId ties it to the application, fileType groups it by material type, and fileSequence orders
 * files within a type.
 */
package jnpf.application.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import jnpf.util.entity.SupperEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 资质申请附件
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("biz_certificate_application_attachment")
public class BizCertificateApplicationAttachmentEntity extends SupperEntity {

    /**
     * IdType.ASSIGN_ID makes MyBatis-Plus generate the key on insert when id is null.
     */
    @TableId(value = "F_ID", type = IdType.ASSIGN_ID)
    private String id;

    //资质申请ID
    @TableField("f_biz_id")
    private String bizId;

    //资料类型编码
    @TableField("f_file_type")
    private String fileType;

    //相对附件根目录的路径
    @TableField("f_file_url")
    private String fileUrl;

    //扩展名
    @TableField("f_file_extension")
    private String fileExtension;

    //文件名
    @TableField("f_file_name")
    private String fileName;

    //同一资料类型内的顺序
    @TableField("f_file_sequence")
    private Integer fileSequence;

    //二级业务类型
    @TableField("f_biz_second_full_type")
    private String bizSecondFullType;
}
