package jnpf.manage.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import jnpf.util.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 年度自检报告
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("biz_annual_report")
public class BizAnnualReport extends BaseEntity {

    //年度
    @TableField("f_year")
    private Integer year;

    //资质等级
    @TableField("f_certificate_grade")
    private String certificateGrade;

    //资质类型
    @TableField("f_certificate_type")
    private String certificateType;

    //业务类型
    @TableField("f_certificate_business_type")
    private String certificateBusinessType;

    //联系人
    @TableField("f_person")
    private String person;

    //联系人电话
    @TableField("f_person_tel")
    private String personTel;

    //主要负责人
    @TableField("f_main_manager")
    private String mainManager;

    //提交日期
    @TableField("f_submit_date")
    private Date submitDate;
}
