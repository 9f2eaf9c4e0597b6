package jnpf.application.pagination;

import io.swagger.annotations.ApiModel;

import jnpf.base.Pagination;

/**
 * 资质申请分页查询对象：关键字匹配授权联系人、申请类型、资质类型、业务种类
 */
@ApiModel("资质申请分页查询对象")
public class BizCertificateApplicationPagination extends Pagination {
}
