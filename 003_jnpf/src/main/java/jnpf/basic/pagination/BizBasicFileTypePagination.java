/*
 * Carries the filters for paging through file-type records, on top of the paging fields inherited
 * from Pagination.
 */
package jnpf.basic.pagination;

import java.util.List;

import jnpf.base.Pagination;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 资料类型分页查询对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BizBasicFileTypePagination extends Pagination {

    //业务类型
    private String bizType;

    //单选时为二级业务类型, 逗号分隔的多选时为三级业务类型
    private String bizSecondFullType;

    //[证书类型, 资质等级, 证书业务类型] 的列表，内层列表须可修改
    private List<List<String>> certificateSearchArray;

    private String fileCode;

    private String fileType;

    //1 必传
    private Integer mustRequest;
}
