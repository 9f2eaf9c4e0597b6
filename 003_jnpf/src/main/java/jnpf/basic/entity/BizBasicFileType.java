package jnpf.basic.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import jnpf.util.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 资料类型表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("biz_basic_file_type")
public class BizBasicFileType extends BaseEntity {

    //业务类型
    @TableField("f_biz_type")
    private String bizType;

    //二级/三级业务类型
    @TableField("f_biz_second_full_type")
    private String bizSecondFullType;

    //证书类型
    @TableField("f_certificate_type")
    private String certificateType;

    //资质等级
    @TableField("f_certificate_grade")
    private String certificateGrade;

    //证书业务类型
    @TableField("f_certificate_business_type")
    private String certificateBusinessType;

    //资料编码
    @TableField("f_file_code")
    private String fileCode;

    //资料类型名称
    @TableField("f_file_type")
    private String fileType;

    //是否必传 1 是
    @TableField("f_must_request")
    private Integer mustRequest;

    //排序
    @TableField("f_sequence")
    private Integer sequence;

    //目录编码
    @TableField("f_ml_code")
    private String mlCode;
}
