/*
 * Lombok bean whose single list receives the ids array of a JSON export request.
 */
package jnpf.manage.vo;

import java.util.List;

import lombok.Data;

/**
 * 导出请求：要导出的数据ID
 */
@Data
public class ExportCancellationVo {

    private List<String> ids;
}
