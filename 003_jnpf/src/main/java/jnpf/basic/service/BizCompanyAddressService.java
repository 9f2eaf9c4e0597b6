package jnpf.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;

import jnpf.basic.entity.BizCompanyAddressEntity;

/**
 * 单位生产经营地址
 */
public interface BizCompanyAddressService extends IService<BizCompanyAddressEntity> {
}
