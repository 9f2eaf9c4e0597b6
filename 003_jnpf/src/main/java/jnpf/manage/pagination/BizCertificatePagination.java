package jnpf.manage.pagination;

import java.util.List;

import jnpf.base.Pagination;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 证照台账分页查询对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BizCertificatePagination extends Pagination {

    //[证照类型, 资质等级, 业务类型] 的列表，内层列表须可修改
    private List<List<String>> certificateSearchArray;

    private String certificateCode;

    private String failureReason;

    private String issuedBy;

    //状态，为空时不过滤
    private String status;

    //有效期范围 [开始, 结束] yyyy-MM-dd
    private List<String> certificateValidity;

    //发证日期范围 [开始, 结束] yyyy-MM-dd
    private List<String> issueDate;

    //注销日期范围 [开始, 结束] yyyy-MM-dd
    private List<String> cancellationDate;
}
