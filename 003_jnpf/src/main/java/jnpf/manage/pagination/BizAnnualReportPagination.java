package jnpf.manage.pagination;

import java.util.List;

import jnpf.base.Pagination;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 年度自检报告分页查询对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BizAnnualReportPagination extends Pagination {

    //年度，为空时不过滤
    private Integer year;

    //[资质类型, 资质等级, 业务类型] 的列表，内层列表须可修改
    private List<List<String>> certificateSearchArray;

    //创建时间范围 [开始, 结束] yyyy-MM-dd
    private List<String> creatorTimes;

    //提交日期范围 [开始, 结束] yyyy-MM-dd
    private List<String> submitDates;

    private String person;

    private String mainManager;

    private String personTel;
}
