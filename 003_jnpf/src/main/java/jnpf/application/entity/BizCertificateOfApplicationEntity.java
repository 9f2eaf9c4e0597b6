/*
 * Maps one certificate the applying company already holds: name, number, issuer, issue date and
 * expiry date. Both dates are bound and serialized as yyyy-MM-dd.
 */
package jnpf.application.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

import jnpf.util.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 资质申请单位已取得的资质证书
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("biz_certificate_of_application")
public class BizCertificateOfApplicationEntity extends BaseEntity {

    /**
     * Holds the id of the owning application row.
     */
    @TableField("f_application_id")
    private String applicationId;

    //证书名称
    @TableField("f_certificate_name")
    private String certificateName;

    //证书编号
    @TableField("f_certificate_code")
    private String certificateCode;

    //发证机关
    @TableField("f_issued_by")
    private String issuedBy;

    //发证日期
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    @TableField("f_issue_date")
    private Date issueDate;

    //有效期至
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    @TableField("f_certificate_validity")
    private Date certificateValidity;
}
