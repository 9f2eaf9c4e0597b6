/*
 * Holds one page of rows together with its paging numbers for responses.
 */
package jnpf.base.vo;

import java.util.List;

import lombok.Data;

@Data
public class PageListVO<T> {

    private List<T> list;

    private PaginationVO pagination;
}
