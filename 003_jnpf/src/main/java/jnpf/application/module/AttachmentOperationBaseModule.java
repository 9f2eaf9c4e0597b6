/*
 * Carries attachment changes for a save request: attachments to add or update, and ids to delete.
 * These match the modules and delIds arguments of insertOrDelAttachment.
 */
package jnpf.application.module;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import jnpf.basic.module.BizAttachmentModule;

import lombok.Data;

/**
 * 附件增删：新增（或修改）的附件与要删除的附件ID
 */
@Data
public class AttachmentOperationBaseModule {

    /**
     * May be null, in which case there is nothing to save.
     */
    @ApiModelProperty(value = "新增附件")
    private List<BizAttachmentModule> bizAttachmentModules;

    /**
     * May be null, in which case there is nothing to delete.
     */
    @ApiModelProperty(value = "删除附件ids")
    private List<String> delAttachmentIds;
}
