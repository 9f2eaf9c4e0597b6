package jnpf.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import jnpf.entity.VisualCategoryEntity;

/**
*
* 可视化开发-模板分类
*/
public interface VisualCategoryMapper extends BaseMapper<VisualCategoryEntity> {

}
