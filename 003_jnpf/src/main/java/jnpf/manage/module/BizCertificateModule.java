package jnpf.manage.module;

import java.util.Date;
import java.util.List;

import jnpf.basic.module.BizAttachmentModule;

import lombok.Data;

/**
 * 证照台账：实体字段加附件的新增与删除
 */
@Data
public class BizCertificateModule {

    //有值为编辑，无值为新增
    private String id;

    //证照类型
    private String certificateType;

    //资质等级
    private String certificateGrade;

    //业务类型
    private String certificateBusinessType;

    //证书编号
    private String certificateCode;

    //发证日期
    private Date issueDate;

    //有效期至
    private Date certificateValidity;

    //发证机关
    private String issuedBy;

    //状态
    private String status;

    //失效原因
    private String failureReason;

    //注销日期
    private Date cancellationDate;

    //附件
    private List<BizAttachmentModule> bizAttachmentModuleList;

    //删除附件ids
    private List<String> deleteAttachmentIds;
}
