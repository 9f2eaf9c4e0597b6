/*
 * Request body for saving an application's basic information. The scalar fields mirror the
 * same-named columns of BizCertificateApplicationEntity, and addressRelations carries that
 * application's address rows.
 */
package jnpf.application.module;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

import jnpf.application.entity.BizCertificateApplicationAddressRelationEntity;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 资质申请基本信息：主数据、地址信息、股权信息、申请理由。各字段按传入值整体保存（null 即清空），
 * 地址须全量传入。
 */
@Data
@ApiModel(value = "资质申请基本信息")
public class BizApplicationBasicModule {

    /**
     * Selects which application row the values are saved to.
     */
    @ApiModelProperty(value = "资质申请数据ID")
    private String applicationId;

    /**
     * Same yyyy-MM-dd binding as the entity's applicationDate, for both form and JSON input.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    @ApiModelProperty("申请时间")
    private Date applicationDate;

    @ApiModelProperty("申请类型")
    private String applicationType;

    @ApiModelProperty("授权联系人")
    private String applicationPerson;

    @ApiModelProperty("授权联系人电话")
    private String applicationPersonTel;

    @ApiModelProperty("保密总监姓名")
    private String bmZjName;

    @ApiModelProperty("保密办主任姓名")
    private String bmZrName;

    @ApiModelProperty("股权信息")
    private String equityInfo;

    @ApiModelProperty("申请理由")
    private String applicationReason;

    /**
     * Must hold every address of the application, since the list is saved as a whole.
     */
    @ApiModelProperty("地址信息（全量）")
    private List<BizCertificateApplicationAddressRelationEntity> addressRelations;
}
