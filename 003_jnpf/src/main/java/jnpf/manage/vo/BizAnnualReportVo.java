package jnpf.manage.vo;

import java.util.Date;

import lombok.Data;

/**
 * 年度自检报告
 */
@Data
public class BizAnnualReportVo {

    private String id;

    //年度
    private Integer year;

    //资质等级
    private String certificateGrade;

    //资质类型
    private String certificateType;

    //业务类型
    private String certificateBusinessType;

    //联系人
    private String person;

    //联系人电话
    private String personTel;

    //主要负责人
    private String mainManager;

    //提交日期
    private Date submitDate;

    //创建时间
    private Date creatorTime;
}
