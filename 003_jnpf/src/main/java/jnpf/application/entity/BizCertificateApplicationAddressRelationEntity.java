/*
 * Maps one address row of a qualification application to
 * biz_certificate_application_address_relation. applicationId ties it to the application, and
 * addressType tells which kind of address the row holds. BizApplicationBasicModule carries a list
 * of these rows, so one application can have several.
 */
package jnpf.application.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import jnpf.util.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 资质申请地址（新增申请时由单位地址复制而来）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("biz_certificate_application_address_relation")
public class BizCertificateApplicationAddressRelationEntity extends BaseEntity {

    /**
     * Holds the id of the owning application row.
     */
    @TableField("f_application_id")
    private String applicationId;

    /**
     * Province, city and area are stored as separate strings, apart from the street-level address.
     */
    @TableField("f_address_province")
    private String addressProvince;

    @TableField("f_address_city")
    private String addressCity;

    @TableField("f_address_area")
    private String addressArea;

    /**
     * 地址类型：secret 为涉密场所地址，business 为生产经营地址（申请书的 secretAddress / businessAddress）
     */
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
