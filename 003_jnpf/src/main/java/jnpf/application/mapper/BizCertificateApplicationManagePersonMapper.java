package jnpf.application.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import jnpf.application.entity.BizCertificateApplicationManagePersonEntity;

/**
 * 资质申请管理人员
 */
public interface BizCertificateApplicationManagePersonMapper extends BaseMapper<BizCertificateApplicationManagePersonEntity> {
}
