package jnpf.manage.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import jnpf.manage.entity.BizAnnualReportCertificateRelation;

/**
 * 年度自检报告与证照的关联
 */
public interface BizAnnualReportCertificateRelationMapper extends BaseMapper<BizAnnualReportCertificateRelation> {
}
