package jnpf.application.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import jnpf.application.entity.BizCertificateApplicationAddressRelationEntity;

/**
 * 资质申请地址
 */
public interface BizCertificateApplicationAddressRelationMapper extends BaseMapper<BizCertificateApplicationAddressRelationEntity> {
}
