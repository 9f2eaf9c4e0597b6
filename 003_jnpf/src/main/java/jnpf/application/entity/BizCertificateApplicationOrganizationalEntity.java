/*
 * Maps the security organization of a qualification application: the committee leader, the office
 * name, full-time and part-time staff counts, and a note.
 */
package jnpf.application.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import jnpf.util.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 资质申请组织机构（保密组织机构设置，每个申请一条）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("biz_certificate_application_organizational")
public class BizCertificateApplicationOrganizationalEntity extends BaseEntity {

    /**
     * Holds the id of the owning application. BizCertificateApplicationOrganizationalModule
     * carries one such entity per request.
     */
    @TableField("f_application_id")
    private String applicationId;

    //保密委员会（领导小组）主任
    @TableField("f_committee_leader")
    private String committeeLeader;

    //保密工作机构名称
    @TableField("f_office_name")
    private String officeName;

    //专职保密工作人员数
    @TableField("f_full_time_count")
    private Integer fullTimeCount;

    //兼职保密工作人员数
    @TableField("f_part_time_count")
    private Integer partTimeCount;

    //机构设置说明
    @TableField("f_org_memo")
    private String orgMemo;
}
