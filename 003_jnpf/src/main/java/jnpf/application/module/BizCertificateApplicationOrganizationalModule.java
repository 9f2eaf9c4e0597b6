/*
 * Request body that saves an application's organization entity and applies attachment changes in
 * one call, through the attachment lists it inherits.
 */
package jnpf.application.module;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import jnpf.application.entity.BizCertificateApplicationOrganizationalEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 保存资质申请组织机构，同时增删附件
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "资质申请组织机构")
public class BizCertificateApplicationOrganizationalModule extends AttachmentOperationBaseModule {

    /**
     * Selects the application that both the organization and the attachments belong to.
     */
    @ApiModelProperty(value = "资质申请数据ID")
    private String applicationId;

    /**
     * The organization row to save. Its own applicationId field is separate from the one above.
     */
    @ApiModelProperty(value = "组织机构信息")
    private BizCertificateApplicationOrganizationalEntity bizCertificateApplicationOrganizationalEntity;
}
