package jnpf.application.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import jnpf.application.entity.BizCertificateApplicationOrganizationalEntity;

/**
 * 资质申请组织机构
 */
public interface BizCertificateApplicationOrganizationalMapper extends BaseMapper<BizCertificateApplicationOrganizationalEntity> {
}
