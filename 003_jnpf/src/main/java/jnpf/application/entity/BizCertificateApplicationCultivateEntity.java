/*
 * Maps one security-training record of a qualification application. ApplicationDataDealUtil groups
 * these records by the year of cultivateDate, and counts a null personCount as zero.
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
 * 资质申请保密教育培训情况
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("biz_certificate_application_cultivate")
public class BizCertificateApplicationCultivateEntity extends BaseEntity {

    /**
     * Holds the id of the owning application row, so the records of one application can be
     * selected together.
     */
    @TableField("f_application_id")
    private String applicationId;

    //培训时间
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    @TableField("f_cultivate_date")
    private Date cultivateDate;

    //培训内容
    @TableField("f_cultivate_content")
    private String cultivateContent;

    //参训对象
    @TableField("f_cultivate_object")
    private String cultivateObject;

    //参训人数
    @TableField("f_person_count")
    private Integer personCount;
}
