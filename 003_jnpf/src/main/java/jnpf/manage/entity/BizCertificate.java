/*
 * Maps one row of the certificate ledger table biz_certificate. It does not extend BaseEntity, so
 * it declares its own id and has no inherited fields.
 */
package jnpf.manage.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * 证照台账
 */
@Data
@TableName("biz_certificate")
public class BizCertificate {

    /**
     * MyBatis-Plus assigns the id on insert when it is null, so callers adding a record need not
     * set one. An id that is already set is kept.
     */
    @TableId(value = "F_ID", type = IdType.ASSIGN_ID)
    private String id;

    //证照类型（CertificateType 的 code）
    @TableField("f_certificate_type")
    private String certificateType;

    //资质等级
    @TableField("f_certificate_grade")
    private String certificateGrade;

    //业务类型，每条一个
    @TableField("f_certificate_business_type")
    private String certificateBusinessType;

    //证书编号
    @TableField("f_certificate_code")
    private String certificateCode;

    //发证日期
    @TableField("f_issue_date")
    private Date issueDate;

    //有效期至
    @TableField("f_certificate_validity")
    private Date certificateValidity;

    //发证机关
    @TableField("f_issued_by")
    private String issuedBy;

    //状态（CertificateStatus 的 code）
    @TableField("f_status")
    private String status;

    //失效原因
    @TableField("f_failure_reason")
    private String failureReason;

    //注销日期
    @TableField("f_cancellation_date")
    private Date cancellationDate;

    //1 有效数据
    @TableField("f_delete_flag")
    private Integer deleteFlag;
}
