package jnpf.basic.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import jnpf.basic.entity.BizCompanyAddressEntity;
import jnpf.basic.mapper.BizCompanyAddressMapper;
import jnpf.basic.service.BizCompanyAddressService;

import org.springframework.stereotype.Service;

/**
 * 单位生产经营地址
 */
@Service
public class BizCompanyAddressServiceImpl extends ServiceImpl<BizCompanyAddressMapper, BizCompanyAddressEntity> implements BizCompanyAddressService {
}
