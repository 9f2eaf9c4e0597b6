package jnpf.application.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import jnpf.application.entity.BizCertificateApplicationProjectEntity;

/**
 * 资质申请涉密业务
 */
public interface BizCertificateApplicationProjectMapper extends BaseMapper<BizCertificateApplicationProjectEntity> {
}
