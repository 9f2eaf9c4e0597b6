package jnpf.basic.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import jnpf.basic.entity.BizCompanyEntity;

/**
 * 资质单位
 */
public interface BizCompanyMapper extends BaseMapper<BizCompanyEntity> {
}
