/*
 * Maps one row of biz_basic_file_ml: an entry in a certificate type's attachment-material
 * directory tree, which points to its parent through parentCode and carries level, order and name.
 */
package jnpf.application.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;

/**
 * 申请附件材料目录。读取时按 sequence、garde 倒序，所以子目录的 sequence 要大于其父目录。
 */
@Data
@TableName("biz_basic_file_ml")
public class BizBasicFileMlEntity implements Serializable {

    /**
     * IdType.ASSIGN_ID makes MyBatis-Plus generate the key on insert when id is null.
     */
    @TableId(value = "F_ID", type = IdType.ASSIGN_ID)
    private String id;

    //资质类型
    @TableField("f_certificate_type")
    private String certificateType;

    //顺序
    @TableField("f_sequence")
    private Integer sequence;

    //目录级别 1-3
    @TableField("f_garde")
    private Integer garde;

    //目录编码（资料类型的 mlCode）
    @TableField("f_code")
    private String code;

    //上级目录编码
    @TableField("f_parent_code")
    private String parentCode;

    //目录名称
    @TableField("f_name")
    private String name;
}
