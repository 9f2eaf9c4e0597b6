/*
 * Page number, page size and total row count sent with a list.
 */
package jnpf.base.vo;

import lombok.Data;

@Data
public class PaginationVO {

    private Long currentPage;

    private Long pageSize;

    private Long total;
}
