/*
 * Maps one row of the biz_other_event table through MyBatis-Plus, holding the authorised contact
 * person, that contact's phone, the application date and the event description, with the remaining
 * columns inherited from BaseEntity. The application date is bound from request parameters and
 * written to JSON using only year-month-day, so any time of day is not shown.
 */
package jnpf.manage.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import jnpf.util.entity.BaseEntity;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 其它事项
 */
@Data
@ApiModel("BizOtherEventEntity")
@TableName("biz_other_event")
public class BizOtherEventEntity extends BaseEntity {


    /**
     * Fixed serialization version, so serialized instances keep matching this class while its
     * fields stay the same.
     */
    private static final long serialVersionUID = -62747946587592890L;

    //授权联系人
    @ApiModelProperty("授权联系人")
    @TableField("f_application_person")
    private String applicationPerson;

    //授权联系人电话
    @ApiModelProperty("授权联系人电话")
    @TableField("f_application_person_tel")
    private String applicationPersonTel;

    //申请时间
    @DateTimeFormat(pattern="yyyy-MM-dd")
    @JsonFormat(pattern="yyyy-MM-dd")
    @ApiModelProperty("申请时间")
    @TableField("f_application_date")
    private Date applicationDate;

    //事项描述
    @ApiModelProperty("事项描述")
    @TableField("f_event_memo")
    private String eventMemo;
}
