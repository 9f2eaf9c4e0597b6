package jnpf.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;

import jnpf.basic.entity.BizCompanyEntity;

/**
 * 资质单位
 */
public interface BizCompanyService extends IService<BizCompanyEntity> {

    /**
     * 当前单位：每个部署只有一个单位，取最早创建的一条，没有时为 null
     */
    BizCompanyEntity queryCurrentCompany();
}
