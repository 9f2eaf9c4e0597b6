package jnpf.manage.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import jnpf.manage.entity.BizAnnualReportCertificateRelation;
import jnpf.manage.mapper.BizAnnualReportCertificateRelationMapper;
import jnpf.manage.service.BizAnnualReportCertificateRelationService;

import org.springframework.stereotype.Service;

/**
 * 年度自检报告与证照的关联
 */
@Service
public class BizAnnualReportCertificateRelationServiceImpl extends ServiceImpl<BizAnnualReportCertificateRelationMapper, BizAnnualReportCertificateRelation> implements BizAnnualReportCertificateRelationService {
}
