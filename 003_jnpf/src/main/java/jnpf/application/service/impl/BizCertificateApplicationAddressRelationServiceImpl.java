package jnpf.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import jnpf.application.entity.BizCertificateApplicationAddressRelationEntity;
import jnpf.application.mapper.BizCertificateApplicationAddressRelationMapper;
import jnpf.application.service.BizCertificateApplicationAddressRelationService;

import org.springframework.stereotype.Service;

/**
 * 资质申请地址
 */
@Service
public class BizCertificateApplicationAddressRelationServiceImpl extends ServiceImpl<BizCertificateApplicationAddressRelationMapper, BizCertificateApplicationAddressRelationEntity> implements BizCertificateApplicationAddressRelationService {
}
