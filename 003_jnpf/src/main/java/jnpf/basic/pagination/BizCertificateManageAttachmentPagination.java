package jnpf.basic.pagination;

import jnpf.base.Pagination;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 管控业务附件查询对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BizCertificateManageAttachmentPagination extends Pagination {

    //业务数据ID
    private String bizId;

    //业务类型
    private String bizType;
}
