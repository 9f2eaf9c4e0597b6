package jnpf.application.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import jnpf.application.entity.BizCertificateApplicationEntity;

/**
 * 资质申请主数据
 */
public interface BizCertificateApplicationMapper extends BaseMapper<BizCertificateApplicationEntity> {
}
