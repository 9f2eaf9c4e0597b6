package jnpf.basic.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import jnpf.util.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 资质单位
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("biz_company")
public class BizCompanyEntity extends BaseEntity {

    //单位名称
    @TableField("f_name")
    private String name;

    //单位成立时间
    @TableField("f_company_created_date")
    private Date companyCreatedDate;
}
