/*
 * Maps one classified project of a qualification application. ApplicationDataDealUtil groups
 * projects by the year of signDate, sums contractAmount in ten-thousand-yuan units (null counting
 * as zero), and lists name, client, level and amount per project.
 */
package jnpf.application.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.math.BigDecimal;
import java.util.Date;

import jnpf.util.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 资质申请涉密业务（项目）情况
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("biz_certificate_application_project")
public class BizCertificateApplicationProjectEntity extends BaseEntity {

    /**
     * Holds the id of the owning application row.
     */
    @TableField("f_application_id")
    private String applicationId;

    //项目名称
    @TableField("f_project_name")
    private String projectName;

    //委托单位
    @TableField("f_project_client")
    private String projectClient;

    //密级
    @TableField("f_secret_level")
    private String secretLevel;

    //合同金额（万元）
    @TableField("f_contract_amount")
    private BigDecimal contractAmount;

    //签订日期
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    @TableField("f_sign_date")
    private Date signDate;
}
