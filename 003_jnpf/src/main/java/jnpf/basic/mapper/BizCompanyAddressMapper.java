package jnpf.basic.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import jnpf.basic.entity.BizCompanyAddressEntity;

/**
 * 单位生产经营地址
 */
public interface BizCompanyAddressMapper extends BaseMapper<BizCompanyAddressEntity> {
}
