/*
 * Carries an other-event record at the API boundary: its id, the same four fields as the table
 * entity, the attachments sent with it, and attachment ids marked for deletion. The application
 * date uses year-month-day both when bound from request parameters and when written to JSON.
 */
package jnpf.manage.module;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

import jnpf.basic.module.BizAttachmentModule;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

@Data
@ApiModel("BizOtherEventModule")
public class BizOtherEventModule {

    private String id;

    //授权联系人
    @ApiModelProperty("授权联系人")
    private String applicationPerson;

    //授权联系人电话
    @ApiModelProperty("授权联系人电话")
    private String applicationPersonTel;

    //申请时间
    @DateTimeFormat(pattern="yyyy-MM-dd")
    @JsonFormat(pattern="yyyy-MM-dd")
    @ApiModelProperty("申请时间")
    private Date applicationDate;

    //事项描述
    @ApiModelProperty("事项描述")
    private String eventMemo;

    /**
     * Attachments that go with this record, one BizAttachmentModule each.
     */
    @ApiModelProperty("附件 ")
    private List<BizAttachmentModule> bizAttachmentModuleList;

    /**
     * String ids of attachments marked for deletion, kept as a separate list from the attachment
     * list above.
     */
    @ApiModelProperty("删除附件ids")
    private List<String> deleteBizAttachmentModuleList;
}
