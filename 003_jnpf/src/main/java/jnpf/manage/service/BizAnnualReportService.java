package jnpf.manage.service;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;
import java.util.Map;

import jnpf.manage.entity.BizAnnualReport;
import jnpf.manage.pagination.BizAnnualReportPagination;
import jnpf.manage.vo.BizAnnualReportVo;

/**
 * 年度自检报告
 */
public interface BizAnnualReportService extends IService<BizAnnualReport> {

    /**
     * 通过ID查询单条数据
     */
    BizAnnualReportVo queryById(String fId);

    /**
     * 通过ID集合查询多条数据
     */
    List<BizAnnualReportVo> queryByIds(List<String> ids);

    /**
     * 列表：type 为空时分页，否则返回全部
     */
    List<BizAnnualReportVo> sliceQueryCertificateApplication(BizAnnualReportPagination pagination, Integer type);

    /**
     * 新增数据
     */
    BizAnnualReport insert(BizAnnualReport bizAnnualReport);

    /**
     * 修改数据
     */
    BizAnnualReport update(BizAnnualReport bizAnnualReport);

    /**
     * 这些报告在该年度的等级与业务类型，逗号分隔
     */
    String countBy(List<String> ids, Integer year);

    /**
     * 导入文件，成功返回 null，否则返回错误信息
     */
    String readFile(Map map, String tarPath);
}
