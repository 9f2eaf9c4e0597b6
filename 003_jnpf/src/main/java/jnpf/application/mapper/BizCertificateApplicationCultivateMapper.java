package jnpf.application.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import jnpf.application.entity.BizCertificateApplicationCultivateEntity;

/**
 * 资质申请保密教育培训
 */
public interface BizCertificateApplicationCultivateMapper extends BaseMapper<BizCertificateApplicationCultivateEntity> {
}
