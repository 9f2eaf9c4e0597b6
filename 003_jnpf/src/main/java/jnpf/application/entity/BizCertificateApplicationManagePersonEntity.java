/*
 * Maps one manager of a qualification application. applicationId ties the row to the application,
 * and sequence gives its place in the list.
 */
package jnpf.application.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import jnpf.util.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 资质申请管理人员
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("biz_certificate_application_manage_person")
public class BizCertificateApplicationManagePersonEntity extends BaseEntity {

    /**
     * Holds the id of the owning application row.
     */
    @TableField("f_application_id")
    private String applicationId;

    //排序
    @TableField("f_sequence")
    private Integer sequence;

    //姓名
    @TableField("f_name")
    private String name;

    //性别
    @TableField("f_sex")
    private String sex;

    //学历
    @TableField("f_education")
    private String education;

    //职务
    @TableField("f_post")
    private String post;

    //职称
    @TableField("f_title")
    private String title;
}
