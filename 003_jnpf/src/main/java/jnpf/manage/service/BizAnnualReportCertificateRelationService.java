package jnpf.manage.service;

import com.baomidou.mybatisplus.extension.service.IService;

import jnpf.manage.entity.BizAnnualReportCertificateRelation;

/**
 * 年度自检报告与证照的关联
 */
public interface BizAnnualReportCertificateRelationService extends IService<BizAnnualReportCertificateRelation> {
}
