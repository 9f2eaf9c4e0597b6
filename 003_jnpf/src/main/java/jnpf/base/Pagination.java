/*
 * Paged-list request parameters: by default page 1 with 20 rows, sorted descending. setData
 * records the total found.
 */
package jnpf.base;

import java.util.List;

import lombok.Data;

/**
 * 分页查询基类
 */
@Data
public class Pagination {

    private String keyword;

    private String sidx;

    private String sort = "desc";

    private long currentPage = 1;

    private long pageSize = 20;

    private long total;

    public <T> List<T> setData(List<T> records, long total) {
        this.total = total;
        return records;
    }
}
