package jnpf.manage.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.List;

import jnpf.manage.entity.BizAnnualReport;
import jnpf.manage.vo.BizAnnualReportVo;

import org.apache.ibatis.annotations.Param;

/**
 * 年度自检报告
 */
public interface BizAnnualReportMapper extends BaseMapper<BizAnnualReport> {

    /**
     * 按ID查询一条
     */
    BizAnnualReportVo queryBizAnnualReport(@Param("id") String id);

    /**
     * 按ID集合查询，集合为空时无结果
     */
    List<BizAnnualReportVo> queryBizAnnualReportByIds(@Param("ids") List<String> ids);

    /**
     * 按条件查询全部
     */
    List<BizAnnualReportVo> getBizAnnualReportList(@Param(Constants.WRAPPER) QueryWrapper<BizAnnualReport> queryWrapper);

    /**
     * 按条件分页查询，总数写入 page
     */
    IPage<BizAnnualReportVo> selectQueryBizAnnualReport(Page<BizAnnualReport> page, @Param(Constants.WRAPPER) QueryWrapper<BizAnnualReport> queryWrapper);

    /**
     * 这些ID中该年度的报告，按创建时间升序
     */
    List<BizAnnualReportVo> queryBizAnnualReportByYear(@Param("ids") List<String> ids, @Param("year") Integer year);
}
