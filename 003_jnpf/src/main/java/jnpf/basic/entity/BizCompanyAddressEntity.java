/*
 * Maps one row of biz_company_address, a production or business address of the company, through
 * MyBatis-Plus, with the remaining fields inherited from BaseEntity.
 */
package jnpf.basic.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import jnpf.util.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 单位生产经营地址
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("biz_company_address")
public class BizCompanyAddressEntity extends BaseEntity {

    /**
     * Province, city and area are stored in their own columns, separate from the free-text
     * detailed address.
     */
    @TableField("f_address_province")
    private String addressProvince;

    @TableField("f_address_city")
    private String addressCity;

    @TableField("f_address_area")
    private String addressArea;

    //地址类型
    @TableField("f_address_type")
    private String addressType;

    //详细地址
    @TableField("f_address")
    private String address;

    //建筑面积
    @TableField("f_built_area")
    private String builtArea;

    //产权性质
    @TableField("f_owner_ship")
    private String ownerShip;
}
