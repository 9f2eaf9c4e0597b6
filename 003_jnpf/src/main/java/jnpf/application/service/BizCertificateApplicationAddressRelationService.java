package jnpf.application.service;

import com.baomidou.mybatisplus.extension.service.IService;

import jnpf.application.entity.BizCertificateApplicationAddressRelationEntity;

/**
 * 资质申请地址
 */
public interface BizCertificateApplicationAddressRelationService extends IService<BizCertificateApplicationAddressRelationEntity> {
}
