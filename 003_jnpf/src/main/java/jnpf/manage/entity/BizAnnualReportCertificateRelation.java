/*
 * Link row pairing one annual self-inspection report with one certificate, so a report can
 * reference several certificates and a certificate several reports.
 */
package jnpf.manage.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 年度自检报告与证照的关联
 */
@Data
@TableName("biz_annual_report_certificate_relation")
public class BizAnnualReportCertificateRelation {

    /**
     * MyBatis-Plus generates this id on insert when it is null.
     */
    @TableId(value = "F_ID", type = IdType.ASSIGN_ID)
    private String id;

    //年度自检报告ID
    @TableField("f_report_id")
    private String reportId;

    //证照ID
    @TableField("f_certificate_id")
    private String certificateId;
}
