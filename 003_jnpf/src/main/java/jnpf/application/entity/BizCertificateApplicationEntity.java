/*
 * Maps the main row of a qualification application to biz_certificate_application. Child tables
 * (addresses, attachments, trainings, projects, managers, organization, certificates) point back
 * to it through their applicationId or bizId. The basic-info fields and applicationDate share
 * their names with BizApplicationBasicModule, which carries the values to save.
 */
package jnpf.application.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import jnpf.util.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 资质申请主数据
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("BizCertificateApplicationEntity")
@TableName("biz_certificate_application")
public class BizCertificateApplicationEntity extends BaseEntity {

    /**
     * DateTimeFormat binds request parameters and JsonFormat shapes JSON, both as yyyy-MM-dd, so
     * any time of day is not carried through either path.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    @ApiModelProperty("申请时间")
    @TableField("f_application_date")
    private Date applicationDate;

    @ApiModelProperty("申请类型")
    @TableField("f_application_type")
    private String applicationType;

    @ApiModelProperty("授权联系人")
    @TableField("f_application_person")
    private String applicationPerson;

    @ApiModelProperty("授权联系人电话")
    @TableField("f_application_person_tel")
    private String applicationPersonTel;

    @ApiModelProperty("资质类型")
    @TableField("f_certificate_type")
    private String certificateType;

    @ApiModelProperty("资质等级")
    @TableField("f_certificate_grade")
    private String certificateGrade;

    /**
     * Several business types are packed into this single comma-separated string rather than a
     * child table.
     */
    @ApiModelProperty("业务种类（逗号分隔）")
    @TableField("f_certificate_business_type")
    private String certificateBusinessType;

    @ApiModelProperty("申请状态，新增时默认 1")
    @TableField("f_status")
    private Integer status;

    /**
     * Free text, stored as one string.
     */
    @ApiModelProperty("从事资质业务相关人员")
    @TableField("f_bm_person_memo")
    private String bmPersonMemo;

    @ApiModelProperty("保密总监姓名")
    @TableField("f_bm_zj_name")
    private String bmZjName;

    @ApiModelProperty("保密办主任姓名")
    @TableField("f_bm_zr_name")
    private String bmZrName;

    /**
     * Saved from BizApplicationBasicModule.equityInfo.
     */
    @ApiModelProperty("股权信息")
    @TableField("f_equity_info")
    private String equityInfo;

    /**
     * Saved from BizApplicationBasicModule.applicationReason.
     */
    @ApiModelProperty("申请理由")
    @TableField("f_application_reason")
    private String applicationReason;
}
