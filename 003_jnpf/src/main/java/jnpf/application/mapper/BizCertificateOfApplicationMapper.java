package jnpf.application.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import jnpf.application.entity.BizCertificateOfApplicationEntity;

/**
 * 资质申请已取得资质
 */
public interface BizCertificateOfApplicationMapper extends BaseMapper<BizCertificateOfApplicationEntity> {
}
