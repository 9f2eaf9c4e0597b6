/*
 * Looks up the company record as the earliest-created row of biz_company.
 */
package jnpf.basic.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import jnpf.basic.entity.BizCompanyEntity;
import jnpf.basic.mapper.BizCompanyMapper;
import jnpf.basic.service.BizCompanyService;
import jnpf.util.entity.SupperEntity;

import org.springframework.stereotype.Service;

/**
 * 资质单位
 */
@Service
public class BizCompanyServiceImpl extends ServiceImpl<BizCompanyMapper, BizCompanyEntity> implements BizCompanyService {

    @Override
    public BizCompanyEntity queryCurrentCompany() {
        QueryWrapper<BizCompanyEntity> queryWrapper = new QueryWrapper<>();
        // The raw "limit 1" suffix keeps selectOne from receiving more than one row, which it
        // would reject. An empty table yields null.
        queryWrapper.lambda().orderByAsc(SupperEntity::getCreatorTime).last("limit 1");
        return baseMapper.selectOne(queryWrapper);
    }
}
